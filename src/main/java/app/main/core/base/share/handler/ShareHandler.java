package app.main.core.base.share.handler;

import app.live.main.base.share.core.ShareCallback;

/**
 * Share handling seen from the screens: their listener is a ShareCallback.
 */
public final class ShareHandler {
    public interface Listener extends ShareCallback {
    }
}
