/*
 * Each public method fills one event object and hands it to Trackers.sendTrackData. Page shows,
 * clicks and auth answers each have their own class. Login success and failure share
 * TrackLoginResult through send and differ only in what they pass.
 */
package frame.main.core.service.track;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.Trackers;

/** The login screen's track events; each is posted through Trackers. */
public class LoginTracker {

    /**
     * Sent once per call to trackPageShow; type and source are passed through as given.
     */
    public static class TrackLoginPageShow implements ProguardKeep {
        public String type;
        public String source;
    }

    public static class TrackLoginClick implements ProguardKeep {
        public String platform;
    }

    /** A third party's (or the phone's) answer: code 0 authorised, else reason says why not. */
    public static class TrackLoginAuth implements ProguardKeep {
        public String platform;
        public int code;
        public String reason;
        public String source;
    }

    /**
     * Both trackLoginSuccess and trackLoginFail post this one class, so a reader of the events
     * tells them apart by stage, code and msg.
     */
    public static class TrackLoginResult implements ProguardKeep {
        public String platform;
        public int first_login;
        public int stage;
        public int code;
        public String msg;
        public String source;
        public String login_source;
    }

    public static void trackPageShow(String type, String source) {
        TrackLoginPageShow bean = new TrackLoginPageShow();
        bean.type = type;
        bean.source = source;
        Trackers.getInstance().sendTrackData(bean);
    }

    public static void trackLoginClick(String platform) {
        TrackLoginClick bean = new TrackLoginClick();
        bean.platform = platform;
        Trackers.getInstance().sendTrackData(bean);
    }

    public static void trackAuthResult(String platform, int code, String reason, String source) {
        TrackLoginAuth bean = new TrackLoginAuth();
        bean.platform = platform;
        bean.code = code;
        bean.reason = reason;
        bean.source = source;
        Trackers.getInstance().sendTrackData(bean);
    }

    public static void trackLoginSuccess(String platform, int firstLogin, int code, String msg, String source, String loginSource) {
        // Success always reports stage 0 and carries loginSource, which failures never set.
        send(platform, firstLogin, 0, code, msg, source, loginSource);
    }

    /** stage -1: the answer had no account, 0: the server refused. */
    public static void trackLoginFail(String platform, int stage, int code, String msg, String source) {
        // A failure always reports first_login 0 and a null login_source. With stage 0 it has the
        // same stage value as a success, so code and msg separate the two.
        send(platform, 0, stage, code, msg, source, null);
    }

    /**
     * Copies each argument into its same-named field; firstLogin becomes first_login and
     * loginSource becomes login_source.
     */
    private static void send(String platform, int firstLogin, int stage, int code, String msg, String source, String loginSource) {
        TrackLoginResult bean = new TrackLoginResult();
        bean.platform = platform;
        bean.first_login = firstLogin;
        bean.stage = stage;
        bean.code = code;
        bean.msg = msg;
        bean.source = source;
        bean.login_source = loginSource;
        Trackers.getInstance().sendTrackData(bean);
    }
}
