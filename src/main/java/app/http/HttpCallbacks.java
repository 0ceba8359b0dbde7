package app.http;

/**
 * Callbacks of the raw requests HttpHelper sends.
 */
public class HttpCallbacks {

    public interface ResponseListener {

        /**
         * @param code   the HTTP status
         * @param result the body as text
         */
        void onSuccess(int code, String result);

        void onError(int code, String result, Throwable exception);
    }
}
