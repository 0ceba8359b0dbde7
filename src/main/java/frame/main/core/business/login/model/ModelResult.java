package frame.main.core.business.login.model;

import app.network.model.ApiResponse;

/**
 * A login request's answer; see ApiResponse.
 */
public class ModelResult<T> extends ApiResponse<T> {
}
