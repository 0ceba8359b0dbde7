package com.quavatro.cyvozo.user.privilege.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.meetstar.R;

/**
 * A round head with the user's frames over it: the frame (the dynamic one when there is one,
 * played as an animated image, else the still one) and the plugin frame on top.
 */
public class UserHeadView extends FrameLayout {

    private final SimpleDraweeView head;
    private final SimpleDraweeView frame;
    private final SimpleDraweeView pluginFrame;

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.user_head_view, this);
        head = findViewById(R.id.user_head_image);
        frame = findViewById(R.id.user_head_frame);
        pluginFrame = findViewById(R.id.user_head_plugin_frame);
    }

    public void setHeadWithFrames(String headUrl, String headFrameUrl, String dyHeadFrameUrl, String headFramePluginUrl) {
        head.setImageURI(headUrl);
        String frameUrl = TextUtils.isEmpty(dyHeadFrameUrl) ? headFrameUrl : dyHeadFrameUrl;
        frame.setController(Fresco.newDraweeControllerBuilder().setUri(frameUrl).setAutoPlayAnimations(true).build());
        pluginFrame.setImageURI(headFramePluginUrl);
    }
}
