package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The load-more footer of a home list: it shows the hint under the last card. It is in the
 * no-more state only when told so; reset leaves that state and clears the hint.
 */
public class HomeContentLoadMoreView extends TextView {

    private boolean noMore;

    public HomeContentLoadMoreView(Context context, String from) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void reset() {
        noMore = false;
        setText("");
    }

    public void setNoMoreText(String text) {
        setText(text);
    }
}
