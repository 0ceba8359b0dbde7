package frame.main.core.network.callback.result;

import app.network.model.ApiResponse;

/**
 * A server answer handed to a NetworkCallback; see ApiResponse.
 */
public class ResponseResult<T> extends ApiResponse<T> {
}
