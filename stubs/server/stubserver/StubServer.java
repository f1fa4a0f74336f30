// The backend stand-in (own code, not the real backend): answers the app's https://…/api.php?m=… and
// index.php?m=… requests on 127.0.0.1:80 and :443 (stubs/hosts maps every host name the app names here)
// from an in-memory state (Db) seeded from stubs/server/seed.json, and serves stored files and images
// on every other path. One handler class per area registers its m= names in the static block below.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static Db db;
    private static final List<String> refused = new ArrayList<>();
    private static boolean started;

    static {
        UserApi.register();
        FileApi.register();
        TeamApi.register();
        ProfileApi.register();
        AddressApi.register();
        MineApi.register();
        MessageApi.register();
        DynamicApi.register();
        HomeApi.register();
        PublishApi.register();
        ProductApi.register();
        CircleDynamicApi.register();
        QuizApi.register();
        TaskApi.register();
    }

    public static void on(String m, Handler h) {
        ROUTES.put(m, h);
    }

    /** Starts the http and https servers once per JVM (this class lives outside the Robolectric sandboxes). */
    public static synchronized void start() throws Exception {
        if (started) return;
        reset();
        char[] pass = System.getProperty("stub.tls.password").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.tls.keystore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext tls = SSLContext.getInstance("TLS"); // not SunJSSE by name: Robolectric puts Conscrypt first
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer s : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
            s.createContext("/", StubServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        started = true;
        log("listening on 127.0.0.1:80 and :443 (TLS from " + tls.getProvider().getName() + ")");
    }

    /** Back to the seed: tests call this before each test. */
    public static synchronized void reset() throws Exception {
        db = new Db();
        refused.clear();
    }

    /** Until the next reset, requests for m= answer with a server error, as a failed request reaches the app. */
    public static synchronized void refuse(String m) {
        refused.add(m);
    }

    /** The last SMS code sent to a phone (what the user would read on the phone), or null. */
    public static synchronized String smsCode(String phone) {
        return db.smsCodes.get(phone);
    }

    /** A copy of a table's rows, for tests that check what the server stored. */
    public static synchronized List<Map<String, Object>> rows(String table) {
        return new ArrayList<Map<String, Object>>(db.all(table));
    }

    public static JSONObject ok(Object rst) {
        return ok("操作成功", rst);
    }

    public static JSONObject ok(String msg, Object rst) {
        return new JSONObject(true).fluentPut("errno", "0").fluentPut("errmsg", msg).fluentPut("rst", rst);
    }

    public static JSONObject fail(String errno, String msg) {
        return new JSONObject(true).fluentPut("errno", errno).fluentPut("errmsg", msg).fluentPut("rst", "");
    }

    /** The envelope of the address endpoints. */
    public static JSONObject list(String status, String msg, Object list) {
        return new JSONObject(true).fluentPut("status", status).fluentPut("msg", msg).fluentPut("list", list);
    }

    static void log(String s) {
        System.out.println("[stub] " + s);
    }

    private static void serve(HttpExchange ex) {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            synchronized (StubServer.class) {
                if (path.equals("/api.php") || path.equals("/index.php") || ROUTES.containsKey(path)) {
                    Object reply = dispatch(new Req(ex, db));
                    if (reply instanceof String) type = "text/html; charset=utf-8"; // an h5 page
                    out = (reply instanceof String ? (String) reply : JSON.toJSONString(reply)).getBytes(StandardCharsets.UTF_8);
                } else {
                    out = db.blobs.get(path.startsWith("/static/") ? path.substring(7) : path);
                    type = URLConnection.guessContentTypeFromName(path);
                    log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + (out == null ? " -> 404" : ""));
                    if (out == null) {
                        status = 404;
                        type = "text/plain";
                        out = "not found".getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            status = 500;
            out = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            log("reply failed: " + e);
        }
        ex.close();
    }

    private static Object dispatch(Req r) throws Exception {
        Handler h = ROUTES.get(ROUTES.containsKey(r.path) ? r.path : r.m); // a few endpoints are routed by path
        log(r.method + " " + r.host + r.path + " m=" + r.m + " " + r.params + (h == null ? " -> UNKNOWN m" : ""));
        if (refused.contains(r.m)) throw new IllegalStateException("refused: m=" + r.m);
        return h == null ? fail("-1", "未知接口: m=" + r.m) : h.handle(r);
    }
}
