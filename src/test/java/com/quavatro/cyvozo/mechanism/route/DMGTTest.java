package com.quavatro.cyvozo.mechanism.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.plugin.model.FromEntityFactory;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DMGTTest {

    @Test
    public void routesToScreensOutsideTheProgramStartViewIntentsWithTheArguments() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveModel live = new LiveModel();
        live.id = "L7";

        DMGT.enterRoom(activity, live, FromEntityFactory.HOME.forEnterRoom());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri uri = intent.getData();
        assertEquals("cyvozo://room/enter", uri.getScheme() + "://" + uri.getAuthority() + uri.getPath());
        assertEquals("L7", uri.getQueryParameter("live_id"));
        assertEquals("home_enter_room", uri.getQueryParameter("from"));

        boolean[] dismissed = {false};
        DMGT.openReport(activity, true, 42, "L7", new ArrayList<>(Arrays.asList("a", "b")), d -> dismissed[0] = true, "room");
        uri = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("report", uri.getAuthority());
        assertEquals("42", uri.getQueryParameter("creator_id"));
        assertEquals("a,b", uri.getQueryParameter("reasons"));
        assertTrue(dismissed[0]);
    }

    @Test
    public void webRouteOpensTheWebScreenWithTheAccountAddedToTheUrl() {
        LoginResultModel login = new LoginResultModel();
        login.uid = 501;
        login.session = "s501";
        UserManager.getInstance().setLoginResult(login);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DMGT.openWeb(activity, "Help", "http://127.0.0.1:1/h5/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InKeWebActivity.class.getName(), intent.getComponent().getClassName());
        InKeWebActivity web = Robolectric.buildActivity(InKeWebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:1/h5/page?uid=501&session=s501", shadowOf(webView).getLastLoadedUrl());
        UserManager.getInstance().logout();
    }
}
