package lib.core.atom.http;

import android.os.Build;

import java.io.IOException;

import lib.app.common.env.context.GlobalContext;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the device and app atoms (platform, OS version, package) to each request as headers.
 */
public class AtomInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("X-Atom-Platform", "android")
                .header("X-Atom-Os", String.valueOf(Build.VERSION.SDK_INT))
                .header("X-Atom-Package", GlobalContext.getPackageName())
                .build());
    }
}
