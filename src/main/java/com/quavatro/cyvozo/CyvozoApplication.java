package com.quavatro.cyvozo;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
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
        // Robolectric, the app's host, has no Fresco native libraries: Java memory and transcoder.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build());
        UserManager.getInstance().restore();
    }
}
