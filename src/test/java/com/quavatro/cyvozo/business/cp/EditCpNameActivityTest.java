/*
 * Drives the CP-name edit screen under Robolectric, with ProfileTesting as the server whose cpName
 * reads back the name it holds for a uid. Each test launches the screen through launchWithSource
 * from a bare host activity and replays the intent that call started. It then types a name, taps
 * submit, and checks the toast and the stored name. Source 0 keeps the trimmed name on the server.
 * Source 1 checks the length and stores nothing.
 */
package com.quavatro.cyvozo.business.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galleza.meetstar.R;
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ProfileTesting;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditCpNameActivityTest {
    /**
     * Created fresh for each test and stopped in tearDown. The tests read it only through cpName
     * and await.
     */
    private ProfileTesting t;
    private CpUserInfo.CpUser partner;

    @Before
    public void setUp() {
        t = new ProfileTesting();
        partner = new CpUserInfo.CpUser();
        partner.uid = 4242;
        partner.nick = "Mia";
    }

    @After
    public void tearDown() {
        t.stop();
    }

    /**
     * launchWithSource is seen only through the intent it starts on host. Replaying that intent
     * builds the real screen with exactly the extras the companion put in.
     */
    private Activity open(int from) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditCpNameActivity.Companion.launchWithSource(host, new CpUserInfo(partner), from);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(EditCpNameActivity.class, started).setup().get();
    }

    private void submit(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.cpNameEdit)).setText(name);
        screen.findViewById(R.id.tvBarSubmit).performClick();
        // The answer to a submit comes back asynchronously, so waiting for any toast means the
        // round trip is done before the asserts run. A toast left from an earlier submit would end
        // this wait at once, which is why the source-1 test calls ShadowToast.reset between
        // submits.
        t.await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void editKeepsTheTrimmedNameCountedAgainstFour() {
        Activity screen = open(0);
        assertEquals("Mia", ((TextView) screen.findViewById(R.id.tvUserName)).getText().toString());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        ((EditText) screen.findViewById(R.id.cpNameEdit)).setText("  ab ");
        // The counter measures the trimmed text: "  ab " counts as 2 against the limit of 4.
        assertEquals("a9i 2/4", ((TextView) screen.findViewById(R.id.tvNameLenLimit)).getText().toString());

        submit(screen, "  ab ");
        assertEquals("ab", t.cpName(4242));
        assertEquals("CP name: ab", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankNameIsSentAsTheDefault() {
        submit(open(0), "   ");
        // Three spaces trim to empty, and the request then carries the text of R.string.a_
        // instead.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.a_), t.cpName(4242));
    }

    @Test
    public void fromSourceOneTheNameIsVerifiedNotKept() {
        Activity screen = open(1);
        assertEquals("m5", ((TextView) screen.findViewById(R.id.tvBarSubmit)).getText().toString());
        // "toolong" has 7 characters, over the limit of 4, so the length toast appears. "love" has
        // exactly 4 and passes, yet cpName stays null because this source stores nothing.
        submit(screen, "toolong");
        assertEquals("the name takes 1 to 4 characters", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        submit(screen, "love");
        assertEquals("CP name: love", ShadowToast.getTextOfLatestToast());
        assertEquals(null, t.cpName(4242));
    }
}
