package app.live.main.base.share.core;

import com.quavatro.cyvozo.base.share.core.ShareTarget;

/**
 * Outcome of a share. Codes: 200 shared, 201 cancelled by the user, 202 failed.
 */
public interface ShareCallback {
    void onResult(ShareTarget target, int code, Throwable error);

    void onMessage(ShareTarget target, String message);

    void onStart(ShareTarget target);
}
