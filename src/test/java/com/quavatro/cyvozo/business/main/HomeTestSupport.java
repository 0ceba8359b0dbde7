/*
 * Shared helpers for the home tests. They start the in-process server and publish its base URL,
 * log an account in straight through the server state, and pump the main looper while waiting.
 * waitFor fails the test once its time runs out, while settle waits a fixed time and checks
 * nothing.
 */
package com.quavatro.cyvozo.business.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** The in-process server, a login through its state, and waiting for answers on the main looper. */
public class HomeTestSupport {

    public static StubServer startServer() {
        StubServer server = StubServer.start(0);
        System.setProperty("cyvozo.base_url", server.baseUrl());
        return server;
    }

    /**
     * Takes the server's uid for account and a new session for it, hands both to UserManager, and
     * returns the uid.
     */
    public static int login(StubServer server, String account) {
        LoginResultModel login = new LoginResultModel();
        login.uid = server.state().userFor(account);
        login.session = server.state().newSession(login.uid);
        UserManager.getInstance().setLoginResult(login);
        return login.uid;
    }

    public static void waitFor(BooleanSupplier condition) {
        // Runs at most 150 rounds of 20 ms, about 3 s. Sleeping before each idle gives answers
        // from background threads time to be posted to the main looper.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Whether a TextView under root shows text. */
    public static boolean hasText(View root, String text) {
        // contentEquals compares characters, so styled text still matches. The search is
        // depth-first and stops at the first hit.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets answers that are not expected to change anything arrive. */
    public static void settle() {
        // Runs 15 rounds, about 300 ms, for checks that nothing has changed.
        for (int i = 0; i < 15; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
