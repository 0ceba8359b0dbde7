package frame.main.core.service.third.qq;

import com.quavatro.cyvozo.logger.IKLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * A QQ answer as JSON: a QQ error arrives as a null answer, a cancel is only logged (the screen
 * sees the cancelled activity result itself).
 */
public abstract class BaseQqListener implements IUiListener {

    public abstract void onComplete(JSONObject response);

    @Override
    public void onComplete(Object response) {
        onComplete(response instanceof JSONObject ? (JSONObject) response : null);
    }

    @Override
    public void onError(UiError error) {
        IKLog.i("qq error", error.errorCode, error.errorMessage);
        onComplete((JSONObject) null);
    }

    @Override
    public void onCancel() {
        IKLog.i("qq cancel");
    }
}
