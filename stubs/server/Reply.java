package server;

/** An answer that is not a model: an error (dm_error != 0) or raw bytes (an uploaded file). */
public class Reply {
    final int code;
    final String message;
    final byte[] bytes;
    final String contentType;

    private Reply(int code, String message, byte[] bytes, String contentType) {
        this.code = code;
        this.message = message;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    public static Reply error(int code, String message) {
        return new Reply(code, message, null, null);
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(0, "", bytes, contentType);
    }
}
