package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Room panels: announcements and backgrounds, admin lists, fans push and notify, report reasons,
 * share records and the share template. State lives in store "room": "announce:LIVE" (title,
 * announcement, bg_id), "admins:LIVE" (uids the owner named), "push:LIVE" and "notify:UID"
 * (notices sent), "shares:LIVE:PLATFORM" (successful shares).
 */
public class RoomRoutes {
    static final int BACKGROUNDS = 4;
    static final int PUSH_LIMIT = 5;
    static final int NOTIFY_LIMIT = 3;

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        Map<String, Object> room = s.state().store("room");
        s.route("App/api/live/announcement/get", req -> {
            Map<String, Object> a = announcement(room, req.param("live_id"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("title", a.get("title"));
            answer.put("announcement", a.get("announcement"));
            answer.put("bg", background(s, (Integer) a.get("bg_id")));
            return answer;
        });
        // announce_type: 1 title, 2 content, 4 background, added up.
        s.route("App/api/live/announcement/update", req -> {
            int type = req.intParam("announce_type", 0);
            String title = req.param("title");
            String content = req.param("content");
            int bg = req.intParam("bg_id", 0);
            if ((type & 1) != 0 && (title == null || title.isEmpty() || title.length() > 15)) {
                return Reply.error(1101, "房间标题需为1-15个字");
            }
            if ((type & 2) != 0 && content != null && content.length() > 300) {
                return Reply.error(1102, "公告最多300个字");
            }
            if ((type & 4) != 0 && (bg < 1 || bg > BACKGROUNDS)) {
                return Reply.error(1103, "背景不存在");
            }
            Map<String, Object> a = announcement(room, req.param("live_id"));
            if ((type & 1) != 0) {
                a.put("title", title);
            }
            if ((type & 2) != 0) {
                a.put("announcement", content == null ? "" : content);
            }
            if ((type & 4) != 0) {
                a.put("bg_id", bg);
            }
            return new HashMap<>();
        });
        s.route("App/api/live/background/list", req -> {
            List<Object> list = new ArrayList<>();
            for (int id = 1; id <= BACKGROUNDS; id++) {
                list.add(background(s, id));
            }
            return Map.of("backgrounds", list);
        });
        s.route("App/api/live/admin/list", req -> {
            List<Object> admins = new ArrayList<>();
            for (Object uid : list(room, "admins:" + req.param("live_id"))) {
                Map<String, Object> user = s.state().user((Integer) uid);
                if (user != null) {
                    admins.add(user);
                }
            }
            return Map.of("admins", admins);
        });
        // live_id, id: the room's owner (the caller) names user id an admin of the room (once).
        s.route("App/api/live/admin/add", req -> {
            int id = req.intParam("id", 0);
            boolean owner = false;
            synchronized (s.state().store("home").get("rooms")) {
                for (Map<?, ?> r : (List<Map<?, ?>>) s.state().store("home").get("rooms")) {
                    owner |= r.get("id").equals(req.param("live_id")) && ((Map<?, ?>) r.get("creator")).get("id").equals(req.uid());
                }
            }
            if (req.uid() == 0 || !owner) {
                return Reply.error(1202, "只有房主可以设置管理员");
            }
            if (s.state().user(id) == null) {
                return Reply.error(1002, "user " + id + " not found");
            }
            Collection<Object> admins;
            synchronized (room) {
                admins = (Collection<Object>) room.computeIfAbsent("admins:" + req.param("live_id"), k -> new LinkedHashSet<>());
                admins.add(id);
            }
            return Map.of("count", admins.size());
        });
        // type "push": the room's fans (key live_id), "notify": the caller's own fans.
        s.route("App/api/live/fans/notice_info", req -> notice(room, req, false));
        s.route("App/api/live/fans/notice", req -> notice(room, req, true));
        s.route("App/api/live/report/reasons", req -> Map.of("reasons", "user".equals(req.param("type"))
                ? Arrays.asList("骚扰谩骂", "色情低俗", "诈骗", "其他")
                : Arrays.asList("色情低俗", "政治敏感", "广告引流", "其他")));
        s.route("App/api/live/share/record", req -> {
            String key = "shares:" + req.param("live_id") + ":" + req.param("platform");
            int count;
            synchronized (room) {
                count = (Integer) room.getOrDefault(key, 0) + 1;
                room.put(key, count);
            }
            return Map.of("count", count);
        });
        s.route("App/api/share/template", req -> {
            Map<String, Object> tip = Map.of("type", "title_block", "content", "分享给好友，一起来玩");
            return Map.of("marks", List.of(), "tips", List.of(tip));
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> announcement(Map<String, Object> room, String liveId) {
        synchronized (room) {
            return (Map<String, Object>) room.computeIfAbsent("announce:" + liveId, k -> {
                Map<String, Object> a = new HashMap<>();
                a.put("title", "");
                a.put("announcement", "");
                a.put("bg_id", 1);
                return a;
            });
        }
    }

    static Map<String, Object> background(StubServer s, int id) {
        Map<String, Object> bg = new HashMap<>();
        bg.put("id", id);
        bg.put("pre_pic", s.state().picture("bg" + id));
        bg.put("pic", s.state().picture("bg" + id));
        return bg;
    }

    @SuppressWarnings("unchecked")
    static Collection<Object> list(Map<String, Object> room, String key) {
        Object value = room.get(key);
        return value == null ? new ArrayList<>() : (Collection<Object>) value;
    }

    /**
     * Left today = limit - sent; status 1 while some are left. count is how many fans hear of it.
     */
    static Object notice(Map<String, Object> room, Request req, boolean send) {
        boolean push = "push".equals(req.param("type"));
        String key = push ? "push:" + req.param("live_id") : "notify:" + req.uid();
        // The caller's fans: the users who follow him (HomeRoutes' "relations").
        int fans = 0;
        List<?> relations = (List<?>) req.server().state().store("home").get("relations");
        synchronized (relations) {
            for (Object r : relations) {
                fans += ((int[]) r)[1] == req.uid() ? 1 : 0;
            }
        }
        int sent;
        synchronized (room) {
            sent = (Integer) room.getOrDefault(key, 0);
            if (send) {
                if (sent >= (push ? PUSH_LIMIT : NOTIFY_LIMIT)) {
                    return Reply.error(1201, "今日次数已用完");
                }
                room.put(key, ++sent);
            }
        }
        int remain = (push ? PUSH_LIMIT : NOTIFY_LIMIT) - sent;
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", remain > 0 ? 1 : 0);
        answer.put("count", fans);
        answer.put("remain", remain);
        if (send) {
            answer.put("message", "已通知" + fans + "位粉丝");
        }
        return answer;
    }
}
