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

    /** The uid of the account, creating the user on first login. */
    public synchronized int userFor(String account) {
        Integer uid = accounts.get(account);
        if (uid == null) {
            uid = nextUid++;
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", uid);
            user.put("nick", "user" + uid);
            user.put("portrait", "");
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

    /** A generic per-area map. */
    public Map<String, Object> store(String area) {
        return stores.computeIfAbsent(area, k -> new ConcurrentHashMap<>());
    }
}
