package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import stubserver.Store.ApiError;
import stubserver.Store.Session;
import stubserver.Store.User;

/**
 * Stand-in for the app's own REST backend (the hosts behind SerBuild, SocialBackend, the promo service and the web
 * shop, plus the file hosts), on loopback. Plain Java 17: the JDK's HTTP server, Gson, and sqlite-jdbc to make the
 * book databases. Endpoints, replies and test hooks: stubs/server/README.md. File and key formats: {@link Vault}.
 *
 * <pre>
 *   StubServer s = new StubServer(projectRoot).start(0);   // 0 = a free port on 127.0.0.1
 *   s.baseUrl();  ...  s.stop();
 * </pre>
 */
public final class StubServer {
    private static final Pattern ID_PATH = Pattern.compile("(GET /v2/download|GET /v[12]/audio|GET /v1/user/read)/(\\d+)");
    private final Path root;
    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> images = new HashMap<>();
    private Catalogue cat;
    private Vault vault;
    private HttpServer http;
    private ExecutorService pool;

    /** Reads stubs/server/catalogue.json under the project root: the system property "stubserver.root" if set, else
     *  the current directory or its parent (a Maven module one level down), whichever holds the file. */
    public StubServer() {
        this(Paths.get(System.getProperty("stubserver.root",
                Files.exists(Paths.get("stubs/server/catalogue.json")) ? "." : "..")));
    }

    /** Reads {@code <projectRoot>/stubs/server/catalogue.json} from the file system. */
    public StubServer(Path projectRoot) {
        root = projectRoot;
    }

