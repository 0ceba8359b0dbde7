package com.quavatro.cyvozo.business.login.event;

/** Posted on the EventBus when binding a phone after login ends: loginStatus tells whether it succeeded. */
public class LoginPhoneBindEvent {
    public final boolean loginStatus;

    public LoginPhoneBindEvent(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }
}
