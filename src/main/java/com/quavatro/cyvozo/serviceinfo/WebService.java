/*
 * Builds the HTTP requests that fetch the service info model, returned as Rx observables. One
 * request resolves its address from the "LIVE_SERVICEINFO" URL key and sends the caller's md5. The
 * other sends an empty md5 to a URL the caller supplies. Both parse their responses through
 * ServiceInfoCallback.
 */
package com.quavatro.cyvozo.serviceinfo;

import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.annotation.RequestInfo;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.response.HttpResult;
import com.quavatro.cyvozo.serviceinfo.model.ServiceInfoModel;

import org.json.JSONObject;

import rx.Observable;

class WebService {

    /**
     * The endpoint is looked up by this URL key through InkeDefaultURLBuilder.
     */
    @RequestInfo(urlKey = "LIVE_SERVICEINFO", builder = InkeDefaultURLBuilder.class)
    private static class ReqServiceInfoParam extends ParamEntity {
        public String md5 = "";
    }

    private static class ServiceInfoCallback extends HttpResult<ServiceInfoModel> {
        ServiceInfoCallback() {
            super(ServiceInfoModel.class);
        }

        /**
         * Delegates to ServiceInfoParser and stores its result as the model. Parsing counts as
         * failed only when the parser returns null.
         */
        @Override
        public boolean parse(String result, JSONObject jsonObject) {
            ServiceInfoModel serviceInfo = ServiceInfoParser.parse(result);
            this.model = serviceInfo;
            return serviceInfo != null;
        }
    }

    /**
     * This type has no URL key, so the caller must set requestUrl before sending, as
     * requestServiceInfoFromUrl does.
     */
    @RequestInfo(builder = InkeDefaultURLBuilder.class)
    private static class ReqServiceInfoFromBkParam extends ParamEntity {
        public String md5 = "";
    }

    static Observable<HttpResult<ServiceInfoModel>> requestServiceInfoFromUrl(String url) {
        ReqServiceInfoFromBkParam reqServiceInfoFromBkParam = new ReqServiceInfoFromBkParam();
        reqServiceInfoFromBkParam.md5 = "";
        reqServiceInfoFromBkParam.requestUrl = url;
        return HttpSender.send(reqServiceInfoFromBkParam, new ServiceInfoCallback(), null, (byte) 0);
    }

    static Observable<HttpResult<ServiceInfoModel>> requestServiceInfo(String md5) {
        ReqServiceInfoParam reqServiceInfoParam = new ReqServiceInfoParam();
        reqServiceInfoParam.md5 = md5;
        return HttpSender.send(reqServiceInfoParam, new ServiceInfoCallback(), null, (byte) 0);
    }
}
