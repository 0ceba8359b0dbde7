/*
 * Hosts a login screen whose layout and login path depend on an operator string ("CU" or "CT")
 * passed in the launching Intent. initContentView reads the Intent extras, picks the operator,
 * creates the auth helper and the k_2 helper, and registers this activity as click and
 * checked-change listener; it runs in onCreate and again on each orientation change. A click on
 * view id 1007 starts a login through the operator's helper, only while the checkbox is ticked and
 * at most MAX_LOGIN_CNT times per activity instance. onPause releases the helpers and the UI
 * config once the activity is finishing.
 */
package cn.jiguang.verifysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.api.VerifySDK;
import cn.jiguang.verifysdk.b.d_2;
import cn.jiguang.verifysdk.b.h_2;
import cn.jiguang.verifysdk.d.a;
import cn.jiguang.verifysdk.d.b;
import cn.jiguang.verifysdk.d.c_2;
import cn.jiguang.verifysdk.d.k_2;
import cn.jiguang.verifysdk.f.i_2;

import java.util.concurrent.atomic.AtomicInteger;

public class CtLoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        a_2 {

    private k_2 uiHelper;
    private String appId;
    private String appSecret;
    private k_2.b operator;
    private a authHelperInstance;
    private boolean autoFinish;
    private static final String TAG = "CtLoginActivity";

    private String operatorString = null;
    private String accessCode;
    /**
     * Starts from the UI config's privacyState, then follows onCheckedChanged; it is passed back
     * in on rotation so the user's choice survives the rebuild.
     */
    private boolean checkBoxState;
    private int orientation;
    public static final int MAX_LOGIN_CNT = 3;
    /**
     * Kept in a field, so the count survives content rebuilds on rotation but restarts with each
     * new activity instance.
     */
    private AtomicInteger loginCnt = new AtomicInteger(0);

    /**
     * Reports code 6002 to the auth helper, when there is one, before finishing; used by back
     * press, close(), the 1001 click and click callbacks that ask to finish.
     */
    private void finishSelf() {
        if(authHelperInstance != null) {
            authHelperInstance.a(6002);
        }

        finish();
    }

