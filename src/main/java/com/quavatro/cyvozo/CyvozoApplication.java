package com.quavatro.cyvozo;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import lib.app.common.env.context.GlobalContext;

/**
 * Sets up, once per process, what the screens rest on.
 */
public class CyvozoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalContext.init(this);
        Fresco.initialize(this);
        UserManager.getInstance().restore();
    }
}
