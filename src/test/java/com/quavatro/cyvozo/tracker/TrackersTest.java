/*
 * Tests that tracking requests are held back until the privacy consent preference is set, and then
 * delivered. setUp starts a StubServer on a free port and points the "cyvozo.base_url" property at
 * it; tearDown stops the server and clears the property.
 */
package com.quavatro.cyvozo.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quavatro.cyvozo.OkHttpUtil;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackShareClick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import lib.core.app.base.utils.pref.Prefs;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        System.setProperty("cyvozo.base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("cyvozo.base_url");
    }

    @Test
    public void trackClientRefusesUntilPrivacyIsAgreed() throws Exception {
        TrackShareClick click = new TrackShareClick();
        click.obj_id = "room1";
        try {
            // The request is built by Trackers and executed directly on the track client, so the
            // refusal comes from the client itself and surfaces as an IOException.
            OkHttpUtil.INSTANCE.getTrackClient().newCall(Trackers.getInstance().buildRequest(click)).execute();
            fail("sent before consent");
        } catch (IOException e) {
            assertEquals("not permission to request", e.getMessage());
        }
        // Nothing reached the server's "track" store before consent.
        assertEquals(null, server.state().store("track").get("TrackShareClick"));

        // Setting this preference is the consent the client checks before sending.
        Prefs.getBoolean("IS_AGREE_PRIVACY", false).set(true);
        Trackers.getInstance().sendTrackData(click);
        Trackers.getInstance().sendTrackData(click);
        // sendTrackData sends asynchronously, so this loop polls for up to 100 times 20 ms, two
        // seconds, until both events are counted.
        for (int i = 0; i < 100 && !Integer.valueOf(2).equals(server.state().store("track").get("TrackShareClick")); i++) {
            Thread.sleep(20);
        }
        assertEquals(2, server.state().store("track").get("TrackShareClick"));
    }
}
