package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend: a JDK HttpServer on 127.0.0.1 whose routes compute every
 * answer from the request and the in-memory {@link State}. Answers are JSON
 * {"dm_error":0,"error_msg":"",...model fields}.
 */
public class StubServer {

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final State state;
    /** Prints each call with its parameters (the sessions among them), when run on its own. */
    private boolean log;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        state = new State(baseUrl());
        // One line per area.
        UserRoutes.register(this);
        RoomRoutes.register(this);
        HomeRoutes.register(this);
        LoginRoutes.register(this);
        ProfileRoutes.register(this);
        GiftRoutes.register(this);
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public State state() {
        return state;
    }

    /** path is the param's urlKey, e.g. "App/api/user/info". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Object answer;
        try {
            Handler handler = routes.get(path);
            Request req = new Request(this, ex);
            if (log) {
                System.out.println(path + " " + req.params());
            }
            answer = handler == null ? Reply.error(404, "no route " + path) : handler.handle(req);
        } catch (Exception e) {
            answer = Reply.error(500, String.valueOf(e));
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (answer instanceof Reply && ((Reply) answer).bytes != null) {
            out = ((Reply) answer).bytes;
            type = ((Reply) answer).contentType;
        } else {
            out = toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String toJson(Object answer) {
        JsonObject json;
        if (answer instanceof Reply) {
            json = new JsonObject();
            json.addProperty("dm_error", ((Reply) answer).code);
            json.addProperty("error_msg", ((Reply) answer).message);
            return json.toString();
        }
        JsonElement tree = GSON.toJsonTree(answer);
        if (tree.isJsonObject()) {
            json = tree.getAsJsonObject();
        } else {
            json = new JsonObject();
            if (!tree.isJsonNull()) {
                json.add("data", tree);
            }
        }
        if (!json.has("dm_error")) {
            json.addProperty("dm_error", 0);
        }
        if (!json.has("error_msg")) {
            json.addProperty("error_msg", "");
        }
        return json.toString();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8999);
        s.log = true;
        System.out.println("stub server on " + s.baseUrl());
    }
}
