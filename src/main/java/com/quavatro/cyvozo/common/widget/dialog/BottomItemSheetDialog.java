/*
 * Fills a white vertical list in the bottom dialog with one centred text row per item, then a grey
 * cancel row at the end. setItems can be called again because it clears the rows first. A tap on
 * an item row dismisses the sheet before the listener gets that item, while the cancel row only
 * dismisses.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.R;

import java.util.List;

/**
 * A bottom sheet listing one row per item and a cancel row; a tap on an item closes the sheet
 * and reports the item.
 */
public class BottomItemSheetDialog extends CustomBottomSheetDialog {

    /**
     * One row's label and its text colour, an ARGB int passed straight to setTextColor.
     */
    public static class Item {
        public final String text;
        public final int color;

        public Item(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }

    private final LinearLayout list;

    public BottomItemSheetDialog(Context context) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
    }

    public void setItems(List<Item> items, final OnItemClickListener listener) {
        // Clearing first means a second call replaces the rows instead of appending after the old
        // cancel row.
        list.removeAllViews();
        for (final Item item : items) {
            addRow(item.text, item.color).setOnClickListener(v -> {
                // Dismissal comes before the callback, so the listener runs with the sheet already
                // closed.
                dismiss();
                listener.onItemClick(item);
            });
        }
        addRow(getContext().getString(R.string.dialog_cancel), Color.GRAY).setOnClickListener(v -> dismiss());
    }

    private TextView addRow(String text, int color) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        // 14 dp in pixels; at density 3.0 that is Math.round(42.0) = 42 px on every side.
        int pad = Math.round(14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
