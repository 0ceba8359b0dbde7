/*
 * Posts a share record for the room RoomManager currently holds, sending the live id, platform and
 * share type to App/api/live/share/record.
 */
package app.live.main.business.room.stats;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import lib.main.core.network.url.UrlRoute;

/**
 * Records a successful share of the current room with the server.
 */
public class ShareReporter {
    public static void trackShareSuccess(String platform, String shareType) {
        RecordShareParam param = new RecordShareParam();
        param.live_id = RoomManager.getInstance().getLiveId();
        param.platform = platform;
        param.type = shareType;
        // subscribe() is called with no handler, so the answer is not read and neither success nor
        // failure reaches the caller.
        HttpSender.post(param, BaseModel.class).subscribe();
    }

    @UrlRoute.Path(urlKey = "App/api/live/share/record", builder = InkeDefaultURLBuilder.class)
    public static class RecordShareParam extends ParamEntity {
        public String live_id;
        public String platform;
        public String type;
    }
}
