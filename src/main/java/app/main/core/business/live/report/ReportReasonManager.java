/*
 * Keeps two server-provided reason lists, one for rooms and one for users, in a lazily created
 * singleton. load starts two independent GETs, and each replaces its list in place on success, so
 * a list already taken from getReasons shows the new contents once the answer arrives. Before an
 * answer, or after a failed one, a list keeps its earlier contents, which are empty at first.
 */
package app.main.core.business.live.report;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpSender;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.ArrayList;
import java.util.List;

import lib.main.core.network.url.UrlRoute;

/**
 * The report reasons the server offers, for rooms and for users; loaded when a room is entered.
 */
public class ReportReasonManager {
    private static ReportReasonManager instance;
    private final ArrayList<String> roomReasons = new ArrayList<>();
    private final ArrayList<String> userReasons = new ArrayList<>();

    public static synchronized ReportReasonManager getInstance() {
        if (instance == null) {
            instance = new ReportReasonManager();
        }
        return instance;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes the kept
     * reasons.
     */
    public ArrayList<String> getReasons(boolean fromRoom) {
        return fromRoom ? roomReasons : userReasons;
    }

    public void load() {
        load("room", roomReasons);
        load("user", userReasons);
    }

    private void load(String type, ArrayList<String> into) {
        ReasonParam param = new ReasonParam();
        param.type = type;
        HttpSender.get(param, ReasonModel.class).subscribe(response -> {
            // A null reasons field is treated like a failure and leaves the list as it was.
            if (response.success && response.getModel().reasons != null) {
                into.clear();
                into.addAll(response.getModel().reasons);
            }
        });
    }

    @UrlRoute.Path(urlKey = "App/api/live/report/reasons", builder = InkeDefaultURLBuilder.class)
    public static class ReasonParam extends ParamEntity {
        public String type;
    }

    public static class ReasonModel extends BaseModel {
        public List<String> reasons;
    }
}
