package com.quavatro.cyvozo.business.login.ui.view;

/** The phone login form; the login screen hands it the source its tracking reports. */
public class PhoneLoginView {
    public static String fromSource;
}
