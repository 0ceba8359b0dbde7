package com.quavatro.cyvozo.common.util;

import android.content.Context;

import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

public class ViewFactory {

    /** Makes the page view through its (Context) constructor, gives it the param, then inits it. */
    public static <T extends CyvoZoBaseView> T create(Context context, Class<T> viewClass, ViewParam param) {
        T view;
        try {
            view = viewClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + viewClass.getName(), e);
        }
        view.setViewParam(param);
        view.init();
        return view;
    }
}
