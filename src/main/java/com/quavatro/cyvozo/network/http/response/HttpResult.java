package com.quavatro.cyvozo.network.http.response;

import app.network.model.ApiResponse;

/**
 * A server answer as the UserVerify requests return it; see ApiResponse.
 */
public class HttpResult<T> extends ApiResponse<T> {
}
