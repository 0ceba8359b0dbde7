package com.quavatro.cyvozo.mechanism.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventCenterTest {

    @Test
    public void deliversByWhatOnTheMainThreadUntilUnregistered() throws Exception {
        List<String> got = new ArrayList<>();
        MessageHandler handler = (what, arg1, arg2, obj) ->
                got.add(what + "/" + arg1 + "/" + arg2 + "/" + obj + "/" + (Looper.myLooper() == Looper.getMainLooper()));
        EventCenter.getInstance().register(2101, handler);

        EventCenter.getInstance().sendEvent(2101, 1, 2, "a");
        EventCenter.getInstance().sendEvent(2102, 1, 2, "other");
        Thread sender = new Thread(() -> EventCenter.getInstance().sendEvent(2101, 3, 4, "b"));
        sender.start();
        sender.join();
        shadowOf(Looper.getMainLooper()).idle();
        EventCenter.getInstance().unregister(2101, handler);
        EventCenter.getInstance().sendEvent(2101, 5, 6, "c");

        assertEquals(List.of("2101/1/2/a/true", "2101/3/4/b/true"), got);
    }
}
