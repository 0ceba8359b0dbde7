package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Home and user lists: banners, tags, rooms per tag, recent page cards, room creation, super
 * admin, fans and follows, the badge (verify) selection. State lives in store "home".
 */
public class HomeRoutes {

    static final String[] TAGS = {"推荐", "交友", "点唱", "电台", "游戏", "情感"};

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        Map<String, Object> home = s.state().store("home");
        List<Map<String, Object>> rooms = new ArrayList<>();
        home.put("rooms", rooms);
        List<int[]> relations = new ArrayList<>();
        home.put("relations", relations);
        home.put("super_admins", ConcurrentHashMap.newKeySet());
        // A few rooms per tag so that the tag pages and the recent list have something to show.
        for (int t = 0; t < TAGS.length; t++) {
            for (int i = 0; i < 4; i++) {
                rooms.add(room(s, rooms.size() + 1, t + 1, 0, TAGS[t] + "房间" + (i + 1)));
            }
        }

        // position ("home", "verify") -> {"banners":[{id,image,link,title}]}, one per tag for home.
        s.route("App/api/home/banners", req -> {
            String position = req.param("position") == null ? "home" : req.param("position");
            List<Map<String, Object>> banners = new ArrayList<>();
            int n = "home".equals(position) ? 2 : 1;
            for (int i = 1; i <= n; i++) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("id", i);
                b.put("title", position + " banner " + i);
                b.put("image", s.state().picture(position + "banner" + i));
                b.put("link", s.baseUrl() + "h5/" + position + "/" + i);
                banners.add(b);
            }
            return Map.of("banners", banners);
        });
        // key -> a plain PNG picture (portraits, gift icons, banners, room backgrounds), its colour from the key.
        s.route("App/api/picture", req -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((String.valueOf(req.param("key")).hashCode() * 0x9E3779B9 >>> 8) / (float) (1 << 24), 0.5f, 0.8f)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Reply.bytes("image/png", png.toByteArray());
        });
        // count, offset -> {"tags":[{tagid,tag_name}]}
        s.route("App/api/home/tags", req -> {
            int count = req.intParam("count", TAGS.length);
            int offset = req.intParam("offset", 0);
            List<Map<String, Object>> tags = new ArrayList<>();
            for (int i = offset; i < TAGS.length && tags.size() < count; i++) {
                tags.add(Map.of("tagid", i + 1, "tag_name", TAGS[i]));
            }
            return Map.of("tags", tags);
        });
        // tagid, offset, count -> {"lives":[room...]}
        s.route("App/api/home/tag/rooms", req -> {
            int tagid = req.intParam("tagid", 0);
            List<Map<String, Object>> lives = new ArrayList<>();
            synchronized (rooms) {
                for (Map<String, Object> r : rooms) {
                    if (tagid == 0 || r.get("tag_id").equals(tagid)) {
                        lives.add(r);
                    }
                }
            }
            return Map.of("lives", page(lives, req.intParam("offset", 0), req.intParam("count", 20)));
        });
        // offset, count -> {"cards":[{type,span,live}]}: the caller's own room first, then the
        // newest rooms.
        s.route("App/api/home/recent", req -> {
            int uid = req.uid();
            List<Map<String, Object>> cards = new ArrayList<>();
            synchronized (rooms) {
                for (int i = rooms.size() - 1; i >= 0; i--) {
                    Map<String, Object> r = rooms.get(i);
                    Map<String, Object> card = new LinkedHashMap<>();
                    card.put("type", 1);
                    card.put("span", 1);
                    card.put("live", r);
                    if (uid != 0 && ((Map<String, Object>) r.get("creator")).get("id").equals(uid)) {
                        cards.add(0, card);
                    } else {
                        cards.add(card);
                    }
                }
            }
            return Map.of("cards", page(cards, req.intParam("offset", 0), req.intParam("count", 20)));
        });
        // Creates the caller's room on first call (first_create true), else returns it again.
        s.route("App/api/live/create", req -> {
            int uid = req.uid();
            if (uid == 0) {
                return Reply.error(1001, "请先登录后再创建房间");
            }
            synchronized (rooms) {
                for (Map<String, Object> r : rooms) {
                    if (((Map<String, Object>) r.get("creator")).get("id").equals(uid)) {
                        Map<String, Object> again = new LinkedHashMap<>(r);
                        again.put("first_create", false);
                        return Map.of("live", again);
                    }
                }
                Map<String, Object> user = s.state().user(uid);
                Map<String, Object> r = room(s, rooms.size() + 1, 1, uid, (user == null ? "user" + uid : user.get("nick")) + "的房间");
                rooms.add(r);
                Map<String, Object> first = new LinkedHashMap<>(r);
                first.put("first_create", true);
                return Map.of("live", first);
            }
        });
        s.route("App/api/user/super_admin", req ->
                Map.of("is_super_admin", ((Set<Integer>) home.get("super_admins")).contains(req.uid())));
        // id: the caller follows user id (once).
        s.route("App/api/user/relation/follow", req -> {
            int id = req.intParam("id", 0);
            if (req.uid() == 0 || s.state().user(id) == null) {
                return Reply.error(1002, "user " + id + " not found");
            }
            synchronized (relations) {
                if (relations.stream().noneMatch(r -> r[0] == req.uid() && r[1] == id)) {
                    relations.add(new int[]{req.uid(), id});
                }
            }
            return new HashMap<>();
        });
        // type 1 (whom the caller follows) or 2 (the caller's fans), in follow order; count users
        // after the one with id before_id (0: from the start) -> {"users":[user...]}.
        s.route("App/api/user/relation/list", req -> {
            int uid = req.uid();
            boolean fans = req.intParam("type", 1) == 2;
            List<Map<String, Object>> users = new ArrayList<>();
            synchronized (relations) {
                for (int[] r : relations) {
                    if (r[fans ? 1 : 0] == uid && s.state().user(r[fans ? 0 : 1]) != null) {
                        users.add(s.state().user(r[fans ? 0 : 1]));
                    }
                }
            }
            int offset = 0;
            int beforeId = req.intParam("before_id", 0);
            for (int i = 0; i < users.size() && beforeId != 0; i++) {
                if (users.get(i).get("id").equals(beforeId)) {
                    offset = i + 1;
                }
            }
            return Map.of("users", page(users, offset, req.intParam("count", 20)));
        });
        // id: the badge the caller shows; it must be one of the user's verify_list when he has one.
        s.route("App/api/user/verify/select", req -> {
            int id = req.intParam("id", 0);
            Map<String, Object> user = s.state().user(req.uid());
            if (user == null) {
                return Reply.error(1003, "请先登录");
            }
            Object list = user.get("verify_list");
            boolean known = id > 0;
            if (known && list instanceof List) {
                known = false;
                for (Object v : (List<?>) list) {
                    known |= v instanceof Map && String.valueOf(((Map<?, ?>) v).get("id")).replace(".0", "").equals(String.valueOf(id));
                }
            }
            if (!known) {
                return Reply.error(1004, "勋章 " + id + " 不存在");
            }
            user.put("rank_veri", id);
            return new HashMap<>();
        });
    }

    static <T> List<T> page(List<T> all, int offset, int count) {
        int from = Math.max(0, Math.min(offset, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, count))));
    }

    static Map<String, Object> room(StubServer s, int n, int tagId, int creator, String name) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", "room" + n);
        r.put("show_id", 100000 + n);
        r.put("name", name);
        r.put("tag_id", tagId);
        r.put("online_users", n * 7 % 50);
        r.put("live_type", "audiolive");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", creator);
        c.put("nick", creator == 0 ? "主播" + n : "user" + creator);
        c.put("portrait", creator == 0 ? s.state().picture("host" + n) : s.state().user(creator).get("portrait"));
        r.put("creator", c);
        return r;
    }
}
