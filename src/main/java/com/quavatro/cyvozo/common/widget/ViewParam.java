package com.quavatro.cyvozo.common.widget;

import java.io.Serializable;

/**
 * What a page view is built with (ViewFactory): its kind, data, position, title and owner.
 */
public class ViewParam implements Serializable {
    public String type;
    public Object data;
    public int index;
    public String title;
    public int objectType;
}
