// Stand-in for the app's own HTTP server (ApiEndPoint paths), on 127.0.0.1 with in-memory state.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class BackendServer {

    // State tests may read: users (id -> stored user, password included), tokens (token -> user id),
    // otps (phone -> last code), watchlist/likes/reminders (user id -> video ids, order added),
    // continueWatching (user id -> entries, oldest first), transactions (plans and rentals),
    // failedPayments, rentals (user id -> rental ids bought), helpRequests, catalogue (the data file).
    public final Map<Long, JsonObject> users = new ConcurrentHashMap<>();
    public final Map<String, Long> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    public final Map<Long, Set<String>> watchlist = new ConcurrentHashMap<>();
    public final Map<Long, Set<String>> likes = new ConcurrentHashMap<>();
    public final Map<Long, Set<String>> reminders = new ConcurrentHashMap<>();
    public final Map<Long, List<JsonObject>> continueWatching = new ConcurrentHashMap<>();
    public final List<JsonObject> transactions = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> failedPayments = Collections.synchronizedList(new ArrayList<>());
    public final Map<Long, Set<String>> rentals = new ConcurrentHashMap<>();
    public final List<JsonObject> helpRequests = Collections.synchronizedList(new ArrayList<>());
    public final JsonObject catalogue;

    private static final String[] CHECKSUM_KEYS = {"callback_URL", "channel_ID", "cust_ID", "industry_TYPE_ID",
            "mid", "orderId", "txn_AMOUNT", "website"};
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final Map<String, JsonObject> rentalVideos = new LinkedHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private long nextUserId = 1;

    /** One answer: status, body (null = none) and whether it is text/plain. */
    private static final class Res {
        final int code; final String body; final boolean text;
        Res(int code, String body, boolean text) { this.code = code; this.body = body; this.text = text; }
    }

    /** A request: the path's wildcard segments in order, and the JSON body (empty object when none). */
    private static final class Req {
        final List<String> args; final JsonObject body;
        Req(List<String> args, JsonObject body) { this.args = args; this.body = body; }
        String arg(int i) { return args.get(i); }
    }

    private static final class Route {
        final String method; final String[] segs; final boolean auth; final Function<Req, Res> handler;
        Route(String method, String path, boolean auth, Function<Req, Res> handler) {
            this.method = method; this.segs = path.split("/"); this.auth = auth; this.handler = handler;
        }
    }

    private BackendServer(int port) throws IOException {
        catalogue = loadCatalogue();
        for (JsonElement v : catalogue.getAsJsonArray("videos")) videos.put(str(v.getAsJsonObject(), "id"), v.getAsJsonObject());
        for (JsonElement v : catalogue.getAsJsonArray("rentals")) rentalVideos.put(str(v.getAsJsonObject(), "id"), v.getAsJsonObject());
        defineRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend running at http://127.0.0.1:" + s.getPort() + "/");
    }

    private JsonObject loadCatalogue() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/catalogue.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/backend/catalogue.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    private void on(String method, String path, boolean auth, Function<Req, Res> handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    private void defineRoutes() {
        on("POST", "User/register", false, this::register);
        on("POST", "User/login", false, this::login);
        on("POST", "User/getPasswordCheeck", false, r -> {
            JsonObject u = user(str(r.body, "phone"));
            if (u == null) return msg(404, "User not found");
            return "key".equalsIgnoreCase(str(u, "password")) ? msg(206, "Password update required")
                    : msg(200, "Password is up to date");
        });
        on("POST", "User/getPhoneVerify", false, r -> {
            String phone = str(r.body, "phone");
            if (byPhone(phone) == null) return msg(404, "Phone not registered");
            String code = String.format("%06d", random.nextInt(1000000));
            otps.put(phone, code);
            JsonObject o = msgObj(200, "Code sent");
            o.addProperty("otp", code);
            return json(200, o);
        });
        on("POST", "User/updatePassword", false, r -> {
            String phone = str(r.body, "phone");
            JsonObject u = byPhone(phone);
            if (u == null) return msg(404, "Phone not registered");
            if (str(r.body, "password").isEmpty()) return msg(400, "Password required");
            u.addProperty("password", str(r.body, "password"));
            u.addProperty("updatedDate", LocalDate.now().toString());
            otps.remove(phone);
            return msg(200, "Password updated");
        });
        on("GET", "User/getUserByID/*", true, r -> {
            JsonObject u = user(r.arg(0));
            return u == null ? msg(404, "User not found") : json(200, view(u));
        });
        on("PATCH", "User/updateUserVideoRestc/*/*", true, r -> {
            JsonObject u = user(r.arg(0));
            if (u == null) return msg(404, "User not found");
            u.addProperty("userAgeRest", Long.parseLong(r.arg(1)));
            return json(200, view(u));
        });
        on("POST", "User/addTransction", true, this::addTransaction);
        on("POST", "User/getchechsum", true, r -> {
            List<String> values = new ArrayList<>();
            for (String k : CHECKSUM_KEYS) values.add(str(r.body, k));
            JsonObject o = r.body.deepCopy();
            o.addProperty("checksumhash", sha256(String.join("|", values)));
            return json(200, o);
        });
        on("GET", "Plan/getPlanAll", true, r -> json(200, catalogue.get("plans")));
        on("GET", "PaymentMehod/getPaymentMethodAll", true, r -> json(200, catalogue.get("paymentMethods")));
        on("POST", "PaymentMehod/addTransctiionField", true, r -> {
            JsonObject o = r.body.deepCopy();
            o.addProperty("id", String.valueOf(failedPayments.size() + 1));
            o.addProperty("serverTime", Instant.now().toString());
            failedPayments.add(o);
            return json(200, o);
        });
        on("GET", "DashBoardController/getDashBoard", true, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement id : catalogue.getAsJsonArray("banners")) a.add(videos.get(id.getAsString()));
            return json(200, a);
        });
        on("POST", "DashBoardController/addHelp", true, r -> {
            if (str(r.body, "comment").trim().isEmpty()) return msg(400, "Comment required");
            JsonObject o = r.body.deepCopy();
            o.addProperty("tranId", String.valueOf(helpRequests.size() + 1));
            helpRequests.add(o);
            return json(200, o);
        });
        on("GET", "Video/getAllVideo", true, r -> json(200, catalogue.get("videos")));
        on("GET", "Video/getVideoById/*", true, r -> {
            JsonObject v = videos.get(r.arg(0));
            return v == null ? msg(404, "Video not found") : json(200, v);
        });
        on("GET", "Video/allVideoByCatogary", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : catalogue.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("key", str(c, "key"));
                o.addProperty("boxType", str(c, "boxType"));
                JsonArray items = new JsonArray();
                for (JsonElement id : c.getAsJsonArray("videos")) items.add(catView(videos.get(id.getAsString())));
                o.add("list", items);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return json(200, o);
        });
        on("GET", "Video/videoByCatogary/*", true, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject v : videos.values())
                for (JsonElement p : arr(v, "peerType"))
                    if (r.arg(0).equals(str(p.getAsJsonObject(), "key"))) { list.add(v); break; }
            JsonObject o = new JsonObject();
            o.addProperty("errorMessage", "");
            o.addProperty("responseCode", "200");
            o.add("list", list);
            return json(200, o);
        });
        on("POST", "Video/addWatchList", true, r -> {
            if (!videos.containsKey(str(r.body, "videoId"))) return msg(404, "Video not found");
            Long uid = id(str(r.body, "userId"));
            if (uid == null) return msg(400, "Bad user id");
            set(watchlist, uid).add(str(r.body, "videoId"));
            return json(202, r.body);
        });
        on("DELETE", "Video/removeWatchList", true, r -> {
            Long uid = id(str(r.body, "userId"));
            return uid != null && set(watchlist, uid).remove(str(r.body, "videoId"))
                    ? text(200, "Removed from watchlist") : text(404, "Not in watchlist");
        });
        on("GET", "Video/getWatchList/*", true, r -> {
            JsonArray a = new JsonArray();
            for (String v : ids(watchlist, r.arg(0))) if (videos.containsKey(v)) a.add(catView(videos.get(v)));
            return json(200, a);
        });
        on("GET", "Video/getLikes/*", true, r -> {
            JsonArray a = new JsonArray();
            for (String v : ids(likes, r.arg(0))) {
                JsonObject o = new JsonObject();
                o.addProperty("videoId", v);
                o.addProperty("userId", r.arg(0));
                a.add(o);
            }
            return json(200, a);
        });
        on("POST", "Video/addLikes/*/*", true, r -> toggle(likes, r, true, 200, "Liked"));
        on("POST", "Video/removeLikes/*/*", true, r -> toggle(likes, r, false, 200, "Like removed"));
        // The app's insertReminder and removeReminder send this same request: it toggles; 202 = added,
        // 201 = removed, the codes on which UpcomingVideoAdapter shows cancel and remind.
        on("POST", "Video/addRemindMe/*/*", true, r -> ids(reminders, r.arg(1)).contains(r.arg(0))
                ? toggle(reminders, r, false, 201, "Reminder removed") : toggle(reminders, r, true, 202, "Reminder added"));
        on("GET", "Video/getRemindList/*", true, r -> json(200, gson.toJsonTree(ids(reminders, r.arg(0)))));
        on("POST", "Video/addContWatching", true, this::addContinue);
        on("PATCH", "Video/addContWatching", true, this::addContinue);
        on("PATCH", "Video/updateSaveVideoByUser/*/*", true, r -> {
            Long uid = id(r.arg(1));
            if (uid == null) return msg(400, "Bad user id");
            List<JsonObject> list = continueList(uid);
            list.removeIf(c -> r.arg(0).equals(str(c, "vodId")));
            return json(200, gson.toJsonTree(list));
        });
        on("GET", "Video/getContVideoList/*", true, r -> {
            Long uid = id(r.arg(0));
            return json(200, uid == null ? new JsonArray() : gson.toJsonTree(continueList(uid)));
        });
        on("GET", "RentMovieController/getAllRent", true, r -> json(200, catalogue.get("rentals")));
        on("GET", "RentMovieController/getRentMovieByUserId/*", true, r -> {
            JsonArray a = new JsonArray();
            for (String v : ids(rentals, r.arg(0))) a.add(rentalVideos.get(v));
            return json(200, a);
        });
        on("POST", "RentMovieController/purchaseRentMovie", true, r -> {
            JsonObject rv = rentalVideos.get(str(r.body, "videoId"));
            Long uid = id(str(r.body, "userId"));
            if (rv == null || uid == null) return text(404, "Rental not found");
            if (!sameNumber(str(r.body, "price"), str(rv.getAsJsonObject("rentPriceVdo"), "mPrice")))
                return text(400, "Price does not match");
            set(rentals, uid).add(str(rv, "id"));
            record(r.body, "RENTAL");
            return text(200, "Rental purchased");
        });
        on("GET", "Channel/getChannelById/*", true, r -> {
            for (JsonElement c : catalogue.getAsJsonArray("channels"))
                if (r.arg(0).equals(str(c.getAsJsonObject(), "id"))) return json(200, c);
            return msg(404, "Channel not found");
        });
    }

    private Res register(Req r) {
        String phone = str(r.body, "phone");
        if (phone.isEmpty() || str(r.body, "password").isEmpty()) return msg(400, "Phone and password required");
        if (byPhone(phone) != null) return msg(409, "User already exists");
        JsonObject u = r.body.deepCopy();
        long id = nextUserId++;
        u.addProperty("id", id);
        u.addProperty("userType", "BASIC");
        u.addProperty("userAgeRest", u.has("age") ? u.get("age").getAsLong() : 0);
        u.addProperty("expdate", "");
        u.remove("payments");
        u.addProperty("createdDate", LocalDate.now().toString());
        u.addProperty("updatedDate", LocalDate.now().toString());
        users.put(id, u);
        return msg(200, "User registered successfully");
    }

    private Res login(Req r) {
        JsonObject u = byPhone(str(r.body, "phone"));
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("susmsg", "User not found");
            o.addProperty("rescode", 500);
            return json(500, o);
        }
        String stored = str(u, "password"), sent = str(r.body, "password");
        if ("key".equalsIgnoreCase(stored) && "key".equalsIgnoreCase(sent)) {
            o.addProperty("susmsg", "Password update required");
            o.addProperty("rescode", 208);
        } else if (!stored.equals(sent)) {
            o.addProperty("susmsg", "Phone number and password do not match");
            o.addProperty("rescode", 209);
        } else {
            byte[] b = new byte[24];
            random.nextBytes(b);
            String token = hex(b);
            tokens.put(token, u.get("id").getAsLong());
            u.addProperty("lastLogin", LocalDate.now().toString());
            o.addProperty("susmsg", "Login successful");
            o.add("user", view(u));
            o.addProperty("rescode", 200);
            o.addProperty("token", token);
        }
        return json(200, o);
    }

    private Res addTransaction(Req r) {
        JsonObject u = user(str(r.body, "userId"));
        if (u == null) return msg(404, "User not found");
        if (!"SUCCESS".equals(str(r.body, "status"))) return msg(400, "Transaction not successful");
        JsonObject plan = null;
        for (JsonElement p : catalogue.getAsJsonArray("plans"))
            if (sameNumber(str(r.body, "price"), str(p.getAsJsonObject(), "planPrice"))) plan = p.getAsJsonObject();
        if (plan == null) return msg(400, "No plan at that price");
        JsonObject t = record(r.body, "PLAN");
        t.addProperty("planId", str(plan, "id"));
        u.addProperty("userType", str(plan, "type"));
        JsonObject pay = new JsonObject();
        pay.addProperty("amount", str(r.body, "price"));
        pay.addProperty("subscriptionType", str(plan, "planName"));
        u.add("payments", pay);
        u.addProperty("expdate", LocalDate.now().plusDays(plan.get("days").getAsLong()).toString());
        return json(200, view(u));
    }

    private Res addContinue(Req r) {
        JsonObject v = videos.get(str(r.body, "vodId"));
        Long uid = id(str(r.body, "userId"));
        if (v == null || uid == null) return msg(404, "Video not found");
        JsonObject c = r.body.deepCopy();
        if (str(c, "title").isEmpty()) c.addProperty("title", str(v, "title"));
        if (str(c, "ageGroup").isEmpty()) c.addProperty("ageGroup", str(v, "ageGroup"));
        if (str(c, "vdoUrl").isEmpty()) c.addProperty("vdoUrl", str(v, "vdoUrl"));
        if (arr(c, "mThumbs").size() == 0) c.add("mThumbs", arr(v, "thms").deepCopy());
        List<JsonObject> list = continueList(uid);
        list.removeIf(e -> str(e, "vodId").equals(str(c, "vodId")));
        list.add(c);
        return json(200, gson.toJsonTree(list));
    }

    /** Adds (add = true) or removes path video arg 0 for path user arg 1; answers text. */
    private Res toggle(Map<Long, Set<String>> map, Req r, boolean add, int code, String answer) {
        Long uid = id(r.arg(1));
        if (uid == null) return text(400, "Bad user id");
        if (add) set(map, uid).add(r.arg(0)); else set(map, uid).remove(r.arg(0));
        return text(code, answer);
    }

    private JsonObject record(JsonObject body, String kind) {
        JsonObject t = body.deepCopy();
        t.addProperty("id", transactions.size() + 1);
        t.addProperty("kind", kind);
        t.addProperty("serverTime", Instant.now().toString());
        transactions.add(t);
        return t;
    }

    /** The stored user as the app reads it; a passed expiry date reads as BASIC. */
    private JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        String exp = str(u, "expdate");
        if (!exp.isEmpty() && LocalDate.parse(exp).isBefore(LocalDate.now())) v.addProperty("userType", "BASIC");
        return v;
    }

    private JsonObject catView(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(v, "id"));
        o.addProperty("verticalImage", str(v, "thumbs"));
        o.addProperty("name", str(v, "title"));
        o.addProperty("vdoType", str(v, "videoType"));
        o.add("mThumbs", arr(v, "thms"));
        return o;
    }

    private JsonObject user(String id) {
        Long uid = id(id);
        return uid == null ? null : users.get(uid);
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) if (!phone.isEmpty() && phone.equals(str(u, "phone"))) return u;
        return null;
    }

    private List<JsonObject> continueList(long uid) {
        return continueWatching.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static Set<String> set(Map<Long, Set<String>> map, long uid) {
        return map.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static List<String> ids(Map<Long, Set<String>> map, String userId) {
        Long uid = id(userId);
        Set<String> s = uid == null ? null : map.get(uid);
        return s == null ? new ArrayList<>() : new ArrayList<>(s);
    }

    private static Long id(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean sameNumber(String a, String b) {
        try {
            return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim())) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private JsonObject msgObj(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("statusCode", code);
        return o;
    }

    private Res msg(int code, String message) {
        return json(code, msgObj(code, message));
    }

    private Res json(int code, JsonElement e) {
        return new Res(code, gson.toJson(e), false);
    }

    private static Res text(int code, String s) {
        return new Res(code, s, true);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            res = dispatch(ex);
        } catch (RuntimeException e) {
            res = msg(400, "Bad request: " + e.getMessage());
        }
        byte[] out = res.body == null ? new byte[0] : res.body.getBytes(StandardCharsets.UTF_8);
        if (res.body != null)
            ex.getResponseHeaders().set("Content-Type", (res.text ? "text/plain" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(res.code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Res dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String[] segs = path.split("/");
        for (Route rt : routes) {
            if (!rt.method.equals(ex.getRequestMethod()) || rt.segs.length != segs.length) continue;
            List<String> args = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < segs.length && match; i++) {
                if (rt.segs[i].equals("*")) args.add(segs[i]);
                else match = rt.segs[i].equals(segs[i]);
            }
            if (!match) continue;
            if (rt.auth) {
                String h = ex.getRequestHeaders().getFirst("Authorization");
                if (h == null || !h.startsWith("Bearer ") || !tokens.containsKey(h.substring(7))) return new Res(401, null, false);
            }
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = raw.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(raw);
            return rt.handler.apply(new Req(args, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()));
        }
        return msg(404, "Not found");
    }
}
