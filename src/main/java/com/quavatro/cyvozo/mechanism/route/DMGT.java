package com.quavatro.cyvozo.mechanism.route;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

import java.util.ArrayList;

/**
 * The app's routes. Screens this program holds open by class; a route to a screen it does not
 * hold (rooms, search, report, room data and template pages, new-device check) starts an
 * ACTION_VIEW intent with the route URI cyvozo://&lt;route&gt;?&lt;the call's arguments&gt;, for
 * whatever handles that screen.
 */
public class DMGT {

    public static final String SCHEME = "cyvozo";

    public static void openWeb(Context context, String title, String url) {
        WebKitParam param = new WebKitParam(url);
        param.title = title;
        InKeWebActivity.openLink(context, param);
    }

    /** A null live (LoginDialogActivity after a login) routes without a room id. */
    public static void enterRoom(Context context, LiveModel live, FromEntity from) {
        route(context, "room/enter", "live_id", live == null ? null : live.id, "from", from == null ? null : from.getFrom());
    }

    public static void openLive(Context context, LiveModel live) {
        enterRoom(context, live, live == null ? null : live.fromEntity);
    }

    public static void openSearch(Context context, String keyword, String from) {
        route(context, "search", "keyword", keyword, "from", from);
    }

    public static void openShareToHome(Activity activity, LiveModel live) {
        route(activity, "room/share_to_home", "live_id", live.id);
    }

    public static void openRoomDataPage(Context context, String liveId) {
        route(context, "room/data", "live_id", liveId);
    }

    public static void openRoomTemplatePage(Context context, String liveId, int mode) {
        route(context, "room/template", "live_id", liveId, "mode", String.valueOf(mode));
    }

    public static void openNewDeviceVerify(Context context, String phone, String countryCode) {
        route(context, "login/new_device_verify", "phone", phone, "country_code", countryCode);
    }

    /** The report screen is handed the reasons; the caller's report step ends once it is handed over. */
    public static void openReport(Activity activity, boolean fromRoom, int creatorId, String liveId, ArrayList<String> reasons,
                                  DialogInterface.OnDismissListener onDismiss, String from) {
        route(activity, "report", "from_room", String.valueOf(fromRoom), "creator_id", String.valueOf(creatorId),
                "live_id", liveId, "reasons", reasons == null ? null : TextUtils.join(",", reasons), "from", from);
        if (onDismiss != null) {
            onDismiss.onDismiss(null);
        }
    }

    /**
     * Called when a screen that may have been opened from a push closes: a screen started from a
     * push (LaunchSource) with no main screen alive goes back to the main screen.
     */
    public static void backToMainIfFromPush(Activity activity) {
        if (!MainActivity.isAlive && LaunchSource.source == LaunchSource.FROM_PUSH) {
            LaunchSource.setSource(0);
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }

    /** Starts ACTION_VIEW with cyvozo://path?name=value...; null values are left out. */
    static void route(Context context, String path, String... namesAndValues) {
        Uri.Builder uri = Uri.parse(SCHEME + "://" + path).buildUpon();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                uri.appendQueryParameter(namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
