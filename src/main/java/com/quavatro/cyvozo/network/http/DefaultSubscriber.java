package com.quavatro.cyvozo.network.http;

import com.quavatro.cyvozo.logger.IKLog;

import rx.Subscriber;

/**
 * Ends a chain whose work is done in earlier steps: ignores the items and logs an error with the
 * tag it was made with.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    private final String tag;

    public DefaultSubscriber(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        IKLog.e(e, tag);
    }

    @Override
    public void onNext(T t) {
    }
}
