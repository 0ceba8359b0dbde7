/*
 * Wraps two server calls on a room's announcement, covering title, content and background. The
 * single instance fills a parameter object from its arguments and passes it to HttpSender. The get
 * call uses GET and the update call uses POST, and each returns the Observable of the parsed
 * reply. The annotation on each parameter class ties it to its path and URL builder.
 */
package app.core.shared.business.live.data.network.api;

import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network.model.ApiResponse;
import lib.main.core.network.url.UrlRoute;
import rx.Observable;

/**
 * Reads and changes a room's title, announcement and background.
 */
public class LiveAnnouncementApi {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one instance.
     */
    private static final LiveAnnouncementApi INSTANCE = new LiveAnnouncementApi();

    public static LiveAnnouncementApi getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the announcement of one room, identified by its live id, types and creator. The
     * reply is parsed as a LiveAnnouncementModel.
     */
    public Observable<ApiResponse<LiveAnnouncementModel>> getLiveAnnouncement(String liveId, String liveType, String subLiveType, int creatorId) {
        GetParam param = new GetParam();
        param.live_id = liveId;
        param.live_type = liveType;
        param.sub_live_type = subLiveType;
        param.creator_id = creatorId;
        return HttpSender.get(param, LiveAnnouncementModel.class);
    }

    /**
     * announceType says what changed: 1 title, 2 content, 4 background, added up.
     */
    public Observable<ApiResponse<BaseModel>> updateLiveAnnouncement(String liveId, int announceType, String liveType, String title, String content, String subLiveType, int bgId) {
        // Every field is sent whatever announceType says. For example, changing the title and the
        // background gives 1 + 4 = 5, with content still sent as passed.
        UpdateParam param = new UpdateParam();
        param.live_id = liveId;
        param.announce_type = announceType;
        param.live_type = liveType;
        param.title = title;
        param.content = content;
        param.sub_live_type = subLiveType;
        param.bg_id = bgId;
        // The reply only carries success or error, parsed as a BaseModel.
        return HttpSender.post(param, BaseModel.class);
    }

    @UrlRoute.Path(urlKey = "App/api/live/announcement/get", builder = InkeDefaultURLBuilder.class)
    public static class GetParam extends ParamEntity {
        public String live_id;
        public String live_type;
        public String sub_live_type;
        public int creator_id;
    }

    @UrlRoute.Path(urlKey = "App/api/live/announcement/update", builder = InkeDefaultURLBuilder.class)
    public static class UpdateParam extends ParamEntity {
        public String live_id;
        public int announce_type;
        public String live_type;
        public String title;
        public String content;
        public String sub_live_type;
        public int bg_id;
    }
}
