/*
 * Fetches the connection configuration and hands it out. schedule() runs requestConfig on the
 * computation scheduler after 1 second and then every 30 seconds; the volatile requesting flag
 * makes a call return at once while an earlier request is still outstanding. On a successful
 * response, applyConfig logs the ConnConfig and passes its UA hosts, SA slot hosts and the config
 * itself to four static receivers.
 */
package com.quavatro.cyvozo.conn.config;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.mechanism.helper.CrashReportAction1;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import f.l.b.a0.h.n_2;
import f.l.b.a0.i.f_2;
import f.l.b.a0.i.h_2;
import f.l.b.a0.i.i_2;
import f.l.b.m0.k.b;
import f.l.b.m0.l.g_2;
import f.l.b.o0.f.u.c_2;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

public class ConnConfigManager {
    public volatile static boolean requesting;

    public static boolean isRequesting() {
        return requesting;
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setRequesting(boolean requesting) {
        ConnConfigManager.requesting = requesting;
        return requesting;
    }

    public static void schedule() {
        RxExecutors.Computation.schedulePeriodically((Action0) ConnConfigManager::requestConfig, 1, 30, TimeUnit.SECONDS);
    }


    public static void requestConfig() {

        if (requesting) {
            return;
        }
        requesting = true;
        ReqConnHost reqConnHost = new ReqConnHost();
        // The request carries the session value from n_2.a_10.a.
        reqConnHost.session = n_2.a_10.a;
        g_2.b(reqConnHost, new c_2<ConnConfig>(ConnConfig.class), null, (byte) 0)
                .subscribe(response -> {
                    b.a(requesting);
                    try {
                        // Success needs a non-null response, response.f() true and a non-null
                        // body; otherwise nothing is applied.
                        boolean isSuccess = response != null && response.f()
                                && response.r() != null;
                        if (isSuccess) {
                            applyConfig(response);
                        }
                    } finally {
                        requesting = false;
                        b.a(!requesting);
                    }
                }, new CrashReportAction1("") {
                    @Override
                    public void call(Throwable throwable) {
                        b.a(isRequesting());
                        try {
                            super.call(throwable);
                        } finally {
                            setRequesting(false);
                            b.a(!isRequesting());
                        }
                    }
                });
    }

    public static void applyConfig(c_2<ConnConfig> connConfig) {
        // Assumes a non-null body, which requestConfig checks before calling.
        ConnConfig data = connConfig.r();
        f.l.b.k0.a.g("长链接ip更新", data);
        i_2.c(data.getUaHost());
        h_2.d(data.getSaSlotHost());
        f_2.b(data);
        f.l.b.a0.i.g_2.c(data);
    }

    /**
     * Request parameters bound to the "Serviceik/time/getconfig" URL key; the private constructor
     * limits creation to this class.
     */
    @f.l.b.o0.a.a.b(
            builder = InkeDefaultURLBuilder.class,
            urlKey = "Serviceik/time/getconfig")
    public static class ReqConnHost extends ParamEntity {
        public int session;

        private ReqConnHost() {
        }
    }
}
