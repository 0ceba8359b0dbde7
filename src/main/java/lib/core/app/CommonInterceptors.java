package lib.core.app;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The main client's common-parameter step: adds uid and session (InkeDefaultURLBuilder's common
 * parameters) to a request URL that lacks them.
 */
public class CommonInterceptors {

    public static Interceptor create() {
        return chain -> {
            Map<String, String> common = new HashMap<>();
            new InkeDefaultURLBuilder().addCommonParams(common);
            HttpUrl.Builder url = chain.request().url().newBuilder();
            for (Map.Entry<String, String> e : common.entrySet()) {
                if (chain.request().url().queryParameter(e.getKey()) == null) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            return chain.proceed(chain.request().newBuilder().url(url.build()).build());
        };
    }
}
