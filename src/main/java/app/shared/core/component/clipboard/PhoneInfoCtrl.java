/*
 * Copies plain text to the system clipboard under the label "text", replacing the current primary
 * clip.
 */
package app.shared.core.component.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class PhoneInfoCtrl {
    /** Puts text on the clipboard. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
