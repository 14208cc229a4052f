// Stand-in for SQLCipher for Android (net.sqlcipher): its native library does not load on the JVM. Only the members
// the app calls, written from its callers. It hands on to android.database.sqlite.
//
// The encrypted file (made by the stand-in server, stubs/server/java/stubserver/Vault.java) is:
//   "HILOLDB1" (8 bytes) + 12-byte nonce + AES-256-GCM (128-bit tag, no AAD) of the whole plain SQLite file.
// The key is the passphrase "x'<64 hex>'". Opening decrypts the file into a working plain file and opens that;
// close() encrypts the working file back over the original (same key, fresh nonce). A wrong key, a passphrase of
// another form or a file without the header fails as SQLCipher does: SQLiteException("file is not a database").
// A path with no file yet is a new, empty database.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import net.sqlcipher.DatabaseErrorHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SQLiteDatabase {
    private static final byte[] MAGIC = "HILOLDB1".getBytes(StandardCharsets.US_ASCII);
    private static final int NONCE = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Makes cursors; only ever passed as null. */
    public interface CursorFactory {
    }

    private final File file;
    private final byte[] key;
    private final File work;
    private android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(File file, byte[] key, File work, android.database.sqlite.SQLiteDatabase db) {
        this.file = file;
        this.key = key;
        this.work = work;
        this.db = db;
    }

    /** The native libraries need no loading here. */
    public static void loadLibs(android.content.Context context) {
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory,
                                                      SQLiteDatabaseHook hook) {
        return openOrCreateDatabase(path, password, factory, hook, null);
    }

    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory,
                                                      SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler) {
        File file = new File(path);
        byte[] key = parseKey(password);
        File work;
        try {
            byte[] plain = new byte[0];
            if (file.exists() && file.length() > 0) {
                if (key == null) throw notADatabase(null);
                plain = decrypt(Files.readAllBytes(file.toPath()), key);
            } else if (key == null) {
                throw notADatabase(null);
            }
            work = File.createTempFile("sqlcipher-", ".db");
            Files.write(work.toPath(), plain);
        } catch (IOException e) {
            throw new SQLiteException("unable to open database file: " + path, e);
        }
        android.database.sqlite.SQLiteDatabase db;
        try {
            db = android.database.sqlite.SQLiteDatabase.openDatabase(work.getPath(), null,
                    android.database.sqlite.SQLiteDatabase.OPEN_READWRITE
                            | android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY);
        } catch (RuntimeException e) {
            deleteWork(work);
            throw new SQLiteException("file is not a database", e);
        }
        SQLiteDatabase database = new SQLiteDatabase(file, key, work, db);
        if (hook != null) {
            hook.preKey(database);
            hook.postKey(database);
        }
        return database;
    }

    private static SQLiteException notADatabase(Throwable cause) {
        return new SQLiteException("file is not a database", cause);
    }

    /** The 32 key bytes of "x'<64 hex>'", or null for a passphrase of any other form. */
    private static byte[] parseKey(String password) {
        if (password == null || password.length() != 67 || !password.startsWith("x'") || !password.endsWith("'")) {
            return null;
        }
        byte[] key = new byte[32];
        for (int i = 0; i < 32; i++) {
            int hi = Character.digit(password.charAt(2 + 2 * i), 16);
            int lo = Character.digit(password.charAt(3 + 2 * i), 16);
            if (hi < 0 || lo < 0) return null;
            key[i] = (byte) (hi * 16 + lo);
        }
        return key;
    }

    private static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length < MAGIC.length + NONCE + 16 || !Arrays.equals(Arrays.copyOf(data, MAGIC.length), MAGIC)) {
            throw notADatabase(null);
        }
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, data, MAGIC.length, NONCE));
            return c.doFinal(data, MAGIC.length + NONCE, data.length - MAGIC.length - NONCE);
        } catch (GeneralSecurityException e) {
            throw notADatabase(e);
        }
    }

    private static byte[] encrypt(byte[] plain, byte[] key) throws GeneralSecurityException {
        byte[] nonce = new byte[NONCE];
        RANDOM.nextBytes(nonce);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        byte[] sealed = c.doFinal(plain);
        byte[] out = new byte[MAGIC.length + NONCE + sealed.length];
        System.arraycopy(MAGIC, 0, out, 0, MAGIC.length);
        System.arraycopy(nonce, 0, out, MAGIC.length, NONCE);
        System.arraycopy(sealed, 0, out, MAGIC.length + NONCE, sealed.length);
        return out;
    }

    private static void deleteWork(File work) {
        for (String suffix : new String[]{"", "-journal", "-wal", "-shm"}) {
            new File(work.getPath() + suffix).delete();
        }
    }

    private android.database.sqlite.SQLiteDatabase db() {
        if (db == null) throw new SQLiteException("database " + file + " already closed");
        return db;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // The plain file needs no migration of the cipher format: answer with one row, as SQLCipher does.
        if (sql.trim().toLowerCase(Locale.ROOT).startsWith("pragma cipher_migrate")) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"cipher_migrate"});
            cursor.addRow(new Object[]{"0"});
            return cursor;
        }
        try {
            return db().rawQuery(sql, selectionArgs);
        } catch (SQLiteException e) {
            throw e;
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db().insert(table, nullColumnHack, values);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db().delete(table, whereClause, whereArgs);
        } catch (SQLiteException e) {
            throw e;
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql) {
        try {
            db().execSQL(sql);
        } catch (SQLiteException e) {
            throw e;
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public int getVersion() {
        return db().getVersion();
    }

    public void setVersion(int version) {
        db().setVersion(version);
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    public boolean isReadOnly() {
        return db().isReadOnly();
    }

    public String getPath() {
        return file.getPath();
    }

    /** Closes the working file and encrypts it back over the original file. */
    public void close() {
        if (db == null) return;
        db.close();
        db = null;
        try {
            byte[] sealed = encrypt(Files.readAllBytes(work.toPath()), key);
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            Files.write(file.toPath(), sealed);
        } catch (IOException | GeneralSecurityException e) {
            throw new SQLiteException("unable to write database file: " + file, e);
        } finally {
            deleteWork(work);
        }
    }
}
