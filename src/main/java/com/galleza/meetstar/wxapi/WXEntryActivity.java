package com.galleza.meetstar.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;
import frame.main.core.service.event.WxAuthEvent;

/**
 * WeChat's callback screen (WeChat opens {package}.wxapi.WXEntryActivity): an auth answer is
 * posted as a WxAuthEvent, with the answer's bundle when the user agreed and null otherwise.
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
