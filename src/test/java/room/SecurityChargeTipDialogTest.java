/*
 * Checks that SecurityChargeTipDialog.showHints joins the hint pieces of a ChargeHintSwitchModel
 * into one tip text, gives each piece a colour span, and makes only the exact "#FF0000" piece
 * bold. It also checks that the submit button dismisses the dialog. The model is built by hand
 * with the hint helper, and the spans are read off the tvTip TextView.
 */
package room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel;
import com.quavatro.cyvozo.business.commercial.gain.ui.SecurityChargeTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SecurityChargeTipDialogTest {

    /**
     * Builds one hint piece; color may be null to exercise the default colour.
     */
    private static ChargeHintSwitchModel.HintString hint(String c, String color) {
        ChargeHintSwitchModel.HintString h = new ChargeHintSwitchModel.HintString();
        h.setC(c);
        h.setColor(color);
        return h;
    }

    @Test
    public void hintsBecomeSpansRedBoldAndSubmitCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChargeHintSwitchModel model = new ChargeHintSwitchModel();
        model.setHintModel(new ChargeHintSwitchModel.HintModel());
        // Three pieces: upper-case red, no colour, and lower-case red.
        model.getHintModel().setHintStringArray(Arrays.asList(hint("ab", "#FF0000"), hint("cde", null), hint("f", "#ff0000")));
        SecurityChargeTipDialog dialog = new SecurityChargeTipDialog(activity);
        dialog.showHints(model);

        Spanned tip = (Spanned) ((TextView) dialog.findViewById(R.id.tvTip)).getText();
        assertEquals("abcdef", tip.toString());
        ForegroundColorSpan[] colours = tip.getSpans(0, tip.length(), ForegroundColorSpan.class);
        assertEquals(3, colours.length);
        // Traced: "ab" covers 0 to 2 in red, "cde" has a null colour and gets 0xFF333333 over 2 to
        // 5, and "f" parses "#ff0000" to red over 5 to 6. This relies on getSpans returning the
        // spans in the order they were added.
        int[][] expected = {{0, 2, Color.RED}, {2, 5, 0xFF333333}, {5, 6, Color.RED}};
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(expected[i], new int[]{tip.getSpanStart(colours[i]), tip.getSpanEnd(colours[i]), colours[i].getForegroundColor()});
        }
        // Only the exact "#FF0000" is bold.
        StyleSpan[] bold = tip.getSpans(0, tip.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        // The single bold span ends at 2, so it covers "ab" and not the lower-case "#ff0000"
        // piece.
        assertEquals(2, tip.getSpanEnd(bold[0]));

        // showHints both fills the text and shows the dialog.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvSubmit).performClick();
        assertFalse(dialog.isShowing());
    }
}
