package com.quavatro.cyvozo.mechanism.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.user.UserManager;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.network.model.ApiResponse;
import lib.main.core.network.url.UrlRoute;
import okhttp3.HttpUrl;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpSenderTest {
    private StubServer server;

    @UrlRoute.Path(urlKey = "App/api/user/info", builder = InkeDefaultURLBuilder.class)
    public static class InfoParam extends ParamEntity {
        public int id;
    }

    public static class InfoModel extends BaseModel {
        public UserModel user;
    }

    @Before
    public void setUp() {
        server = StubServer.start(0);
        System.setProperty("cyvozo.base_url", server.baseUrl());
        LoginResultModel login = new LoginResultModel();
        login.uid = server.state().userFor("phone:1380000");
        login.session = server.state().newSession(login.uid);
        UserManager.getInstance().setLoginResult(login);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("cyvozo.base_url");
    }

    private ApiResponse<InfoModel> fetch(int id) throws InterruptedException {
        InfoParam param = new InfoParam();
        param.id = id;
        AtomicReference<ApiResponse<InfoModel>> answer = new AtomicReference<>();
        HttpSender.get(param, InfoModel.class).subscribe(answer::set);
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void urlCarriesKeyFieldsUidAndSession() {
        InfoParam param = new InfoParam();
        param.id = 7;
        HttpUrl url = HttpSender.buildRequest(false, param).url();
        assertEquals(server.baseUrl() + "App/api/user/info", url.newBuilder().query(null).build().toString());
        assertEquals("7", url.queryParameter("id"));
        assertEquals(String.valueOf(UserManager.getInstance().getUid()), url.queryParameter("uid"));
        assertEquals(UserManager.getInstance().getSession(), url.queryParameter("session"));
    }

    @Test
    public void answerIsParsedAndDmErrorMakesFailure() throws Exception {
        int uid = UserManager.getInstance().getUid();
        ApiResponse<InfoModel> ok = fetch(uid);
        assertTrue(ok.success);
        assertEquals(uid, ok.getData().user.id);

        ApiResponse<InfoModel> missing = fetch(1);
        assertFalse(missing.success);
        assertEquals(1002, missing.getErrorCode());
        assertEquals("user 1 not found", missing.errorMessage);
        assertEquals(1002, missing.getResultEntity().dm_error);
    }
}
