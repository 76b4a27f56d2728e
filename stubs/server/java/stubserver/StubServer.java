// Stand-in for the app's server (Configuration.baseUrl() + "index.php?s=/api/...", its images and its CMS pages):
// a small in-memory replacement that runs in-process on 127.0.0.1, seeded from /stubserver/seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The HTTP side: routes {@code /shitou/index.php?s=/api/Controller/action/key/value...} to {@link Store},
 * keeps the session cookie (PHPSESSID), answers images with one-colour PNGs (or the uploaded bytes) and
 * CMS pages with plain HTML.
 */
public final class StubServer {
    private static final String COOKIE = "PHPSESSID";
    private static final Map<String, String> CMS_TITLES = new LinkedHashMap<>();

    static {
        CMS_TITLES.put("aboutus", "关于我们");
        CMS_TITLES.put("userregistrationprotocol", "行走的宝石用户协议");
        CMS_TITLES.put("cuttingserviceintroduction", "切割服务介绍");
        CMS_TITLES.put("shapingserviceintroduction", "整形服务介绍");
        CMS_TITLES.put("wasteprocessingservicesintroduction", "加工服务介绍");
        CMS_TITLES.put("carvingserviceintroduction", "雕刻服务介绍");
        CMS_TITLES.put("shipserviceintroduction", "寄回服务介绍");
        CMS_TITLES.put("distributionintroduction", "分销流程");
        CMS_TITLES.put("newcomer", "新手指南");
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        store = new Store(this::host);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    private static StubServer shared;

    /** The one server of this JVM, started on first use (Robolectric's sandboxes share it: AppRunner). */
    public static synchronized StubServer shared() {
        if (shared == null) shared = start();
        return shared;
    }

    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            Thread t = new Thread(s.http::start); // the dispatcher thread inherits this one's daemon flag
            t.setDaemon(true);
            t.start();
            t.join();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Reseeds the store from seed.json and drops every session and log line. */
    public void reset() {
        store.reset();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public List<String> log() {
        return store.log();
    }

    /** The next call of this api (e.g. "/api/Address/addAddress") gets a gateway's 502 HTML page instead of an answer. */
    public void failNext(String api) {
        failing.add(api.toLowerCase());
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        s.store.echo = System.out::println;
        System.out.println(s.host());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        try {
            if (path.equals("/shitou/index.php") || path.equals("/shitou/")) {
                api(ex);
            } else if (path.startsWith("/shitou/home/article/cms/name/")) {
                String[] p = path.substring(30).split("/");
                String name = decode(p[0]);
                String title = CMS_TITLES.getOrDefault(name, name);
                String html = p.length > 2 && "page".equals(p[1])
                        ? page(title + " (第" + decode(p[2]) + "页)", "<p>" + title + "的详细说明。</p>", "/shitou/home/article/cms/name/" + p[0], "返回第一页")
                        : page(title, "<p>这里是" + title + "。</p>", "/shitou/home/article/cms/name/" + p[0] + "/page/2", "查看更多");
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/shitou/") && path.length() > 8) {
                String rel = decode(path.substring(7));
                Object[] up = store.upload(rel);
                send(ex, 200, up != null ? (String) up[1] : "image/png", up != null ? (byte[]) up[0] : png(rel));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            store.log("error " + e);
            send(ex, 500, "application/json; charset=utf-8", json(500, "服务器错误"));
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) query.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        String s = query.getOrDefault("s", "").trim();
        byte[] bytes = ex.getRequestBody().readAllBytes();
        if (failing.remove(s.toLowerCase().replaceAll("^(/api/[^/]+/[^/]+).*", "$1"))) {
            store.log("api " + ex.getRequestMethod() + " " + s + " 502");
            send(ex, 502, "text/html", "<html><body><h1>502 Bad Gateway</h1></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JSONObject body = new JSONObject();
        if (type.startsWith("multipart/form-data")) {
            multipart(bytes, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), body);
        } else if (bytes.length > 0) {
            Object o = JSON.parse(new String(bytes, StandardCharsets.UTF_8));
            if (o instanceof JSONObject) body = (JSONObject) o;
        }
        String sid = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : cookies == null ? new String[0] : cookies.split(";")) {
            if (c.trim().startsWith(COOKIE + "=")) sid = c.trim().substring(COOKIE.length() + 1);
        }
        int code = 200;
        Object info;
        synchronized (store) {
            Store.Session session = store.session(sid);
            if (!session.id.equals(sid) || s.toLowerCase().startsWith("/api/user/login")) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session.id + "; path=/");
            }
            try {
                info = store.call(session, s, query, body);
            } catch (Store.Err e) {
                code = e.code;
                info = e.getMessage();
            }
            store.log("api " + ex.getRequestMethod() + " " + s + " " + code);
        }
        send(ex, code, "application/json; charset=utf-8", json(code, info));
    }

    private static byte[] json(int code, Object info) {
        JSONObject o = new JSONObject(true);
        o.put("info", info);
        return JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8);
    }

    /** Puts the part named "image" into body as "image" (bytes) and "image_type". */
    private static void multipart(byte[] bytes, String boundary, JSONObject body) {
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).matches("(?is).*name=\"image\".*")) continue;
            String head = part.substring(0, end);
            String data = part.substring(end + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]+)").matcher(head);
            body.put("image", data.getBytes(StandardCharsets.ISO_8859_1));
            body.put("image_type", m.find() ? m.group(1).trim() : "image/jpeg");
        }
    }

    private static String page(String title, String text, String link, String linkText) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + text + "<p><a href=\"" + link + "\">" + linkText + "</a></p></body></html>";
    }

    /** A 64x64 PNG of one colour, taken from the path, so each image looks different but always the same. */
    static byte[] png(String path) {
        int rgb = (path.hashCode() & 0x7f7f7f) + 0x404040;
        try {
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(rows)) {
                for (int y = 0; y < 64; y++) {
                    z.write(0);
                    for (int x = 0; x < 64; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", rows.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
