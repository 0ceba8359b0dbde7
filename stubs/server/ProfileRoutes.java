package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Albums (photos with a review state: 0 waiting, 1 approved), uploaded files served back by url,
 * the black list and CP names. All in store "profile": "album:UID" a list of {pic,state},
 * "upload:N" {type,bytes}, "black:UID" a set of uids, "cpname:UID:PARTNER" a name.
 */
public class ProfileRoutes {

    /** The longest CP name, as EditCpNameActivity counts it. */
    static final int CP_NAME_MAX = 4;

    static void register(StubServer s) {
        Map<String, Object> store = s.state().store("profile");

        // The file bytes as the body -> {"url": where it is served}.
        s.route("App/api/upload/image", req -> {
            if (req.body().length == 0) {
                return Reply.error(1, "empty file");
            }
            int id;
            synchronized (store) {
                id = (Integer) store.getOrDefault("uploads", 0) + 1;
                store.put("uploads", id);
            }
            String type = req.contentType.isEmpty() ? "application/octet-stream" : req.contentType;
            store.put("upload:" + id, new Object[]{type, req.body()});
            return answer("url", s.baseUrl() + "App/api/upload/file?id=" + id);
        });
        s.route("App/api/upload/file", req -> {
            Object[] file = (Object[]) store.get("upload:" + req.param("id"));
            if (file == null) {
                return Reply.error(404, "no file " + req.param("id"));
            }
            return Reply.bytes((String) file[0], (byte[]) file[1]);
        });

        // id (or the caller) -> {"pics":[{"pic","state"}]} in the order added.
        s.route("App/api/user/album/get", req -> answer("pics", album(store, req.intParam("id", req.uid()))));
        // The caller's album gets url as a new photo waiting for review.
        s.route("App/api/user/album/add", req -> {
            if (req.uid() == 0) {
                return Reply.error(401, "not logged in");
            }
            List<Map<String, Object>> pics = album(store, req.uid());
            synchronized (pics) {
                pics.add(photo(req.param("url")));
            }
            return answer("state", 0);
        });
        // The photo at position in the caller's album becomes url, waiting for review again; the
        // slot just past the last photo takes a new one.
        s.route("App/api/user/album/replace", req -> {
            List<Map<String, Object>> pics = album(store, req.uid());
            int position = req.intParam("position", -1);
            synchronized (pics) {
                if (req.uid() == 0 || position < 0 || position > pics.size()) {
                    return Reply.error(404, "no photo " + position);
                }
                if (position == pics.size()) {
                    pics.add(photo(req.param("url")));
                } else {
                    pics.set(position, photo(req.param("url")));
                }
            }
            return answer("state", 0);
        });
        s.route("App/api/user/album/delete", req -> {
            List<Map<String, Object>> pics = album(store, req.uid());
            int position = req.intParam("position", -1);
            synchronized (pics) {
                if (req.uid() == 0 || position < 0 || position >= pics.size()) {
                    return Reply.error(404, "no photo " + position);
                }
                pics.remove(position);
            }
            return new HashMap<>();
        });

        // uids (comma separated) join or leave the caller's black list -> {"uids": the list}.
        s.route("App/api/user/blacklist/add", req -> changeBlackList(store, req, true));
        s.route("App/api/user/blacklist/remove", req -> changeBlackList(store, req, false));

        // The caller's name for the CP partner id: verify checks it, edit checks and keeps it.
        s.route("App/api/cp/name/verify", req -> checkCpName(req.param("name")));
        s.route("App/api/cp/name/edit", req -> {
            Object answer = checkCpName(req.param("name"));
            if (answer instanceof Reply) {
                return answer;
            }
            store.put("cpname:" + req.uid() + ":" + req.intParam("id", 0), ((Map<?, ?>) answer).get("name"));
            return answer;
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> album(Map<String, Object> store, int uid) {
        return (List<Map<String, Object>>) store.computeIfAbsent("album:" + uid, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static Set<Integer> blackList(Map<String, Object> store, int uid) {
        return (Set<Integer>) store.computeIfAbsent("black:" + uid, k -> new LinkedHashSet<>());
    }

    private static Map<String, Object> photo(String url) {
        Map<String, Object> photo = new HashMap<>();
        photo.put("pic", url);
        photo.put("state", 0);
        return photo;
    }

    private static Object changeBlackList(Map<String, Object> store, Request req, boolean add) {
        if (req.uid() == 0) {
            return Reply.error(401, "not logged in");
        }
        Set<Integer> black = blackList(store, req.uid());
        synchronized (black) {
            for (String uid : String.valueOf(req.param("uids")).split(",")) {
                if (!uid.trim().isEmpty()) {
                    if (add) {
                        black.add(Integer.parseInt(uid.trim()));
                    } else {
                        black.remove(Integer.parseInt(uid.trim()));
                    }
                }
            }
            return answer("uids", new ArrayList<>(black));
        }
    }

    private static Object checkCpName(String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty() || trimmed.codePointCount(0, trimmed.length()) > CP_NAME_MAX) {
            return Reply.error(1, "the name takes 1 to " + CP_NAME_MAX + " characters");
        }
        return answer("name", trimmed);
    }

    private static Map<String, Object> answer(String key, Object value) {
        Map<String, Object> answer = new HashMap<>();
        answer.put(key, value);
        return answer;
    }
}
