package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * QQ, WeChat and one-tap phone login. The user is created on the account's first login (QQ openid,
 * WeChat code, the phone number the JVerification token carries). A user marked "blocked" gets
 * 1403; a user with a phone logging in by QQ/WeChat from a device not seen before gets 1406 with
 * the phone to verify. Store "login": "bind_phone" (true asks phoneless accounts to bind one),
 * "devices:<uid>" (devices seen).
 */
public class LoginRoutes {

    static void register(StubServer s) {
        s.route("App/user/account/logins", req -> login(s, req, "qq:" + req.param("openid"), null,
                isEmpty(req.param("openid")) || isEmpty(req.param("access_token"))));
        s.route("App/api/user/account/code_login", req -> login(s, req, "weixin:" + req.param("code"), null,
                isEmpty(req.param("code"))));
        s.route("App/user/account/shanyan_login", req -> {
            // The token is "operator|number|appId" as JVerification gives it.
            String[] parts = new String(Base64.getUrlDecoder().decode(String.valueOf(req.param("token"))), StandardCharsets.UTF_8).split("\\|");
            boolean bad = parts.length != 3 || parts[1].isEmpty();
            return login(s, req, bad ? "" : "phone:" + parts[1], bad ? null : parts[1], bad);
        });
    }

    private static Object login(StubServer s, Request req, String account, String phone, boolean bad) throws Exception {
        if (bad) {
            return Reply.error(499, "登录参数错误");
        }
        boolean first = !s.state().accounts.containsKey(account);
        int uid = s.state().userFor(account);
        Map<String, Object> user = s.state().user(uid);
        if (phone != null) {
            user.putIfAbsent("phone", phone);
        }
        String userPhone = (String) user.getOrDefault("phone", "");
        Map<String, Object> answer = new HashMap<>();
        answer.put("uid", uid);
        answer.put("phone", userPhone);
        answer.put("country_code", userPhone.isEmpty() ? "" : "86");
        answer.put("first_login", first);
        if (Boolean.TRUE.equals(user.get("blocked"))) {
            answer.put("dm_error", 1403);
            answer.put("error_msg", "账号已被封禁，请验证手机号解封");
            return answer;
        }
        Map<String, Object> store = s.state().store("login");
        @SuppressWarnings("unchecked")
        Set<String> devices = (Set<String>) store.computeIfAbsent("devices:" + uid, k -> new HashSet<String>());
        String device = String.valueOf(req.param("device_id"));
        if (phone == null && !userPhone.isEmpty() && !devices.isEmpty() && !devices.contains(device)) {
            answer.put("is_new_device", true);
            answer.put("dm_error", 1406);
            answer.put("error_msg", "新设备登录，请验证手机号");
            return answer;
        }
        devices.add(device);
        String session = s.state().newSession(uid);
        answer.put("session", session);
        answer.put("secret", md5("IKLOGIN#RsDyXjH#" + session + "#" + uid + "#MsJzKdY"));
        answer.put("bind_phone", userPhone.isEmpty() && Boolean.TRUE.equals(store.get("bind_phone")) ? 1 : 0);
        return answer;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The login secret: MD5 in lower-case hex, as the client's DigestUtil checks it. */
    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
