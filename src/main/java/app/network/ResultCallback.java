package app.network;

/**
 * Receives a request's answer: onSuccess with the wrapper when dm_error is 0, otherwise onFail
 * with the error code and message. HttpSender.deliver calls it.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFail(int code, String msg);
}
