package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the backend's file storage (the "aws" and "tasix" download hosts) and its key service. At start it
 * makes every book database and audio track of the catalogue, encrypted, into a temp dir: files/ (served) and
 * plain/ (the same files unencrypted, for tests).
 *
 * <p>Keys. Each file gets a random 32-byte AES key at start. The app gets it as DBToken =
 * Base64(RSA/ECB/OAEPWithSHA-1AndMGF1Padding(device public key, the 32 key bytes)), the device public key being the
 * {@code devicekey}/{@code deviceKey} query: Base64 of the X.509 (SubjectPublicKeyInfo) encoding of an RSA key.
 * CryptoManager.decodeDbKey / decodeAudioKey undo the RSA step with the device's private key and return the key as
 * 64 lowercase hex digits.
 *
 * <p>Book file {@code <friendly_url>.db}, served at {@code /aws/files/<name>} and {@code /tas/files/<name>}:
 * <pre>
 *   bytes 0..7   ASCII "HILOLDB1"
 *   bytes 8..19  12-byte random nonce
 *   bytes 20..   AES-256-GCM (Cipher "AES/GCM/NoPadding", 128-bit tag appended, no AAD) of the whole plain SQLite 3
 *                file; the AES key is the 32 bytes whose hex the app hands to net.sqlcipher as "x'&lt;64 hex&gt;'".
 * </pre>
 * The net.sqlcipher stand-in decrypts the file to a working plain SQLite file, opens that with android.database.sqlite,
 * and on close encrypts the working file back in the same layout (same key, fresh nonce). A wrong key, a passphrase
 * not of the form x'&lt;64 hex&gt;', a missing magic or a short file all fail the GCM tag check (AEADBadTagException)
 * or the header check: the stand-in then throws net.sqlcipher.database.SQLiteException("file is not a database"), as
 * SQLCipher does for a wrong key. A path with no file yet is a new, empty database encrypted on close.
 * The plain file: {@code content} = FTS3 (book_id, page_id, text) with docid = page_id = 1-based page number, rows in
 * page order; {@code section}(_id, name, startIndex, pageNumber = 0-based page offset); {@code bookmark}(_id, name,
 * pageNumber, startIndex), empty; android_metadata; user_version 1.
 *
 * <p>Audio track {@code <friendly_url>-<track id>.hear}: ASCII "HEAR1" (5 bytes), a 16-byte IV, then
 * AES-256-CTR ("AES/CTR/NoPadding") of the plain MP3, so the file is file_size + 21 bytes. HCMain.decryptHEAR reads it.
 * The plain MP3 is silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) for the track's duration.
 */
final class Vault {
    static final String OAEP = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
    final Path dir;
    final Map<String, byte[]> keys = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    Vault(Catalogue cat) throws Exception {
        dir = Files.createTempDirectory("stubserver");
        Files.createDirectories(dir.resolve("files"));
        Files.createDirectories(dir.resolve("plain"));
        for (JsonObject m : cat.media) {
            String url = m.get("friendly_url").getAsString();
            if (m.has("pages")) {
                book(m, url + ".db");
                roomBook(m, url + "-room.db");
            }
            if (m.has("tracks"))
                for (JsonElement t : m.getAsJsonArray("tracks"))
                    audio(trackFile(url, t.getAsJsonObject()), t.getAsJsonObject().get("duration").getAsInt());
        }
    }

    static String trackFile(String friendlyUrl, JsonObject track) {
        return friendlyUrl + "-" + track.get("id").getAsLong() + ".hear";
    }

