package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gift wall: the gift catalogue (gifts, score gifts, special gifts of a live), tip configs
 * and level letters read from it, each user's bag and balance, and the ends of continuous sends.
 */
public class GiftRoutes {

    /** id, name, gold, type, bundle, from_type; 100+ are score gifts. */
    private static final Object[][] CATALOGUE = {
            {1, "Rose", 1, 1, 1, 0}, {2, "Heart", 10, 0, 1, 0}, {3, "Bouquet", 10, 1, 10, 0},
            {4, "Lucky box", 50, 5, 1, 1}, {5, "Castle", 520, 0, 1, 2},
            {101, "Star", 5, 0, 1, 1}, {102, "Moon", 20, 1, 1, 1}};

    static void register(StubServer s) {
        s.route("App/api/gift/list", req -> answer("gifts", gifts(s, 1, 99)));
        s.route("App/api/gift/score_list", req -> answer("gifts", gifts(s, 100, 199)));
        // The special tab of a live: its own copies of the catalogue's first gifts.
        s.route("App/api/gift/special", req -> {
            String liveId = req.param("live_id");
            if (liveId == null || liveId.isEmpty()) {
                return Reply.error(499, "live_id missing");
            }
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("tab_id", 100 + Math.floorMod(liveId.hashCode(), 100));
            tab.put("tab_name", "Live " + liveId);
            tab.put("gifts", gifts(s, 1, 2));
            List<Object> tabs = new ArrayList<>();
            tabs.add(tab);
            return answer("tabs", tabs);
        });
        // A tip for each gift of 10 gold or more: a heart-gift banner linking to the gift's page.
        s.route("App/api/gift/tip_configs", req -> {
            List<Object> configs = new ArrayList<>();
            for (Map<String, Object> gift : gifts(s, 1, 99)) {
                if ((Integer) gift.get("gold") < 10) {
                    continue;
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("can_show", true);
                info.put("image_url", "");
                info.put("highlight_text", gift.get("name") + " ");
                info.put("highlight_text_color", "");
                info.put("text", "lights up the room");
                info.put("background_url", "");
                info.put("jump_url", s.baseUrl() + "gift/" + gift.get("id"));
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("id", 1000 + (Integer) gift.get("id"));
                config.put("gift_id", gift.get("id"));
                config.put("deliverable", (Integer) gift.get("gold") <= balance(s, req.uid()));
                config.put("info", info);
                configs.add(config);
            }
            return answer("configs", configs);
        });
        // The level letter a gift needs: A under 100 gold, B under 500, C above.
        s.route("App/api/gift/level_letters", req -> {
            List<Object> letters = new ArrayList<>();
            for (Map<String, Object> gift : gifts(s, 1, 199)) {
                int gold = (Integer) gift.get("gold");
                Map<String, Object> letter = new LinkedHashMap<>();
                letter.put("gift_id", gift.get("id"));
                letter.put("letter", gold < 100 ? "A" : gold < 500 ? "B" : "C");
                letters.add(letter);
            }
            return answer("letters", letters);
        });
        s.route("App/api/gift/packers", req -> {
            if (req.uid() == 0) {
                return Reply.error(401, "not logged in");
            }
            return answer("packers", packers(s, req.uid()));
        });
        s.route("App/api/user/balance", req -> {
            if (req.uid() == 0) {
                return Reply.error(401, "not logged in");
            }
            return answer("balance", balance(s, req.uid()));
        });
        // The end of a continuous send: counted per combo code in store "gift.combo".
        s.route("App/api/gift/continue_end", req -> {
            String combo = req.param("combo_code");
            if (combo == null || combo.isEmpty() || req.intParam("gift_id", 0) == 0) {
                return Reply.error(499, "gift_id and combo_code needed");
            }
            Map<String, Object> ends = s.state().store("gift.combo");
            ends.merge(combo, 1, (a, b) -> (Integer) a + (Integer) b);
            Map<String, Object> answer = new HashMap<>();
            answer.put("gift_id", req.intParam("gift_id", 0));
            answer.put("combo_code", combo);
            answer.put("ends", ends.get(combo));
            return answer;
        });
    }

    static List<Map<String, Object>> gifts(StubServer s, int from, int to) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] g : CATALOGUE) {
            if ((Integer) g[0] >= from && (Integer) g[0] <= to) {
                Map<String, Object> gift = new LinkedHashMap<>();
                String[] keys = {"id", "name", "gold", "type", "bundle", "from_type"};
                for (int i = 0; i < keys.length; i++) {
                    gift.put(keys[i], g[i]);
                }
                gift.put("image", s.state().picture("gift" + g[0]));
                list.add(gift);
            }
        }
        return list;
    }

    /** A new user starts with 1000 gold. */
    static long balance(StubServer s, int uid) {
        return (Long) s.state().store("gift.balance").computeIfAbsent(String.valueOf(uid), k -> 1000L);
    }

    /** A new user's bag holds 5 roses and 1 castle. */
    @SuppressWarnings("unchecked")
    static List<Object> packers(StubServer s, int uid) {
        return (List<Object>) s.state().store("gift.packers").computeIfAbsent(String.valueOf(uid), k -> {
            List<Object> bag = new ArrayList<>();
            int[][] items = {{1, 5}, {5, 1}};
            for (int[] item : items) {
                Map<String, Object> packer = new LinkedHashMap<>();
                packer.put("id", item[0]);
                packer.put("count", item[1]);
                packer.put("gift", gifts(s, item[0], item[0]).get(0));
                bag.add(packer);
            }
            return bag;
        });
    }

    private static Map<String, Object> answer(String key, Object value) {
        Map<String, Object> answer = new HashMap<>();
        answer.put(key, value);
        return answer;
    }
}
