/*
 * FACTORY gives OkHttp a new listener per call. Only callFailed is overridden, so a call that
 * fails is logged with its URL and exception.
 */
package lib.core.app.network.monitor;

import com.quavatro.cyvozo.logger.IKLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs calls that fail.
 */
public class HttpEventListener extends EventListener {
    public static final EventListener.Factory FACTORY = call -> new HttpEventListener();

    @Override
    public void callFailed(Call call, IOException ioe) {
        IKLog.i("http failed " + call.request().url(), ioe);
    }
}
