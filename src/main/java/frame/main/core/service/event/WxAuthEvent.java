package frame.main.core.service.event;

import android.os.Bundle;

/**
 * WeChat's answer to an auth request, posted on the EventBus by the WeChat callback activity:
 * type "get_weixin_code", data the answer's bundle (null when WeChat refused).
 */
public class WxAuthEvent {
    public final String type;
    public final Bundle data;

    public WxAuthEvent(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