    private void initContentView(boolean checkBoxState) {
        Intent intent = getIntent();
        try {
            // Defaults to CU, so a missing Intent or an operator string other than "CT" gives the
            // CU path, and accessCode is only read for "CT".
            operator = k_2.b.OPERATOR_CU;
            String mobileNumber = "";
            if(intent != null) {
                mobileNumber = intent.getStringExtra("mobile");
                operatorString = intent.getStringExtra("operator");
                appId = intent.getStringExtra("appId");
                appSecret = intent.getStringExtra("appSecret");
                // Defaults to true, so the activity closes after a login result unless the caller
                // passes false.
                autoFinish = intent.getBooleanExtra("autoFinish", true);
                if ("CU".equals(operatorString)) {
                    operator = k_2.b.OPERATOR_CU;
                } else if ("CT".equals(operatorString)) {
                    accessCode = intent.getStringExtra("accessCode");
                    operator = k_2.b.OPERATOR_CT;
                }
            }
            // Looked up after the extras are read; operatorString is still null here when there is
            // no Intent.
            authHelperInstance = b.a(getApplicationContext(), operatorString);
            // The last boolean is true once loginCnt has reached MAX_LOGIN_CNT, e.g. rotating
            // after three login clicks rebuilds the screen with true.
            uiHelper = new k_2(operator, mobileNumber, checkBoxState, orientation, loginCnt.get() >= MAX_LOGIN_CNT, this, this);
            // Runs the optional custom click callback with callbackInfo.c first, then finishes
            // through finishSelf when callbackInfo.a is set.
            uiHelper.a(new d_2() {
                @Override
                public void a(h_2 callbackInfo) {
                    JVerifyUIClickCallback clickCallback = callbackInfo.d;
                    boolean shouldFinish = callbackInfo.a;
                    if(clickCallback != null) {
                        clickCallback.onClicked(CtLoginActivity.this, callbackInfo.c);
                    }
                    if(shouldFinish) {
                        finishSelf();
                    }
                }
            });
            // When uiHelper.a(this) returns false and an auth helper exists, code 6003 is reported
            // and the activity closes without registering with the helper.
            if(!uiHelper.a(this)) {
                if(authHelperInstance != null) {
                    authHelperInstance.a(6003);
                    finish();
                    return;
                }
            }
            if(authHelperInstance != null) {
                authHelperInstance.a(this);
            }
        } catch (Throwable e) {
            i_2.g(TAG, "init CtLoginActivity error:" + e);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before reading the UI config, because getCustomUIConfig takes the orientation.
        orientation = getResources().getConfiguration().orientation;
        checkBoxState = VerifySDK.getInstance().getCustomUIConfig(orientation).privacyState();
        initContentView(checkBoxState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds only on a real orientation change, keeping the current checkbox state rather
        // than re-reading privacyState.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            initContentView(checkBoxState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; finishSelf adds the 6002 report.
        super.onBackPressed();
        finishSelf();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is going away, not on ordinary pauses; the UI config
        // is released by its create time, or 0 when there is none.
        if(isFinishing()) {
            uiHelper.b();
            if(authHelperInstance != null) {
                authHelperInstance.d();
                authHelperInstance.c();
            }
            JVerifyUIConfig config = uiHelper.a();
            long createTime = config == null ? 0L : config.getCreateTime();
            VerifySDK.getInstance().releaseUIConfig(createTime);
        }
    }

    @Override
    public void close() {
        finishSelf();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Only ids 1007 and 1001 are handled; other clicks do nothing.
        if (id != 1007) {
            if(id == 1001) {
                finishSelf();
            }
        } else {
            // With the checkbox unticked no login is attempted and loginCnt is not incremented;
            // uiHelper.a(context) is called instead.
            if(!checkBoxState) {
                uiHelper.a(getApplicationContext());
            } else {
                // The counter is incremented before the check, so clicks 1 to 3 pass (1, 2, 3 ≤ 3)
                // and the fourth and later give 4 or more and are ignored.
                if (shouldPerformLoginClick()) {
                    uiHelper.c();
                    c_2.a(8, "login button clicked.");
                    try {
                        // CU logs in with the appId and appSecret extras; CT uses the accessCode
                        // extra.
                        if(operator == k_2.b.OPERATOR_CU) {
                            cn.jiguang.verifysdk.d.i_2.a(this).a(appId, appSecret, new VerifyListener() {
                                @Override
                                public void onResult(int code, String content, String operator) {
                                    uiHelper.e();
                                    // Passes whether attempts remain, e.g. after the third click
                                    // loginCnt is 3 and false is passed; the result code and
                                    // content are not used here.
                                    uiHelper.a(loginCnt.get() < MAX_LOGIN_CNT);
                                    if(autoFinish) {
                                        CtLoginActivity.this.finish();
                                    }
                                }
                            });
                        } else if(operator == k_2.b.OPERATOR_CT) {
                            cn.jiguang.verifysdk.d.h_2 ctHelper = cn.jiguang.verifysdk.d.h_2.f();
                            // With no CT helper nothing happens, though the attempt has already
                            // been counted.
                            if(ctHelper != null) {
                                ctHelper.a(accessCode, new VerifyListener() {
                                    @Override
                                    public void onResult(int code, String content, String operator) {
                                        uiHelper.a(loginCnt.get() < MAX_LOGIN_CNT);
                                        uiHelper.e();
                                        if(autoFinish) {
                                            CtLoginActivity.this.finish();
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Throwable e) {
                        i_2.g(TAG, "click login button error:" + e);
                        uiHelper.d();
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        checkBoxState = isChecked;
    }

    /**
     * 登录次数自增，未超过最大次数时返回true
     */

    private boolean shouldPerformLoginClick() {
        // The counter keeps growing past the limit, since every allowed or refused click adds one.
        return loginCnt.addAndGet(1) <= MAX_LOGIN_CNT;
    }
}
