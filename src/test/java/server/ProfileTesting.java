/*
 * Starts a StubServer when constructed, points the app at it through the cyvozo.base_url property
 * and logs a phone user in through UserManager; stop() shuts the server and clears the property.
 * In between, tests seed and read the server's "profile" store through ProfileRoutes (album,
 * blacklist, cp names), fetch raw URLs, and pump the Robolectric main looper with settle or await.
 */
package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** The server in-process with a logged-in user, the profile store, and waiting on the main looper. */
public class ProfileTesting {
    /**
     * Field initialisers run before the constructor body, so baseUrl is ready when the property is
     * set.
     */
    public final StubServer server = StubServer.start(0);
    public final int uid;

    public ProfileTesting() {
        System.setProperty("cyvozo.base_url", server.baseUrl());
        LoginResultModel login = new LoginResultModel();
        login.uid = uid = server.state().userFor("phone:1390000");
        login.session = server.state().newSession(uid);
        UserManager.getInstance().setLoginResult(login);
    }

    public void stop() {
        server.stop();
        System.clearProperty("cyvozo.base_url");
    }

    /** Puts photos (url, state, url, state...) into uid's album. */
    public void album(int uid, Object... picsAndStates) {
        // Arguments must come in url/state pairs; an odd count reads past the end on the last
        // step.
        for (int i = 0; i < picsAndStates.length; i += 2) {
            // Map.of rejects null, so both the url and the state must be non-null. Copying into a
            // HashMap gives the entry a map that can be changed later.
            pics(uid).add(new java.util.HashMap<>(Map.of("pic", picsAndStates[i], "state", picsAndStates[i + 1])));
        }
    }

    public List<Map<String, Object>> pics(int uid) {
        return ProfileRoutes.album(server.state().store("profile"), uid);
    }

    public Set<Integer> blackList(int uid) {
        return ProfileRoutes.blackList(server.state().store("profile"), uid);
    }

    public Object cpName(int partner) {
        // The key pairs the logged-in uid with the partner: uid 7 and partner 9 give "cpname:7:9".
        return server.state().store("profile").get("cpname:" + uid + ":" + partner);
    }

    public byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    public void await(BooleanSupplier done) {
        // Tries up to 200 rounds of about 20 ms each, about 4 s, and then asserts, so a timeout
        // fails here rather than in the caller.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settleOnce();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets answers that would come arrive. */
    public void settle() {
        // A fixed 20 rounds, about 400 ms, for answers with no condition to wait on.
        for (int i = 0; i < 20; i++) {
            settleOnce();
        }
    }

    private static void settleOnce() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so that settle and await need no throws clause.
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
