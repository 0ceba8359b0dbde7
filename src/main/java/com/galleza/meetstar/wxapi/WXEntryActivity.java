package com.galleza.meetstar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavatro.cyvozo.mechanism.event.EventCenter;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;
import frame.main.core.service.event.WxAuthEvent;

/**
 * WeChat's callback screen (WeChat opens {package}.wxapi.WXEntryActivity): an auth answer is
 * posted as a WxAuthEvent, with the answer's bundle when the user agreed and null otherwise; a
 * share answer is sent on EventCenter as event 50000.
 */
public class WXEntryActivity extends Activity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAccount.getInstance(this).getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WXAccount.getInstance(this).getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // A share answer goes to the room's WeChatShareHandler (event 50000): 1 shared, 2
            // cancelled, 3 auth denied, the SDK's -1/-3/-5 as they are, 4 anything else.
            int code = resp.errCode;
            int result = code == BaseResp.ErrCode.ERR_OK ? 1 : code == BaseResp.ErrCode.ERR_USER_CANCEL ? 2
                    : code == BaseResp.ErrCode.ERR_AUTH_DENIED ? 3 : code == -1 || code == -3 || code == -5 ? code : 4;
            EventCenter.getInstance().sendEvent(50000, result, code, resp.errStr);
            return;
        }
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }
        Bundle data = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            data = new Bundle();
            resp.toBundle(data);
        }
        EventBus.getDefault().post(new WxAuthEvent("get_weixin_code", data));
    }
}
