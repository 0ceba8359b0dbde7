package frame.main.core.network.callback;

import app.network.ResultCallback;

/**
 * A ResultCallback under the name the login screen uses.
 */
public abstract class NetworkCallback<T> extends ResultCallback<T> {
}
