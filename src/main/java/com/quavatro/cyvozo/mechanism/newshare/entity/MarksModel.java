package com.quavatro.cyvozo.mechanism.newshare.entity;

/**
 * A mark icon for one share platform of the sheet.
 */
public class MarksModel {
    public String platform;
    public String icon;
}
