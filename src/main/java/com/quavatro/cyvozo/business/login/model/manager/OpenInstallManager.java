/*
 * Reads install data through OpenInstall and reports it to a share-recognition endpoint, retrying
 * on failure. init() calls fetchInstallData, whose callback stores the data in bindData and calls
 * sendBindData, which posts RequestShareRecognitionParam through HttpRequests. An unsuccessful or
 * failed response posts retryRunnable on the handler after one second, and a successful one
 * removes any pending posts of it. bindData, retryCount and the handler are shared by the
 * callback, the response handlers and the runnable, and one instance is reached through
 * getInstance().
 */
package com.quavatro.cyvozo.business.login.model.manager;

import android.os.Handler;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import e.b.a.l.a;
import shared.live.app.base.utils.text.TextUtil;
import shared.live.app.logging.Logger;
import shared.live.app.mechanism.http.HttpRequests;
import shared.live.app.network.annotation.url.RequestUrl;
import shared.live.app.network.http.ResponseCallback;
import shared.live.app.network.http.response.ResponseResult;

public class OpenInstallManager {
    public String bindData = "";
    /**
     * new Handler() binds to the Looper of the constructing thread, so the first getInstance()
     * call must come from a thread that has one, such as the main thread; every retry then runs on
     * that thread.
     */
    public Handler handler = new Handler();
    /**
     * Never reset, so retries are counted over the instance's whole life: starting at 1, the
     * runnable sends twice (raising the count to 2, then 3) and stops on its third run; any later
     * post stops at once.
     */
    public int retryCount = 1;
    // Resends the bind data once a second until the retry count reaches 3
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (OpenInstallManager.this.retryCount >= 3) {
                OpenInstallManager.this.handler.removeCallbacks(OpenInstallManager.this.retryRunnable);
                return;
            }
            OpenInstallManager.this.retryCount++;
            OpenInstallManager.this.sendBindData();
            // Reposting here does not wait for the response; a later successful response removes
            // the pending post.
            OpenInstallManager.this.handler.postDelayed(OpenInstallManager.this.retryRunnable, 1000L);
        }
    };

    public OpenInstallManager() {
    }

    public static OpenInstallManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void init() {
        fetchInstallData();
    }

    public static class SingletonHolder {
        public static final OpenInstallManager instance = new OpenInstallManager();

        public static OpenInstallManager getInstance() {
            return instance;
        }
    }

    public final void fetchInstallData() {
        log("getOpenInstallData");
        OpenInstall.getInstall(new a() {
            @Override
            public void b(AppData appData) {
                OpenInstallManager.this.bindData = appData.getData();
                OpenInstallManager.this.log("getInstall:bindData=" + OpenInstallManager.this.bindData);
                OpenInstallManager.this.sendBindData();
            }
        });
    }

    public final void log(String message) {
        Logger.logWithTag("OpenInstallManager ", message);
    }

    public final void sendBindData() {
        // With empty bindData no request is made, so no response handler posts a retry; only the
        // count check in the runnable ends its own reposting.
        if (TextUtil.isEmpty(this.bindData)) {
            log("send mBindData:" + this.bindData);
            return;
        }
        sendShareRecognition();
    }

    public final void sendShareRecognition() {
        RequestShareRecognitionParam requestShareRecognitionParam = new RequestShareRecognitionParam();
        requestShareRecognitionParam.bind = this.bindData;
        HttpRequests.send(requestShareRecognitionParam, new ResponseResult<>(BaseModel.class), new ResponseCallback<ResponseResult<BaseModel>>() {
            @Override
            public void onSuccess(ResponseResult<BaseModel> response) {
                OpenInstallManager.this.log("sendShareRecognition :" + response.getContent());
                if (response.getResult() != null && response.isSuccess()) {
                    OpenInstallManager.this.handler.removeCallbacks(OpenInstallManager.this.retryRunnable);
                } else {
                    OpenInstallManager.this.handler.postDelayed(OpenInstallManager.this.retryRunnable, 1000L);
                }
            }

            @Override
            public void onFail(int code, String message) {
                OpenInstallManager.this.log("sendShareRecognition onFail:" + code + " msg:" + message);
                OpenInstallManager.this.handler.postDelayed(OpenInstallManager.this.retryRunnable, 1000L);
            }
        }, (byte) 0).subscribe(new DefaultSubscriber<>("sendShareRecognition"));
    }

    @RequestUrl(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/share/recognition")
    public static class RequestShareRecognitionParam extends ParamEntity {
        public String bind;

        public RequestShareRecognitionParam() {
        }
    }
}
