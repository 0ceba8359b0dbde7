/*
 * A toggle-like share setting with separate normal and selected text and value. mode picks which
 * pair the getters return, and subclasses define apply.
 */
package live.audio.share;

import android.text.TextUtils;

public abstract class ShareOption {
    public int normalValue;
    public int selectedValue;
    public String normalText;
    public String selectedText;
    public int mode = 1;
    public boolean selected = false;

    public ShareOption(String normalText, String selectedText, int normalValue, int selectedValue) {
        this.normalValue = normalValue;
        this.selectedValue = selectedValue;
        this.normalText = normalText;
        this.selectedText = selectedText;
    }

    public ShareOption(String text, int value) {
        this(text, text, value, value);
    }

    public abstract void apply();

    /**
     * Mode 0 yields the normal pair; any other mode, including the default 1, yields the selected
     * one.
     */
    public int getValue() {
        return mode == 0 ? normalValue : selectedValue;
    }

    public String getText() {
        return mode == 0 ? normalText : selectedText;
    }

    public int getMode() {
        return mode;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True when the values differ, or when a non-empty normal text differs from the selected text:
     * ("A","B",1,1) counts as changed, but ("","B",1,1) does not.
     */
    public boolean isChanged() {
        return normalValue != selectedValue ||
                (!TextUtils.isEmpty(normalText) && !normalText.equals(selectedText));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