    private void book(JsonObject m, String name) throws Exception {
        Path plain = dir.resolve("plain").resolve(name);
        try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + plain, new Properties());
             Statement s = c.createStatement()) {
            s.execute("CREATE VIRTUAL TABLE content USING fts3(book_id, page_id, text)");
            s.execute("CREATE TABLE section (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, startIndex TEXT, pageNumber TEXT)");
            s.execute("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pageNumber TEXT, startIndex TEXT)");
            s.execute("CREATE TABLE android_metadata (locale TEXT)");
            s.execute("INSERT INTO android_metadata VALUES ('en_US')");
            try (PreparedStatement p = c.prepareStatement("INSERT INTO content (docid, book_id, page_id, text) VALUES (?,?,?,?)")) {
                int n = 0;
                for (JsonElement page : m.getAsJsonArray("pages")) {
                    n++;
                    p.setInt(1, n);
                    p.setLong(2, m.get("id").getAsLong());
                    p.setInt(3, n);
                    p.setString(4, page.getAsString());
                    p.executeUpdate();
                }
            }
            try (PreparedStatement p = c.prepareStatement("INSERT INTO section (name, startIndex, pageNumber) VALUES (?,'0',?)")) {
                for (JsonElement e : m.getAsJsonArray("sections")) {
                    p.setString(1, e.getAsJsonObject().get("name").getAsString());
                    p.setString(2, e.getAsJsonObject().get("page").getAsString());
                    p.executeUpdate();
                }
            }
            s.execute("PRAGMA user_version = 1");
        }
        byte[] key = newKey(name), nonce = new byte[12];
        rnd.nextBytes(nonce);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        write(name, "HILOLDB1".getBytes(), nonce, c.doFinal(Files.readAllBytes(plain)));
    }

    /** The plain book in the form of the test reader's Room database (RoomBookDatabase, version 2), kept in plain/ only. */
    private void roomBook(JsonObject m, String name) throws Exception {
        Path plain = dir.resolve("plain").resolve(name);
        try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + plain, new Properties());
             Statement s = c.createStatement()) {
            s.execute("CREATE TABLE `sections` (`startIndex` INTEGER, `pageNumber` INTEGER, `name` TEXT, `_id` INTEGER, PRIMARY KEY(`_id`))");
            s.execute("CREATE TABLE `contents` (`page_id` INTEGER, `text` TEXT, `_id` INTEGER, PRIMARY KEY(`_id`))");
            s.execute("CREATE TABLE `bookmarks` (`startIndex` INTEGER, `pageNumber` INTEGER, `name` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
            s.execute("CREATE TABLE `ranges` (`tx_size` REAL, `content` TEXT, `type` TEXT, `lang` TEXT, `orientation` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
            try (PreparedStatement p = c.prepareStatement("INSERT INTO contents (_id, page_id, text) VALUES (?,?,?)")) {
                int n = 0;
                for (JsonElement page : m.getAsJsonArray("pages")) {
                    n++;
                    p.setInt(1, n);
                    p.setInt(2, n);
                    p.setString(3, page.getAsString());
                    p.executeUpdate();
                }
            }
            try (PreparedStatement p = c.prepareStatement("INSERT INTO sections (_id, startIndex, pageNumber, name) VALUES (?,0,?,?)")) {
                int n = 0;
                for (JsonElement e : m.getAsJsonArray("sections")) {
                    p.setInt(1, ++n);
                    p.setInt(2, e.getAsJsonObject().get("page").getAsInt());
                    p.setString(3, e.getAsJsonObject().get("name").getAsString());
                    p.executeUpdate();
                }
            }
            s.execute("PRAGMA user_version = 2");
        }
    }

    private void audio(String name, int seconds) throws Exception {
        int frames = Math.max(1, Math.round(seconds * 44100f / 1152)), size = 417;
        byte[] mp3 = new byte[frames * size];
        for (int i = 0; i < frames; i++) {
            mp3[i * size] = (byte) 0xFF;
            mp3[i * size + 1] = (byte) 0xFB;
            mp3[i * size + 2] = (byte) 0x90;
            mp3[i * size + 3] = (byte) 0xC4;
        }
        Files.write(dir.resolve("plain").resolve(name), mp3);
        byte[] key = newKey(name), iv = new byte[16];
        rnd.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        write(name, "HEAR1".getBytes(), iv, c.doFinal(mp3));
    }

    private byte[] newKey(String name) {
        byte[] k = new byte[32];
        rnd.nextBytes(k);
        keys.put(name, k);
        return k;
    }

    private void write(String name, byte[]... parts) throws IOException {
        try (var out = Files.newOutputStream(dir.resolve("files").resolve(name))) {
            for (byte[] p : parts) out.write(p);
        }
    }

    /** The device public key from a devicekey query (a '+' may arrive as ' '), or null when it is no RSA key. */
    static PublicKey deviceKey(String b64) {
        try {
            return KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(b64.trim().replace(' ', '+'))));
        } catch (Exception e) {
            return null;
        }
    }

    /** DBToken of a file for a device. */
    String token(String file, PublicKey device) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(OAEP);
        c.init(Cipher.ENCRYPT_MODE, device);
        return Base64.getEncoder().encodeToString(c.doFinal(keys.get(file)));
    }

    long plainSize(String file) throws IOException {
        return Files.size(dir.resolve("plain").resolve(file));
    }

    void delete() {
        try (var w = Files.walk(dir)) {
            w.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }
}
