/*
 * A FrameLayout holding two TextViews built in code: a back label pinned to the start edge and a
 * title centred in the whole bar. Taps on the back label go to the listener given to setOnClick,
 * and nothing happens while none is set. The constructor applies style 0, so a new bar is white
 * with dark text until setStyle picks another style.
 */
package com.quavatro.cyvozo.common.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.R;

/**
 * A screen's title bar: a back button on the left and the title in the middle. Style 0 is dark
 * text on white, any other style white text on dark.
 */
public class GlobalTitleBar extends FrameLayout {

    public interface TitleBarClickListener {
        void onBackClick();
    }

    private final TextView backView;
    private final TextView titleView;
    private TitleBarClickListener listener;

    public GlobalTitleBar(Context context) {
        this(context, null);
    }

    public GlobalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels, shared by both views; at density 2.0 that is 24 px.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        backView = new TextView(context);
        backView.setId(R.id.title_bar_back);
        backView.setText(R.string.title_bar_back);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(pad, pad, pad, pad);
        // The listener is read at tap time, so setOnClick may come before or after the bar is laid
        // out.
        backView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackClick();
            }
        });
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setId(R.id.title_bar_title);
        titleView.setTextSize(17);
        titleView.setPadding(pad, pad, pad, pad);
        // Centred against the whole bar, not the space beside the back label, so the title stays
        // at the bar's middle whatever the back label's width.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStyle(0);
    }

    public void setStyle(int style) {
        // Only 0 selects the light look; style 1 and style -1 both give white text on #222222.
        int text = style == 0 ? Color.parseColor("#333333") : Color.WHITE;
        setBackgroundColor(style == 0 ? Color.WHITE : Color.parseColor("#222222"));
        backView.setTextColor(text);
        titleView.setTextColor(text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnClick(TitleBarClickListener listener) {
        this.listener = listener;
    }
}
