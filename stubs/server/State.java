package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The server's memory: users (by uid), accounts (openid/phone -> uid), sessions, area stores. */
public class State {
    public final Map<Integer, Map<String, Object>> users = new ConcurrentHashMap<>();
    public final Map<String, Integer> accounts = new ConcurrentHashMap<>();
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> stores = new ConcurrentHashMap<>();
    private int nextUid = 10001;
    /** The server's base URL, under which it serves the pictures it draws. */
    private final String baseUrl;

    public State(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The uid of the account, creating the user on first login. */
    public synchronized int userFor(String account) {
        Integer uid = accounts.get(account);
        if (uid == null) {
            uid = nextUid++;
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", uid);
            user.put("nick", "user" + uid);
            user.put("portrait", picture("user" + uid));
            users.put(uid, user);
            accounts.put(account, uid);
        }
        return uid;
    }

    /** A new session for uid. */
    public String newSession(int uid) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, uid);
        return session;
    }

    public Map<String, Object> user(int uid) {
        return users.get(uid);
    }

    /** The URL of a plain picture that the server draws for key (StubServer's "App/api/picture"). */
    public String picture(String key) {
        return baseUrl + "App/api/picture?key=" + key;
    }

    /** A generic per-area map. */
    public Map<String, Object> store(String area) {
        return stores.computeIfAbsent(area, k -> new ConcurrentHashMap<>());
    }
}
