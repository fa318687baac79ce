/*
 * Stand-in for the retailer backend, which can't be had here: a small HTTP server on loopback
 * (the JDK's com.sun.net.httpserver). It routes by path alone, since the app sends one backend's
 * paths to several host names, and answers from state held in memory, seeded at start from
 * stubs/backend/seed.json. Each area of the app registers its paths from its own class.
 *
 * Start it alone: mvn -q compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=compile
 * [-Dadore.port=8080]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class Backend {

    /** One path's answer, computed from the request and the state. */
    public interface Route {
        JSONObject answer(Request request) throws JSONException;
    }

    /** What the app sent: the JSON (raw body, form field or query) and any uploaded file's URL. */
    public static class Request {
        public String path;
        public JSONObject json = new JSONObject();
        public Map<String, String> fields = new HashMap<>();
        public Map<String, String> fileUrls = new HashMap<>();

        public String get(String key) {
            return json.optString(key, "");
        }
    }

    public static final String SEED = "stubs/backend/seed.json";
    /** Images the seed data names, served under /files/ like the uploads. */
    public static final String FILES = "stubs/backend/files";

    public final JSONObject state;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public Backend(int port) throws IOException, JSONException {
        state = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        SignIn.register(this);
        Home.register(this);
        Profile.register(this);
        Schemes.register(this);
        Customers.register(this);
        Dashboard.register(this);
        SellOut.register(this);
        Reorder.register(this);
        Support.register(this);
        Attendance.register(this);
        Stock.register(this);
        Activities.register(this);
    }

    public static Backend start(int port) throws IOException, JSONException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(Integer.getInteger("adore.port", 8080));
        System.out.println("Backend stand-in on " + backend.url());
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A stored upload's URL on this server. */
    public String fileUrl(String name) {
        return url() + "/files/" + name;
    }

    /** The URL on this server of a path the seed data names (e.g. /files/speaker.png). */
    public String absolute(String path) {
        return path.isEmpty() ? "" : url() + path;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int code = 200;
        try {
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                body = files.get(path.substring(7));
            } else if (path.startsWith("/files/") && Files.isRegularFile(Paths.get(FILES, path.substring(7)))) {
                body = Files.readAllBytes(Paths.get(FILES, path.substring(7)));
            } else if (routes.containsKey(path)) {
                Request request = read(exchange);
                request.path = path;
                body = routes.get(path).answer(request).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                body = ("no route " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Request read(HttpExchange exchange) throws IOException, JSONException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                request.json.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(request, body, type.substring(type.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                request.json.put(key, json.get(key));
            }
        }
        return request;
    }

    /** Form fields go to fields (a JSON one also to json); a file part is kept and served back. */
    private void readMultipart(Request request, byte[] body, String boundary) throws JSONException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                String stored = files.size() + 1 + "_" + name + ".jpg";
                files.put(stored, value.getBytes(StandardCharsets.ISO_8859_1));
                request.fileUrls.put(name, fileUrl(stored));
            } else {
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                request.fields.put(name, value);
                if (value.trim().startsWith("{")) {
                    request.json = new JSONObject(value);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- helpers the areas share ----

    public static JSONObject reply(String status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    /** A list of the state, e.g. "stock", "sales". */
    public JSONArray list(String key) throws JSONException {
        return state.getJSONArray(key);
    }

    /** The first entry of a list of the state whose field has the value, or null. */
    public JSONObject find(String key, String field, String value) throws JSONException {
        JSONArray entries = list(key);
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).optString(field).equals(value)) {
                return entries.getJSONObject(i);
            }
        }
        return null;
    }

    /** The store's accessory_stock entry of the UPC, or null. */
    public JSONObject held(String store, String upc) throws JSONException {
        JSONArray stock = list("accessory_stock");
        for (int i = 0; i < stock.length(); i++) {
            JSONObject entry = stock.getJSONObject(i);
            if (entry.getString("uniquecode").equals(store) && entry.getString("upc").equals(upc)) {
                return entry;
            }
        }
        return null;
    }

    /** Today as yyyy-MM-dd. */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /** The user whose uniquecode (or username) the request names, or null. */
    public JSONObject user(Request request) throws JSONException {
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("uniquecode").equals(request.get("uniquecode"))
                    || user.getString("username").equalsIgnoreCase(request.get("username"))) {
                return user;
            }
        }
        return null;
    }
}
