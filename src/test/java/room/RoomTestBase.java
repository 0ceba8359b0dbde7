/*
 * Sets up each room test against an in-process StubServer. Before each test it points the app at
 * the server through the cyvozo.base_url system property, registers a phone user, opens a session
 * and installs that login in UserManager. After each test it leaves the room, stops the server and
 * clears the property. Subclasses read the server's "room" store, use waitFor to pump the
 * Robolectric main looper until a condition holds, and use call, fans and live to act as a second
 * client, add followers or build room models.
 */
package room;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Starts the server stand-in, logs a user in and waits for answers on the main looper. */
public abstract class RoomTestBase {
    protected StubServer server;
    protected int me;
    protected Map<String, Object> room;
    private String session;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        // The property is set before the login is installed, so app code that reads the base URL
        // reaches this server.
        System.setProperty("cyvozo.base_url", server.baseUrl());
        LoginResultModel login = new LoginResultModel();
        login.uid = me = server.state().userFor("phone:13800000001");
        login.session = session = server.state().newSession(me);
        UserManager.getInstance().setLoginResult(login);
        // Kept for the whole test, so subclasses can poll it for keys the server writes while the
        // test runs.
        room = server.state().store("room");
    }

    @After
    public void stopServer() {
        RoomManager.getInstance().leave();
        server.stop();
        System.clearProperty("cyvozo.base_url");
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 150 rounds of a 20 ms sleep plus a looper idle, about 3 s in all. It
        // returns quietly on timeout, so the caller's own assertion has to catch a condition that
        // never came true.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last idle runs tasks posted in the round that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the server as another client of the logged-in user: path?session=...args, the answer. */
    protected JsonObject call(String path, String args) throws IOException {
        // args is appended as is after the session, so it must start with "&" and be URL-encoded
        // already. For example, ("/x", "&id=5") requests /x?session=S&id=5.
        try (InputStream in = new URL(server.baseUrl() + path + "?session=" + session + args).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The users uids follow the logged-in user: his fans. */
    @SuppressWarnings("unchecked")
    protected void fans(int... uids) {
        // Each uid adds a pair {uid, me} to the "home" store's relations list, which the cast
        // assumes holds int[] entries.
        for (int uid : uids) {
            ((List<int[]>) server.state().store("home").get("relations")).add(new int[]{uid, me});
        }
    }

    protected LiveModel live(String id, int creatorId, String nick) {
        LiveModel live = new LiveModel();
        live.id = id;
        live.live_type = "audiolive";
        // The share address is built from the live id, so each id gives its own address.
        live.share_addr = "http://127.0.0.1/s?id=" + id;
        live.creator = new UserModel();
        live.creator.id = creatorId;
        live.creator.nick = nick;
        live.creator.portrait = "p/" + creatorId + ".png";
        return live;
    }
}
