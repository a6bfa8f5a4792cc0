// Stand-in servers for what this app talks to and cannot reach here: the TJ backend (TJBackend.java,
// data file tjdata.json), the Geocaching Live API and its OAuth sign-in (LiveApi.java, data set livedata.json).
// Listens on 127.0.0.1:80 (http) and :443 (https, key from the keystore given as argument); the hosts
// file stubs/hosts points the app's host names at 127.0.0.1. The TJ backend answers over https only. GET /_state shows the TJ backend's state;
// POST /_down (true/false) lets a test take the services down.
// Run: stubs/start.sh (compiles these files and starts them in the background).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static TJBackend tj;
    static LiveApi live;
    /** POST /_down with "true" makes every service answer 503 (a server that is down), "false" ends it. */
    static volatile boolean down;

    public static void main(String[] args) throws Exception {
        live = new LiveApi(java.nio.file.Path.of(args[2]));
        tj = new TJBackend(java.nio.file.Path.of(args[3]));
        char[] pass = args[1].toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(args[0])) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", StubServer::serve);
            s.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
            s.start();
        }
        System.out.println("stand-in servers listening on 127.0.0.1:80 and :443");
    }

    private static void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object answer = null;
            if (path.equals("/_state")) answer = tj.state();
            else if (path.equals("/_down")) { down = body.trim().equals("true"); answer = Json.obj("down", down); }
            else if (down) answer = null;
            else if (path.startsWith("/LiveV6/Geocaching.svc/"))
                answer = live.handle(path.substring(path.lastIndexOf('/') + 1), params(ex.getRequestURI().getRawQuery()), Json.parse(body));
            else if (path.equals("/OAuth/mobileoauth.ashx")) {
                StringBuilder redirect = new StringBuilder();
                String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^OAuth ", "");
                String form = live.oauth(ex.getRequestMethod(), params(ex.getRequestURI().getRawQuery()), params(auth.replaceAll("\"", "").replaceAll(",\\s*", "&")), redirect);
                if (form == null) send(ex, 401, "text/plain", "oauth_problem=token_rejected");
                else if (redirect.length() > 0) { ex.getResponseHeaders().set("Location", redirect.toString()); send(ex, 302, "text/plain", ""); }
                else send(ex, 200, "application/x-www-form-urlencoded", form);
                return;
            }
            else if ((path.startsWith("/APP_tjhooker/json/") || path.startsWith("/APP_feedback/json/")) && ex instanceof HttpsExchange)
                answer = tj.handle(path.substring(path.lastIndexOf('/') + 1), Json.parse(body));
            if (answer == null && down) send(ex, 503, "text/plain", "down");
            else if (answer == null) send(ex, 404, "text/plain", "not found: " + path);
            else send(ex, 200, "application/json", Json.write(answer));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e)); } catch (Exception ignored) { }
        }
    }

    /** key=value pairs of a query string or form, URL-decoded. */
    static java.util.Map<String, String> params(String raw) {
        java.util.Map<String, String> m = new java.util.HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.replaceFirst("^\\?+", "").split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(java.net.URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String type, String text) throws java.io.IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }
}
