package app.http;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.cyvozo.OkHttpUtil;

import java.io.File;
import java.io.IOException;

import lib.core.app.url.UrlResolver;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Raw HTTP requests whose answers the caller parses itself.
 */
public class HttpHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Posts the bytes of the file at path to the upload address. The listener hears the status
     * and body on the main thread; a failed call or a non-2xx status goes to onError.
     */
    public static void upload(String path, final HttpCallbacks.ResponseListener listener) {
        Request request = new Request.Builder()
                .url(UrlResolver.resolve("App/api/upload/image"))
                .post(RequestBody.create(new File(path), MediaType.parse("image/*")))
                .build();
        OkHttpUtil.INSTANCE.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(() -> listener.onError(-1, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                if (response.isSuccessful()) {
                    MAIN.post(() -> listener.onSuccess(code, body));
                } else {
                    MAIN.post(() -> listener.onError(code, body, null));
                }
            }
        });
    }
}