    /** Loads the catalogue, makes the encrypted files into a temp dir and listens on 127.0.0.1:port (0 = free). */
    public synchronized StubServer start(int port) throws IOException {
        cat = new Catalogue(root);
        try {
            vault = new Vault(cat);
        } catch (Exception e) {
            throw new IOException("cannot make the book and audio files", e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        synchronized (store) {
            store.log("started at " + baseUrl() + ", files in " + vault.dir);
        }
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        vault.delete();
        http = null;
    }

    /** http://127.0.0.1:PORT, with no slash at the end. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- test hooks ----

    /** The server's log: sessions, orders, and every "SMS" as "SMS to ADDRESS: CODE (PURPOSE)". */
    public List<String> log() {
        synchronized (store) {
            return new ArrayList<>(store.log);
        }
    }

    /** The last code sent by "SMS" to a phone or e-mail (a username, or the new username of a change), or null. */
    public String lastCode(String phoneOrEmail) {
        synchronized (store) {
            return store.lastCodes.get(phoneOrEmail);
        }
    }

    /** A confirmed user, as after register + confirm. */
    public void addUser(String username, String password) {
        synchronized (store) {
            User u = new User();
            u.username = username;
            u.password = password;
            store.users.put(username, u);
            store.log("added user " + username);
        }
    }

    /** A card payment done: the user owns the item, with an order (paysys "n"). */
    public void grantPurchase(String username, long mediaId) {
        synchronized (store) {
            User u = store.users.get(username);
            JsonObject m = cat.byId.get(mediaId);
            if (u == null || m == null) throw new IllegalArgumentException("no user " + username + " or media " + mediaId);
            store.order(u, "n", price(m), List.of(mediaId));
        }
    }

    /** A purchase token that the Play billing stand-in issued for a media id (its SKU); the write-back uses it once. */
    public void registerPlayPurchase(String purchaseToken, long mediaId) {
        synchronized (store) {
            store.playTokens.put(purchaseToken, mediaId);
        }
    }

    /** The unencrypted copy of a served file (e.g. "hayot-yoli.db", "ota-ona-haqqi-701.hear"). */
    public Path plainFile(String name) {
        return vault.dir.resolve("plain").resolve(name);
    }

    /** Starts it: args [port (default 8080)] [project root (default .)]; the log goes to stdout. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer(Paths.get(args.length > 1 ? args[1] : "."));
        s.store.echo = true;
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private record Reply(int status, String type, byte[] data) {}

    private final class Req {
        final String method, path, raw;
        final Map<String, String> q = new LinkedHashMap<>();
        final JsonObject body = new JsonObject();
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            form(ex.getRequestURI().getRawQuery(), q);
            raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (raw.trim().startsWith("{")) JsonParser.parseString(raw).getAsJsonObject().entrySet()
                    .forEach(e -> body.add(e.getKey(), e.getValue()));
            else {
                Map<String, String> f = new LinkedHashMap<>();
                form(raw.trim(), f);
                f.forEach(body::addProperty);
            }
        }

        /** A body field, else a query parameter. */
        String s(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? q.get(k) : e.getAsString();
        }

        String need(String k) {
            String v = s(k);
            if (v == null || v.isBlank()) throw new ApiError(400, 7004, "emptyField", "Field " + k + " is empty");
            return v.trim();
        }

        String header(String k) {
            return ex.getRequestHeaders().getFirst(k);
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Reply reply;
            if (path.startsWith("/aws/files/") || path.startsWith("/tas/files/")) reply = file(path.substring(11));
            else if (path.startsWith("/img/")) {
                try {
                    reply = image(path.substring(5));
                } catch (Exception | Error e) {
                    reply = new Reply(404, "text/plain", new byte[0]);
                }
            }
            else {
                Object o;
                int status = 200;
                try {
                    Req r = new Req(ex);
                    synchronized (store) {
                        o = route(r);
                    }
                } catch (ApiError e) {
                    status = e.status;
                    o = obj("success", false, "code", e.code, "error", e.name, "message", e.getMessage());
                } catch (RuntimeException e) {
                    status = 400;
                    o = Map.of("success", false, "code", 7009, "error", "badRequest", "message", "Malformed request");
                } catch (Exception e) {
                    status = 500;
                    o = Map.of("success", false, "code", 7010, "error", "serverError", "message", "Server error");
                    e.printStackTrace();
                }
                reply = o instanceof Reply rp ? rp
                        : new Reply(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.data.length == 0 ? -1 : reply.data.length);
            if (reply.data.length > 0) ex.getResponseBody().write(reply.data);
        } finally {
            ex.close();
        }
    }

    private Object route(Req r) throws Exception {
        switch (r.method + " " + r.path) {
            case "GET /v2/media": return list(r, false);
            case "GET /v2/media/sale": return list(r, true);
            case "GET /v2/author": return authors(r);
            case "GET /v2/user/order-history": return orders(user(r, true));
            case "GET /newapi/order/history": return orders(session(r.q.get("sessionID"), true).user);
            case "GET /v2/user/completed-books": return completed(r, user(r, true));
            case "POST /v2/register": return register(r);
            case "POST /v2/register/confirm": return confirmRegister(r);
            case "POST /v2/auth": return login(r);
            case "POST /v2/auth/logout": {
                session(token(r), true);
                store.sessions.remove(token(r));
                return ok("Logged out");
            }
            case "POST /v2/user/change-username": return changeUsername(r);
            case "POST /v2/user/confirm-change-username": return confirmChange(r);
            case "POST /v2/user/forgot-password": {
                store.sendCode("forgot", known(r.need("username")).username, r.need("username"));
                return ok("Code sent");
            }
            case "POST /v2/user/confirm": {
                User u = known(r.need("username"));
                store.checkCode("forgot", u.username, r.s("code"), new ApiError(404, 7002, "tempUserNotFound", "No code was sent"));
                u.mayReset = true;
                return ok("Code confirmed");
            }
            case "POST /v2/user/reset-password": return resetPassword(r);
            case "DELETE /v2/user/delete": {
                User u = user(r, true);
                store.sendCode("delete", u.username, u.username);
                return ok("Code sent");
            }
            case "POST /v2/user/confirm-delete": {
                User u = user(r, true);
                String code = r.s("code");
                if (code == null && r.body.size() == 1) code = r.body.entrySet().iterator().next().getValue().getAsString();
                store.checkCode("delete", u.username, code, new ApiError(404, 7002, "tempUserNotFound", "No deletion was asked"));
                store.delete(u);
                return ok("Account deleted");
            }
            case "POST /promo/mobile/activation": return promo(r);
            case "POST /newapi/site/social-login": {
                if (!List.of("1", "2", "3").contains(String.valueOf(r.s("service"))) || r.s("token") == null || r.s("token").isBlank())
                    return Map.of("status", false, "error", "token not specified");
                store.log("social login refused: unknown token");
                return Map.of("status", false, "error", "invalid token");
            }
            case "POST /newapi/order/store-purchase": return storePurchase(r);
            case "GET /newapi/site/payment", "GET /newapi/order/buymedias": return payPage(r);
            default:
        }
        Matcher m = ID_PATH.matcher(r.method + " " + r.path);
        if (!m.matches()) throw new ApiError(404, 404, "notFound", "No such endpoint");
        long id = Long.parseLong(m.group(2));
        JsonObject media = cat.byId.get(id);
        if (m.group(1).endsWith("read")) {
            User u = user(r, true);
            if (media == null) throw notFound();
            u.read.add(id);
            return obj("success", true, "error", "", "message", "Marked as read");
        }
        return m.group(1).endsWith("download") ? download(r, media) : audio(r, media);
    }

    // ---- sessions ----

    private static String token(Req r) {
        String h = r.header("Authorization");
        return h == null ? "" : h.replaceFirst("(?i)^Bearer", "").trim();
    }

    private Session session(String token, boolean required) {
        if (token == null || token.isEmpty()) {
            if (required) throw unauthorized();
            return null;
        }
        Session s = store.session(token);
        if (s == null) throw unauthorized();
        return s;
    }

    private User user(Req r, boolean required) {
        Session s = session(token(r), required);
        return s == null ? null : s.user;
    }

    private static ApiError unauthorized() {
        return new ApiError(401, 7005, "unauthorized", "Sign in first");
    }

    private static ApiError notFound() {
        return new ApiError(404, 7014, "mediaNotFound", "No such media");
    }

    private User known(String username) {
        User u = store.users.get(username);
        if (u == null) throw new ApiError(404, 7001, "wrong_user", "No such user");
        return u;
    }

    private static Map<String, Object> ok(String message) {
        return obj("success", true, "message", message);
    }

    /** A JSON object from key, value pairs, in order. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void validUsername(String u) {
        if (!u.matches("\\+?\\d{9,15}") && !u.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new ApiError(400, 7006, "invalidUsername", "A username is a phone number or an e-mail");
    }

    private static void validPassword(String p) {
        if (p.length() < 6) throw new ApiError(400, 7009, "badRequest", "The password is too short");
    }

    // ---- account ----

    private Object register(Req r) {
        String un = r.need("username"), pw = r.need("password");
        validUsername(un);
        validPassword(pw);
        if (store.users.containsKey(un)) throw new ApiError(409, 7007, "user_exists", "The user exists");
        store.pending.put(un, new Store.Pending(pw, r.s("first_name"), r.s("last_name")));
        store.sendCode("register", un, un);
        return Map.of("success", true, "message", "Code sent");
    }

    private Object confirmRegister(Req r) {
        String un = r.need("username");
        Store.Pending p = store.pending.get(un);
        ApiError none = new ApiError(404, 7002, "tempUserNotFound", "Register first");
        if (p == null) throw none;
        store.checkCode("register", un, r.s("code"), none);
        store.pending.remove(un);
        User u = new User();
        u.username = un;
        u.password = p.password();
        u.firstName = p.firstName();
        u.lastName = p.lastName();
        store.users.put(un, u);
        store.log("registered " + un);
        return Map.of("success", true);
    }

    private Object login(Req r) {
        String un = r.need("username"), pw = r.need("password");
        if (store.pending.containsKey(un) && !store.users.containsKey(un))
            throw new ApiError(403, 7002, "tempUserNotFound", "Confirm the code first");
        User u = store.users.get(un);
        if (u == null) throw new ApiError(401, 7001, "wrong_user", "No such user");
        if (!u.password.equals(pw)) throw new ApiError(401, 7013, "incorrectPassword", "Wrong password");
        PublicKey key = r.s("deviceKey") == null ? null : Vault.deviceKey(r.s("deviceKey"));
        return obj("success", true, "session_id", store.signIn(u, key == null ? null : canonical(key)), "username", u.username,
                "first_name", u.firstName, "last_name", u.lastName);
    }

    private Object changeUsername(Req r) {
        User u = user(r, true);
        if (!r.need("old_username").equals(u.username)) throw new ApiError(403, 7001, "wrong_user", "Not your username");
        String nu = r.need("new_username");
        if (!u.password.equals(r.need("password"))) throw new ApiError(401, 7013, "incorrectPassword", "Wrong password");
        validUsername(nu);
        if (store.users.containsKey(nu) || store.pending.containsKey(nu)) throw new ApiError(409, 7007, "user_exists", "Taken");
        u.newUsername = nu;
        store.sendCode("change", u.username, nu);
        return Map.of("success", true, "message", "Code sent");
    }

    private Object confirmChange(Req r) {
        User u = user(r, true);
        String old = r.s("old_username");
        if (old != null && !old.equals(u.username)) throw new ApiError(403, 7001, "wrong_user", "Not your username");
        ApiError none = new ApiError(404, 7002, "tempUserNotFound", "No change was asked");
        if (u.newUsername == null) throw none;
        store.checkCode("change", u.username, r.s("code"), none);
        if (store.users.containsKey(u.newUsername)) throw new ApiError(409, 7007, "user_exists", "Taken");
        store.users.remove(u.username);
        store.log("renamed " + u.username + " to " + u.newUsername);
        u.username = u.newUsername;
        u.newUsername = null;
        store.users.put(u.username, u);
        return Map.of("success", true, "message", "Username changed");
    }

    private Object resetPassword(Req r) {
        User u = known(r.need("username"));
        String pw = r.need("password");
        if (!u.mayReset) {
            if (user(r, true) != u) throw unauthorized();
            if (!u.password.equals(r.s("old_password"))) throw new ApiError(401, 7013, "incorrectPassword", "Wrong password");
        }
        validPassword(pw);
        u.password = pw;
        u.mayReset = false;
        store.log("new password for " + u.username);
        return ok("Password changed");
    }

    // ---- purchases ----

    private static boolean owns(User u, JsonObject m) {
        return Catalogue.free(m) || u != null && u.owned.contains(m.get("id").getAsLong());
    }

    private static String price(JsonObject m) {
        return String.format(Locale.ROOT, "%.2f", Catalogue.free(m) ? 0 : Double.parseDouble(m.get("pricesum").getAsString()));
    }

    private Object promo(Req r) throws Exception {
        String sig = r.header("Auth-Signature");
        if (sig == null || !sig.equalsIgnoreCase(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(r.raw.getBytes(StandardCharsets.UTF_8)))))
            return promoError(403, "So'rov imzosi noto'g'ri", "Auth-Signature");
        User u = store.users.get(String.valueOf(r.s("username")));
        if (u == null) return promoError(404, "Foydalanuvchi topilmadi", "username");
        String nonce = r.s("nonce");
        if (nonce == null || !store.nonces.add(u.username + ":" + nonce)) return promoError(409, "So'rov takrorlandi", "nonce");
        List<Long> items = cat.promos.get(String.valueOf(r.s("promocode")).replaceAll("[ -]", "")); // the app's field groups it as "1111 - 2222 - ..."
        if (items == null) return promoError(404, "Promokod topilmadi", "promocode");
        List<Long> fresh = new ArrayList<>(items);
        fresh.removeAll(u.owned);
        Map<String, Object> approved = new LinkedHashMap<>();
        for (long id : fresh) approved.put(String.valueOf(id), cat.byId.get(id).get("title").getAsString());
        return obj("approved_items", approved, "book_name", String.join(", ", approved.values().toArray(new String[0])),
                "items_id", new ArrayList<>(approved.keySet()), "order_id", fresh.isEmpty() ? 0 : store.order(u, "promo", "0.00", fresh).id());
    }

    private Reply promoError(int status, String error, String input) {
        return new Reply(status, "application/json; charset=utf-8",
                gson.toJson(Map.of("success", false, "error", error, "error_input", input)).getBytes(StandardCharsets.UTF_8));
    }

    /** Play write-back: always 200, status "true" (recorded), "false" (owned already) or "error" (refused). */
    private Object storePurchase(Req r) {
        Session s = store.session(String.valueOf(r.s("sessionID")));
        JsonObject m = r.s("id") == null || !r.s("id").matches("\\d+") ? null : cat.byId.get(Long.parseLong(r.s("id")));
        String status = "error", msg;
        if (s == null) msg = "unauthorized";
        else if (m == null) msg = "media not found";
        else if (s.user.owned.contains(m.get("id").getAsLong())) {
            status = "false";
            msg = "already purchased";
        } else {
            long id = m.get("id").getAsLong();
            String given = r.s("purchaseToken") != null ? r.s("purchaseToken") : r.s("purchase_token"), match = null;
            for (Map.Entry<String, Long> e : store.playTokens.entrySet())
                if (e.getValue() == id && (given == null || given.equals(e.getKey()))) {
                    match = e.getKey();
                    break;
                }
            if (match == null) msg = "no such Play purchase";
            else {
                store.playTokens.remove(match);
                store.order(s.user, "m", price(m), List.of(id));
                status = "true";
                msg = "purchase recorded";
            }
        }
        return Map.of("data", Map.of("status", List.of(Map.of("status", status, "msg", msg))));
    }

    private Object orders(User u) {
        List<Object> items = new ArrayList<>();
        for (Store.Order o : u.orders) {
            List<Object> media = new ArrayList<>();
            for (long id : o.media()) {
                JsonObject v = view(cat.byId.get(id), u, null);
                media.add(obj("media_id", id, "mtype", v.get("mtype"), "lang", v.get("lang"), "image", v.get("image"), "thumb", v.get("thumb"),
                        "title", v.get("title"), "price", price(cat.byId.get(id)), "author", v.get("author")));
            }
            items.add(obj("entered", o.entered(), "order_id", o.id(), "transaction_id", o.transactionId(), "paysys", o.paysys(),
                    "transaction_amount", o.amount(), "media", media));
        }
        return obj("items", items);
    }

    private Reply payPage(Req r) {
        Session s = store.session(String.valueOf(r.q.get("sessionID")));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>To'lov</title></head><body>")
                .append("<h1>To'lov / Оплата</h1><p>").append(s == null ? "Not signed in." : "User: " + esc(s.user.username)).append("</p><ul>");
        String ids = r.q.getOrDefault("ids", r.q.getOrDefault("id", ""));
        for (String id : ids.split(",")) {
            JsonObject m = id.trim().matches("\\d+") ? cat.byId.get(Long.parseLong(id.trim())) : null;
            if (m != null) h.append("<li>").append(esc(m.get("title").getAsString())).append(" — ").append(price(m)).append(" so'm</li>");
        }
        h.append("</ul><p>This stand-in of the card payment service takes no payment.</p></body></html>");
        return new Reply(200, "text/html; charset=utf-8", h.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- keys and files ----

    private static String canonical(PublicKey k) {
        return Base64.getEncoder().encodeToString(k.getEncoded());
    }

    /** The device key of the query and the user it belongs to: the Bearer session's user (the key is bound to that
     *  session then), else the user whose session holds this key, else null. */
    private User owner(Req r, PublicKey key) {
        Session s = session(token(r), false);
        if (s != null) {
            s.device = canonical(key);
            return s.user;
        }
        return store.byDevice(canonical(key));
    }

    private Object download(Req r, JsonObject m) throws Exception {
        if (m == null || !m.has("pages")) throw notFound();
        String dk = r.q.get("devicekey");
        if (dk == null || dk.isBlank()) throw new ApiError(400, 7004, "emptyField", "Field devicekey is empty");
        PublicKey key = Vault.deviceKey(dk);
        if (key == null) throw new ApiError(400, 7009, "badRequest", "devicekey is no RSA public key");
        User u = owner(r, key);
        if (!owns(u, m) && !m.get("iscampaign").getAsBoolean()) {
            if (u == null) throw new ApiError(404, 7016, "deviceNotFound", "This device key belongs to no session");
            throw new ApiError(403, 403, "notPurchased", "The media is not purchased");
        }
        String file = m.get("friendly_url").getAsString() + ".db";
        store.log("key of " + file + " for " + (u == null ? "a device" : u.username));
        return obj("success", "true", "code", "200", "message", "OK", "errorCode", "", "payload", List.of(obj("DBToken", vault.token(file, key),
                "tas_ix", false, "tasix_url", baseUrl() + "/tas/files/" + file, "aws_url", baseUrl() + "/aws/files/" + file)));
    }

    private Object audio(Req r, JsonObject m) throws Exception {
        if (m == null || !m.has("tracks")) throw notFound();
        PublicKey key = r.q.get("deviceKey") == null ? null : Vault.deviceKey(r.q.get("deviceKey"));
        User u = key == null ? user(r, false) : owner(r, key);
        boolean open = key != null && (owns(u, m) || m.get("iscampaign").getAsBoolean());
        JsonObject v = view(m, u, null);
        Map<String, Object> o = obj("id", v.get("id"), "title", v.get("title"), "description", v.get("description"), "image", v.get("image"),
                "mtype", v.get("mtype"), "friendly_url", v.get("friendly_url"));
        if (String.valueOf(r.q.get("expand")).contains("items")) {
            List<Object> items = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("tracks")) {
                JsonObject t = e.getAsJsonObject();
                String file = Vault.trackFile(m.get("friendly_url").getAsString(), t);
                items.add(obj("id", t.get("id"), "title", t.get("title"), "tas_ix", false, "tasix_url", baseUrl() + "/tas/files/" + file,
                        "aws_url", baseUrl() + "/aws/files/" + file, "file_size", vault.plainSize(file),
                        "DBToken", open ? vault.token(file, key) : "", "duration", t.get("duration")));
            }
            o.put("items", items);
        }
        return o;
    }

    private Reply file(String name) throws IOException {
        Path f = vault.dir.resolve("files").resolve(name);
        if (!name.matches("[\\w.-]+") || !Files.isRegularFile(f)) return new Reply(404, "text/plain", new byte[0]);
        return new Reply(200, "application/octet-stream", Files.readAllBytes(f));
    }

    /** Covers and photos: a plain coloured PNG made from the name (…-thumb.png is smaller, author-… square). */
    private Reply image(String name) throws IOException {
        byte[] png;
        synchronized (images) {
            png = images.get(name);
            if (png == null && name.matches("[\\w.-]+\\.png")) {
                boolean thumb = name.endsWith("-thumb.png"), author = name.startsWith("author-");
                BufferedImage img = new BufferedImage(author ? 160 : thumb ? 120 : 240, author ? 160 : thumb ? 170 : 340, BufferedImage.TYPE_INT_RGB);
                var g = img.createGraphics();
                g.setColor(Color.getHSBColor((name.replace("-thumb", "").hashCode() & 0xffff) / 65535f, 0.45f, 0.7f));
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                g.setColor(new Color(255, 255, 255, 90));
                g.fillRect(0, img.getHeight() * 2 / 3, img.getWidth(), img.getHeight() / 8);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                images.put(name, png = out.toByteArray());
            }
        }
        return png == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "image/png", png);
    }

    // ---- lists ----

    /** A media item as the API shows it to a user (null = signed out). */
    private JsonObject view(JsonObject m, User u, Set<String> fields) {
        JsonObject o = m.deepCopy();
        for (String k : List.of("pages", "sections", "tracks")) o.remove(k);
        String url = m.get("friendly_url").getAsString();
        long id = m.get("id").getAsLong();
        o.addProperty("author", cat.authors.get(m.get("author_id").getAsInt()));
        o.addProperty("image", baseUrl() + "/img/" + url + ".png");
        o.addProperty("thumb", baseUrl() + "/img/" + url + "-thumb.png");
        o.addProperty("purchased", owns(u, m) ? 1 : 0);
        o.addProperty("read", u != null && u.read.contains(id));
        o.addProperty("logged", u == null ? "out" : "in");
        if (fields != null) o.keySet().removeIf(k -> !fields.contains(k));
        return o;
    }

    private Object list(Req r, boolean sale) {
        User u = user(r, false);
        String word = r.q.getOrDefault("word", "").toLowerCase(Locale.ROOT);
        Map<String, String> match = new LinkedHashMap<>();
        for (String[] f : new String[][] {{"id", "id"}, {"mtype", "mtype"}, {"author", "author_id"}, {"category_id", "category_id"}, {"la", "lang"}})
            if (r.q.get(f[0]) != null && !r.q.get(f[0]).isEmpty()) match.put(f[1], r.q.get(f[0]));
        if ("1".equals(r.q.get("purchased"))) match.put("purchased", "1");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : cat.media) {
            JsonObject v = view(m, u, null);
            if (sale && !Catalogue.discounted(m)) continue;
            if (!match.entrySet().stream().allMatch(e -> e.getValue().equals(v.get(e.getKey()).getAsString()))) continue;
            if (!word.isEmpty() && (v.get("title").getAsString() + " " + v.get("author").getAsString()).toLowerCase(Locale.ROOT).indexOf(word) < 0)
                continue;
            items.add(v);
        }
        sort(items, r.q.get("sort"));
        Set<String> fields = r.q.get("fields") == null ? null : new LinkedHashSet<>(Arrays.asList(r.q.get("fields").split(",")));
        if (fields != null) items.forEach(v -> v.keySet().removeIf(k -> !fields.contains(k)));
        return page(r, items);
    }

    private static void sort(List<JsonObject> items, String sort) {
        if (sort == null || sort.isEmpty()) return;
        String f = sort.replaceFirst("^-", "");
        items.sort((a, b) -> {
            String x = a.has(f) ? a.get(f).getAsString() : "", y = b.has(f) ? b.get(f).getAsString() : "";
            int c = x.matches("-?\\d+(\\.\\d+)?") && y.matches("-?\\d+(\\.\\d+)?")
                    ? Double.compare(Double.parseDouble(x), Double.parseDouble(y)) : x.compareTo(y);
            return sort.startsWith("-") ? -c : c;
        });
    }

    private Object authors(Req r) {
        List<Object> items = new ArrayList<>();
        cat.authors.forEach((id, name) -> items.add(obj("id", id, "photo", baseUrl() + "/img/author-" + id + ".png", "author_name", name,
                "thumb", baseUrl() + "/img/author-" + id + ".png")));
        return page(r, items);
    }

    private Object completed(Req r, User u) {
        List<Object> items = new ArrayList<>();
        for (long id : u.read) {
            JsonObject v = view(cat.byId.get(id), u, null);
            items.add(obj("media_id", id, "title", v.get("title"), "author", v.get("author"), "friendly_url", v.get("friendly_url"),
                    "image", v.get("image"), "thumb", v.get("thumb")));
        }
        return page(r, items);
    }

    /** One page as Yii's REST serializer gives it: items, _links, _meta. page is 1-based; a page past the end is empty. */
    private Object page(Req r, List<?> all) {
        // A page past the end gives an empty items list here, unlike Yii's default pagination,
        // whose validatePage setting moves such a request back to the last page.
        int per = Math.max(1, num(r.q.get("limit"), 20)), page = Math.max(1, num(r.q.get("page"), 1));
        int total = all.size(), pages = (total + per - 1) / per;
        Map<String, Object> links = obj("self", href(r, page), "first", href(r, 1));
        if (page > 1) links.put("prev", href(r, page - 1));
        if (page < pages) links.put("next", href(r, page + 1));
        // With no items, pages is 0, yet first and last still point to page 1 here, unlike Yii's
        // Pagination::getLinks, which then gives only the self link.
        links.put("last", href(r, Math.max(1, pages)));
        return obj("items", all.stream().skip((long) (page - 1) * per).limit(per).toList(), "_links", links,
                "_meta", obj("totalCount", total, "pageCount", pages, "currentPage", page, "perPage", per));
    }

    private Object href(Req r, int page) {
        Map<String, String> q = new LinkedHashMap<>(r.q);
        q.put("page", String.valueOf(page));
        StringBuilder s = new StringBuilder(baseUrl()).append(r.path);
        char sep = '?';
        for (Map.Entry<String, String> e : q.entrySet()) {
            s.append(sep).append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            sep = '&';
        }
        return obj("href", s.toString());
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

}
