/*
 * Keeps the auth page settings in public fields with preset defaults. A Builder sets one field per
 * call, and build() stamps createTime with System.nanoTime(). Custom and nav views are collected
 * in the order they are added.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for JVerification's auth page look (the SDK is not served by any registry). Sizes and
 * offsets are in dp, text sizes in sp; image paths are drawable names of the app.
 */
public class JVerifyUIConfig {
    /** A view the app adds to the page or its nav bar; finish closes the page after a click. */
    public static class CustomView {
        public final View view;
        public final boolean finish;
        public final boolean nav;
        public final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finish, boolean nav, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finish = finish;
            this.nav = nav;
            this.callback = callback;
        }
    }

    public String authBGImgPath;
    public boolean navTransparent;
    public String navText = "";
    public boolean navReturnBtnHidden;
    public int logoWidth = 70;
    public int logoHeight = 70;
    public boolean logoHidden;
    public int logoOffsetY = 50;
    public String logoImgPath;
    public int numberColor = 0xFF323232;
    public int numberSize = 18;
    public int numFieldOffsetY = 184;
    public int sloganTextColor = 0xFFA8A8A8;
    public int sloganOffsetY = 224;
    public String logBtnText = "本机号码一键登录";
    public int logBtnTextColor = 0xFFFFFFFF;
    public String logBtnImgPath;
    public int logBtnWidth = 290;
    public int logBtnHeight = 45;
    public int logBtnTextSize = 16;
    public int logBtnOffsetY = 254;
    public String privacyOneName;
    public String privacyOneUrl;
    public String privacyTwoName;
    public String privacyTwoUrl;
    public int privacyBaseColor = 0xFFA8A8A8;
    public int privacyLinkColor = 0xFF3489F8;
    public boolean privacyState;
    public int privacyOffsetY = 30;
    public final List<CustomView> customViews = new ArrayList<>();
    private long createTime;

    public boolean privacyState() {
        return privacyState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public static class Builder {
        private final JVerifyUIConfig c = new JVerifyUIConfig();

        public Builder setAuthBGImgPath(String path) { c.authBGImgPath = path; return this; }
        public Builder setNavTransparent(boolean transparent) { c.navTransparent = transparent; return this; }
        public Builder setNavText(String text) { c.navText = text; return this; }
        /** The status bar takes the nav bar's colour, which the page always does here. */
        public Builder setStatusBarColorWithNav(boolean withNav) { return this; }
        public Builder setNavReturnBtnHidden(boolean hidden) { c.navReturnBtnHidden = hidden; return this; }
        public Builder setLogoWidth(int width) { c.logoWidth = width; return this; }
        public Builder setLogoHeight(int height) { c.logoHeight = height; return this; }
        public Builder setLogoHidden(boolean hidden) { c.logoHidden = hidden; return this; }
        public Builder setLogoOffsetY(int offset) { c.logoOffsetY = offset; return this; }
        public Builder setLogoImgPath(String path) { c.logoImgPath = path; return this; }
        public Builder setNumberColor(int color) { c.numberColor = color; return this; }
        public Builder setNumberSize(int size) { c.numberSize = size; return this; }
        public Builder setNumFieldOffsetY(int offset) { c.numFieldOffsetY = offset; return this; }
        public Builder setSloganTextColor(int color) { c.sloganTextColor = color; return this; }
        public Builder setSloganOffsetY(int offset) { c.sloganOffsetY = offset; return this; }
        public Builder setLogBtnText(String text) { c.logBtnText = text; return this; }
        public Builder setLogBtnTextColor(int color) { c.logBtnTextColor = color; return this; }
        public Builder setLogBtnImgPath(String path) { c.logBtnImgPath = path; return this; }
        public Builder setLogBtnWidth(int width) { c.logBtnWidth = width; return this; }
        public Builder setLogBtnHeight(int height) { c.logBtnHeight = height; return this; }
        public Builder setLogBtnTextSize(int size) { c.logBtnTextSize = size; return this; }
        public Builder setLogBtnOffsetY(int offset) { c.logBtnOffsetY = offset; return this; }

        public Builder setAppPrivacyOne(String name, String url) {
            c.privacyOneName = name;
            c.privacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            c.privacyTwoName = name;
            c.privacyTwoUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            c.privacyBaseColor = baseColor;
            c.privacyLinkColor = linkColor;
            return this;
        }

        public Builder setPrivacyState(boolean checked) { c.privacyState = checked; return this; }
        public Builder setPrivacyOffsetY(int offset) { c.privacyOffsetY = offset; return this; }

        public Builder addCustomView(View view, boolean finish, JVerifyUIClickCallback callback) {
            c.customViews.add(new CustomView(view, finish, false, callback));
            return this;
        }

        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) {
            c.customViews.add(new CustomView(view, false, true, callback));
            return this;
        }

        public JVerifyUIConfig build() {
            c.createTime = System.nanoTime();
            return c;
        }
    }
}
