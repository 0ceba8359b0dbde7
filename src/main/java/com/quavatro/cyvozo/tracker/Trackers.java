/*
 * Builds one form POST per event bean by reflection and queues it on the track client without
 * waiting for the answer. buildRequest can be called on its own to inspect the request;
 * sendTrackData builds it and enqueues it.
 */
package com.quavatro.cyvozo.tracker;

import com.quavatro.cyvozo.OkHttpUtil;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import lib.core.app.url.UrlResolver;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends track events: the bean's public fields as a form, with event = the bean's class name,
 * posted through OkHttpUtil's track client (which refuses until the privacy agreement is accepted).
 */
public class Trackers {
    private static final Trackers INSTANCE = new Trackers();

    public static Trackers getInstance() {
        return INSTANCE;
    }

    public Request buildRequest(Object bean) {
        FormBody.Builder form = new FormBody.Builder().add("event", bean.getClass().getSimpleName());
        // getFields returns public fields only, inherited ones included, so non-public bean fields
        // are never sent. Null fields are left out, and an int such as a TrackWishReward page of 3
        // is sent as "3".
        for (Field f : bean.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                Object value = f.get(bean);
                if (value != null) {
                    form.add(f.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return new Request.Builder().url(UrlResolver.resolve("App/api/track/upload")).post(form.build()).build();
    }

    public void sendTrackData(Object bean) {
        OkHttpUtil.INSTANCE.getTrackClient().newCall(buildRequest(bean)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                IKLog.i("track not sent: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is not read, but the response is closed to release its connection. A
                // failed send is only logged, and the event is dropped.
                response.close();
            }
        });
    }
}
