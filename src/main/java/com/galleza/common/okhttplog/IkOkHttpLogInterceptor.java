package com.galleza.common.okhttplog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its answer to the Logger: at BASIC and above the method, URL, status and
 * time; HEADERS and BODY add the request headers. NONE logs nothing.
 */
public class IkOkHttpLogInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private volatile Level level = Level.NONE;

    public IkOkHttpLogInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            logger.log(request.headers().toString());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        logger.log("<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
