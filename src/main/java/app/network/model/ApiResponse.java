package app.network.model;

/**
 * A server answer: success when the request went through and dm_error is 0; the parsed model
 * (also on a server error); errorCode is dm_error, or -1 when no answer came.
 */
public class ApiResponse<T> {
    public boolean success;
    public String errorMessage;
    protected int errorCode;
    protected T data;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getData() {
        return data;
    }

    public T getModel() {
        return data;
    }

    public T getResultEntity() {
        return data;
    }

    public void set(boolean success, int errorCode, String errorMessage, T data) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }
}
