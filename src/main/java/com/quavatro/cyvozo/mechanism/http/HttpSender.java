/*
 * Turns a ParamEntity into an OkHttp request and turns the answer into an ApiResponse-typed
 * wrapper. buildRequest gets the url and the common parameters from the param's builder class.
 * execute runs the request on the shared client and fills the wrapper, and parse reads the error
 * fields and the model from the JSON. send wraps this in an Observable that runs per subscription,
 * and deliver adds callbacks on top.
 */
package com.quavatro.cyvozo.mechanism.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavatro.cyvozo.OkHttpUtil;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.Map;

import app.network.ResultCallback;
import app.network.model.ApiResponse;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Sends a ParamEntity to its url (GET with query parameters, POST with a form body) and parses
 * the JSON answer into a wrapper. The Observable runs the request on an io thread, delivers on the
 * main thread, and never fails: a lost request gives an unsuccessful wrapper with error code -1.
 */
public class HttpSender {
    private static final Gson GSON = new Gson();
    /**
     * Created lazily by client(), under its lock.
     */
    private static OkHttpClient client;

    public static <T> Observable<ApiResponse<T>> get(ParamEntity param, Class<T> model) {
        return send(false, param, model, ApiResponse::new);
    }

    public static <T> Observable<ApiResponse<T>> post(ParamEntity param, Class<T> model) {
        return send(true, param, model, ApiResponse::new);
    }

    /** The same with another wrapper (HttpResult, ResponseResult, ModelResult). */
    public static <T, R extends ApiResponse<T>> Observable<R> send(final boolean post, final ParamEntity param,
                                                                   final Class<T> model, final Func0<R> wrapper) {
        // fromCallable runs per subscription, so nothing is sent until someone subscribes, and
        // each subscribe sends a fresh request with a fresh wrapper from the factory.
        return Observable.fromCallable(() -> execute(post, param, model, wrapper.call()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Calls the callback with each answer: onSuccess when it succeeded, else onFail. */
    public static <R extends ApiResponse<?>> Observable<R> deliver(Observable<R> answers, final ResultCallback<R> callback) {
        // Runs where the answers are delivered (the main thread for send's output) and passes
        // every answer on unchanged.
        return answers.doOnNext(r -> {
            if (r.success) {
                callback.onSuccess(r);
            } else {
                callback.onFail(r.getErrorCode(), r.getErrorMessage());
            }
        });
    }

    public static Request buildRequest(boolean post, ParamEntity param) {
        String urlKey = param.path().urlKey();
        InkeDefaultURLBuilder builder;
        try {
            // The route's builder class must be InkeDefaultURLBuilder or a subclass with a
            // no-argument constructor; anything else throws here, and execute turns that into an
            // answer with error code -1.
            builder = (InkeDefaultURLBuilder) param.path().builder().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> params = param.params();
        // uid and session go into the same map as the request's own parameters, so they are sent
        // like the rest.
        builder.addCommonParams(params);
        HttpUrl.Builder url = HttpUrl.get(builder.buildUrl(urlKey)).newBuilder();
        // GET puts every parameter into the query; POST leaves the url without them and sends them
        // as a form body.
        if (!post) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(url.build()).get().build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(url.build()).post(form.build()).build();
    }

    static <T, R extends ApiResponse<T>> R execute(boolean post, ParamEntity param, Class<T> model, R result) {
        try (Response response = client().newCall(buildRequest(post, param)).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                // A non-2xx status becomes the error code and parsing is skipped; for example, 404
                // gives code 404 and message "HTTP 404".
                result.set(false, response.code(), "HTTP " + response.code(), null);
                return result;
            }
            parse(body, model, result);
        } catch (Exception e) {
            // Network errors, a body that is not a JSON object and failures in buildRequest all
            // end here, with code -1 and the exception's message, or "null" when it has none.
            result.set(false, -1, String.valueOf(e.getMessage()), null);
        }
        return result;
    }

    /** Fills result from a JSON answer {"dm_error":..,"error_msg":..,...model fields}. */
    public static <T, R extends ApiResponse<T>> R parse(String body, Class<T> model, R result) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        // A missing dm_error counts as 0, which means success. {"dm_error":1001,"error_msg":"no"}
        // gives success false, code 1001 and "no"; {"live":{…}} gives success true, code 0 and "".
        int code = json.has("dm_error") ? json.get("dm_error").getAsInt() : 0;
        String msg = json.has("error_msg") && !json.get("error_msg").isJsonNull() ? json.get("error_msg").getAsString() : "";
        // The whole object, error fields included, is also mapped onto the model class, so model
        // fields are read from the top level.
        result.set(code == 0, code, msg, GSON.fromJson(json, model));
        return result;
    }

    /**
     * synchronized so that concurrent first requests share one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = OkHttpUtil.INSTANCE.getClient();
        }
        return client;
    }
}
