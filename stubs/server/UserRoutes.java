package server;

import java.util.HashMap;
import java.util.Map;

/** User info and track events. */
public class UserRoutes {

    static void register(StubServer s) {
        // id (or the caller's own uid) -> {"user": {...}}
        s.route("App/api/user/info", req -> {
            int id = req.intParam("id", req.uid());
            Map<String, Object> user = s.state().user(id);
            if (user == null) {
                return Reply.error(1002, "user " + id + " not found");
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("user", user);
            return answer;
        });
        // A track event: counted per event name in store "track".
        s.route("App/api/track/upload", req -> {
            String event = req.param("event");
            if (event == null || event.isEmpty()) {
                return Reply.error(499, "no event");
            }
            Map<String, Object> counts = s.state().store("track");
            int count;
            synchronized (counts) {
                count = (Integer) counts.getOrDefault(event, 0) + 1;
                counts.put(event, count);
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("count", count);
            return answer;
        });
    }
}
