package stubserver;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stand-in server's in-memory store: users, sessions, codes sent by "SMS", orders and purchases, and its log. */
final class Store {
    static final int DEVICE_LIMIT = 3, CODE_TRIES = 5;

    static final class User {
        String username, password, firstName, lastName, newUsername;
        boolean mayReset;
        final Set<Long> owned = new LinkedHashSet<>(), read = new LinkedHashSet<>();
        final List<Order> orders = new ArrayList<>();
    }

    static final class Session {
        final User user;
        String device;

        Session(User user, String device) {
            this.user = user;
            this.device = device;
        }
    }

    record Order(long id, String entered, String transactionId, String paysys, String amount, List<Long> media) {}

    record Pending(String password, String firstName, String lastName) {}

    final Map<String, User> users = new HashMap<>();
    final Map<String, Pending> pending = new HashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    /** purpose + ":" + username → code; tries per same key. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Integer> tries = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    /** Play purchase tokens the billing stand-in issued → media id; removed when used. */
    final Map<String, Long> playTokens = new LinkedHashMap<>();
    final Set<String> nonces = new java.util.HashSet<>();
    final List<String> log = new ArrayList<>();
    boolean echo;
    private final SecureRandom rnd = new SecureRandom();
    private long nextOrder = 1001;

    void log(String line) {
        log.add(line);
        if (echo) System.out.println(line);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return java.util.HexFormat.of().formatHex(b);
    }

    /** Sends a 5-digit code to a phone or e-mail: that is, writes it to the log. */
    void sendCode(String purpose, String key, String address) {
        String code = String.valueOf(10000 + rnd.nextInt(90000));
        codes.put(purpose + ":" + key, code);
        tries.remove(purpose + ":" + key);
        lastCodes.put(address, code);
        log("SMS to " + address + ": " + code + " (" + purpose + ")");
    }

    /** Checks and uses up a code; a missing code is notFound, a wrong one 7003, too many wrong ones 7011. */
    void checkCode(String purpose, String key, String given, ApiError notFound) {
        String k = purpose + ":" + key, code = codes.get(k);
        if (code == null) throw notFound;
        if (!code.equals(given == null ? "" : given.trim())) {
            if (tries.merge(k, 1, Integer::sum) >= CODE_TRIES) {
                codes.remove(k);
                throw new ApiError(429, 7011, "tooManyRequest", "Too many wrong codes, ask for a new one");
            }
            throw new ApiError(400, 7003, "wrong_confirmation_code", "The code is wrong");
        }
        codes.remove(k);
        tries.remove(k);
    }

    /** A new session; the device key (canonical Base64) is bound to it, within the device limit. */
    String signIn(User u, String device) {
        if (device != null) {
            Set<String> devices = new LinkedHashSet<>();
            sessions.values().stream().filter(s -> s.user == u && s.device != null).forEach(s -> devices.add(s.device));
            if (!devices.contains(device) && devices.size() >= DEVICE_LIMIT)
                throw new ApiError(403, 7008, "deviceLimit", "Too many devices");
        }
        String token = hex(16);
        sessions.put(token, new Session(u, device));
        log("session for " + u.username);
        return token;
    }

    Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The user whose live session holds this device key, or null. */
    User byDevice(String device) {
        for (Session s : sessions.values()) if (device.equals(s.device)) return s.user;
        return null;
    }

    Order order(User u, String paysys, String amount, List<Long> media) {
        Order o = new Order(nextOrder++, LocalDateTime.now().withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                hex(6), paysys, amount, media);
        u.orders.add(o);
        u.owned.addAll(media);
        log("order " + o.id() + " for " + u.username + ": " + media + " (" + paysys + ")");
        return o;
    }

    void delete(User u) {
        users.remove(u.username);
        sessions.values().removeIf(s -> s.user == u);
        log("deleted user " + u.username);
    }

    /** An error reply: HTTP status and the body CleanableViewModel reads (it matches the 70xx code in the text). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status, code;
        final String name;

        ApiError(int status, int code, String name, String message) {
            super(message);
            this.status = status;
            this.code = code;
            this.name = name;
        }
    }
}
