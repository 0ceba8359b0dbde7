package app.main.core.analytics;

import live.audio.share.ShareTracker;

/**
 * Share sheet clicks: which platform, for which room (show id).
 */
public class ShareAnalytics {
    public static void trackShareClick(String platform, String showId) {
        ShareTracker.trackShareClick(showId, platform);
    }
}
