package backend;

// Stand-in for the app's server, which is not here. Serves every *.example host the app names on
// 127.0.0.1 (HTTP 80, HTTPS 443), routing by path only: /api/v1/<endpoint> (see Api), the genealogy
// page, the payment QR placeholders and uploaded images. One instance per JVM: Backend.start().

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /**
     * A 96x96 PNG, a light grey square in a dark grey frame 4 pixels wide, served for the payment QR
     * codes and operator logos.
     */
    static final byte[] PLACEHOLDER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAIAAABt+uBvAAAAmUlEQVR42u3dMQ0AAAjAMKRiHC8kCOAkHJ2EGlik1gIBIEBnQKUJECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIECBAAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAgQIkAABAgQIECBAgAABAgQIECBAgAABAgQIECBAgAABAiRAgAABAgQIECBAgAABAvQLSM4sgAAd1zgJ1K3ZDuMkAAAAAElFTkSuQmCC");

    private static Backend instance;

    private State state;
    private Api api;
    private final List<String[]> outbox = new ArrayList<>();
    /** Requests as "scheme METHOD /path?query", oldest first. */
    private final List<String> requests = new ArrayList<>();
    /** Uploaded files by name, served under /uploads/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Gson gson = new Gson();

    /**
     * Loads the seed and serves both ports; later calls return the same instance. Robolectric may
     * load this class once per sandbox: the copy that calls start() takes the ports over from the
     * copy serving (found by its "backend-owner-" thread), keeping its own state, so call start()
     * before get() in each test class.
     */
    public static synchronized Backend start() {
        if (instance == null) {
            Backend b = new Backend();
            b.reset();
            instance = b;
        }
        if (owner(instance) == null) instance.listen();
        return instance;
    }

    /** The live thread that holds the ports for b (any serving copy when b is null), or null. */
    private static Thread owner(Backend b) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            boolean match = b == null ? t.getName().startsWith("backend-owner-")
                    : t.getName().equals("backend-owner-" + System.identityHashCode(b));
            if (match && t.isAlive()) return t;
        }
        return null;
    }

    public static Backend get() {
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[backend] serving on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    /** Reloads the seed file (property backend.seed) and empties the outbox and uploads. */
    public synchronized void reset() {
        try {
            state = State.load(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        } catch (IOException e) {
            throw new RuntimeException("backend: cannot read the seed file", e);
        }
        api = new Api(state, this);
        outbox.clear();
        requests.clear();
        uploads.clear();
    }

    public synchronized State state() {
        return state;
    }

    /** A member by id or mobile, or null. */
    public synchronized State.Member member(String midOrMobile) {
        return state.member(midOrMobile);
    }

    /** Texts a real server would send by SMS: {to-mobile, text}, oldest first. */
    public synchronized List<String[]> outbox() {
        return new ArrayList<>(outbox);
    }

    /** Every request since the last reset: "https POST /api/v1/login?userName=...". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The last text sent to this mobile, or null. */
    public synchronized String lastSms(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(mobile)) return outbox.get(i)[1];
        }
        return null;
    }

    /** An uploaded file (profile photo, KYC document) by name, or null. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    void sms(String mobile, String text) {
        outbox.add(new String[]{mobile, text});
        System.out.println("[backend] SMS to " + mobile + ": " + text);
    }

    private void listen() {
        try {
            Thread serving = owner(null);
            if (serving != null) {
                serving.interrupt();
                serving.join();
            }
            InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend/keystore.jks"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", this::handle);
                s.setExecutor(pool);
            }
            // The servers' own threads take their daemon flag from the thread that starts them.
            Thread starter = new Thread(() -> {
                http.start();
                https.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            // Holds the ports until interrupted by another copy's start().
            Thread owner = new Thread(() -> {
                try {
                    new CountDownLatch(1).await();
                } catch (InterruptedException e) {
                    http.stop(0);
                    https.stop(0);
                    pool.shutdown();
                }
            }, "backend-owner-" + System.identityHashCode(this));
            owner.setDaemon(true);
            owner.start();
        } catch (Exception e) {
            throw new RuntimeException("backend: cannot start (ports 80/443 free? keystore built?)", e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.endsWith("?") || path.endsWith("/")) path = path.substring(0, path.length() - 1);
            byte[] body = read(ex.getRequestBody());
            System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI().getHost() + " " + path);
            synchronized (this) {
                requests.add((ex instanceof HttpsExchange ? "https " : "http ")
                        + ex.getRequestMethod() + " " + ex.getRequestURI());
            }
            if (path.startsWith("/api/v1/")) {
                Object answer;
                synchronized (this) {
                    answer = api.call(path.substring("/api/v1/".length()), params(ex, body));
                }
                if (answer == null) {
                    send(ex, 404, "application/json", "{\"status\":false,\"message\":\"Unknown endpoint\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/admin/genealogy_tree3/")) {
                String page;
                synchronized (this) {
                    page = genealogy(path.substring("/admin/genealogy_tree3/".length()));
                }
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/paytm.jpg") || path.equals("/phonepay.jpg") || path.startsWith("/images/")) {
                send(ex, 200, "image/png", PLACEHOLDER);
            } else if (path.startsWith("/uploads/") && upload(path.substring("/uploads/".length())) != null) {
                send(ex, 200, "image/jpeg", upload(path.substring("/uploads/".length())));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Query parameters, then form fields or the top-level fields of a JSON body. Names are trimmed
     * and matched without case (uid/UID, ifsc/IFSC).
     */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        form(ex.getRequestURI().getRawQuery(), p);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new Gson().fromJson(text, JsonObject.class).entrySet()) {
                if (e.getValue().isJsonPrimitive() && !p.containsKey(e.getKey().trim())) {
                    p.put(e.getKey().trim(), e.getValue().getAsString());
                }
            }
        } else if (text.contains("=")) {
            form(text, p);
        }
        return p;
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            if (!name.isEmpty() && !p.containsKey(name)) p.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The member's downline as nested lists (MyOrderActivity's WebView). */
    private String genealogy(String mid) {
        State.Member m = state.member(mid);
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Genealogy</title>"
                + "<style>body{font-family:sans-serif}ul{list-style:none;padding-left:18px;border-left:1px solid #bbb}"
                + "li{margin:6px 0}.Active{color:#2e7d32}.Inactive{color:#c62828}</style></head><body>");
        if (m == null) {
            sb.append("<h3>Member not found</h3>");
        } else {
            sb.append("<h3>Genealogy of ").append(esc(m.name)).append(" (").append(esc(m.mid)).append(")</h3>");
            sb.append("<ul>");
            tree(m, sb);
            sb.append("</ul>");
        }
        return sb.append("</body></html>").toString();
    }

    private void tree(State.Member m, StringBuilder sb) {
        String status = m.topups.isEmpty() ? "Inactive" : "Active";
        sb.append("<li><b>").append(esc(m.name)).append("</b> (").append(esc(m.mid)).append(") <span class=\"")
                .append(status).append("\">").append(status).append("</span>");
        List<State.Member> children = state.children(m.mid);
        if (!children.isEmpty()) {
            sb.append("<ul>");
            for (State.Member c : children) tree(c, sb);
            sb.append("</ul>");
        }
        sb.append("</li>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
