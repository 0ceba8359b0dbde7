package com.quavatro.cyvozo.business.audio.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galleza.meetstar.R;

/**
 * Asks before a fans push or notify: the message with the fans count, the pushes left today and a
 * confirm button that works while the server allows a push (status 1) and some are left.
 */
public class AudioRoomNoticeDialog extends Dialog {
    private final TextView messageView;
    private final TextView remainView;
    private final TextView confirmView;
    private int status = 1;
    private int remain;

    public AudioRoomNoticeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_audio_room_notice);
        messageView = findViewById(R.id.tv_notice_message);
        remainView = findViewById(R.id.tv_notice_remain);
        confirmView = findViewById(R.id.tv_notice_confirm);
        findViewById(R.id.tv_notice_cancel).setOnClickListener(v -> dismiss());
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setStatus(int status) {
        this.status = status;
        confirmView.setEnabled(status == 1 && remain > 0);
    }

    public void setRemainCount(int remain) {
        this.remain = remain;
        remainView.setText(getContext().getString(R.string.room_notice_remain, remain));
        confirmView.setEnabled(status == 1 && remain > 0);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }
}
