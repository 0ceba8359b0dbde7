package lib.core.app.dns.optimize;

import android.content.Context;

import lib.core.app.dns.config.ConfigUrlProvider;
import okhttp3.OkHttpClient;

/**
 * Builds the main client. The backend stand-in is one local host, so there is no host list to
 * optimise over and the system DNS is kept.
 */
public class DnsOptimizeAdapter {

    public static OkHttpClient build(Context context, OkHttpClient.Builder builder, ConfigUrlProvider configUrl) {
        return builder.build();
    }
}
