// Stand-in for SQLCipher for Android (net.sqlcipher): its native library does not load on the JVM. Only the members
// the app calls, written from its callers. It hands on to android.database.sqlite.
//
// The encrypted file (made by the stand-in server, stubs/server/java/stubserver/Vault.java) is:
//   "HILOLDB1" (8 bytes) + 12-byte nonce + AES-256-GCM (128-bit tag, no AAD) of the whole plain SQLite file.
// The key is the passphrase "x'<64 hex>'". Opening decrypts the file into a working plain file and opens that;
// close() encrypts the working file back over the original (same key, fresh nonce). A wrong key, a passphrase of
// another form or a file without the header fails as SQLCipher does: SQLiteException("file is not a database").
// A path with no file yet is a new, empty database.
// As several connections may have one book open at a time (the reader and its bookmark screen), each change
// (insert, replace, delete, execSQL) is also written through to the file at once, and a connection that finds the file
// rewritten by another one (a new nonce) reads it again before its next statement.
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
    private File work;
    private android.database.sqlite.SQLiteDatabase db;
    /** The nonce of the file as this connection last read or wrote it; null while there is no file. */
    private byte[] nonce;
    /** Earlier working copies, kept open for cursors still reading them, closed with this connection. */
    private final java.util.List<android.database.sqlite.SQLiteDatabase> retired = new java.util.ArrayList<>();
    private final java.util.List<File> works = new java.util.ArrayList<>();

    private SQLiteDatabase(File file, byte[] key, File work, android.database.sqlite.SQLiteDatabase db, byte[] nonce) {
        this.file = file;
        this.key = key;
        this.work = work;
        this.db = db;
        this.nonce = nonce;
        works.add(work);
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
        if (key == null) {
            throw notADatabase(null);
        }
        byte[] nonce = readNonce(file);
        File work = decryptToWork(file, key);
        android.database.sqlite.SQLiteDatabase db = openWork(work);
        SQLiteDatabase database = new SQLiteDatabase(file, key, work, db, nonce);
        if (hook != null) {
            hook.preKey(database);
            hook.postKey(database);
        }
        return database;
    }

    /** Decrypts the file (none yet: an empty database) into a new working file. */
    private static File decryptToWork(File file, byte[] key) {
        try {
            byte[] plain = new byte[0];
            if (file.exists() && file.length() > 0) {
                plain = decrypt(Files.readAllBytes(file.toPath()), key);
            }
            File work = File.createTempFile("sqlcipher-", ".db");
            Files.write(work.toPath(), plain);
            return work;
        } catch (IOException e) {
            throw new SQLiteException("unable to open database file: " + file, e);
        }
    }

    private static android.database.sqlite.SQLiteDatabase openWork(File work) {
        try {
            android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                    work.getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READWRITE
                            | android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY);
            // Every change must be in the working file itself when it is encrypted back (no write-ahead log).
            db.disableWriteAheadLogging();
            return db;
        } catch (RuntimeException e) {
            deleteWork(work);
            throw new SQLiteException("file is not a database", e);
        }
    }

    /** The nonce in the file's header, or null if there is no (complete) header. */
    private static byte[] readNonce(File file) {
        if (!file.exists() || file.length() < MAGIC.length + NONCE) {
            return null;
        }
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            byte[] head = new byte[MAGIC.length + NONCE];
            int n = 0;
            while (n < head.length) {
                int r = in.read(head, n, head.length - n);
                if (r < 0) return null;
                n += r;
            }
            return Arrays.copyOfRange(head, MAGIC.length, head.length);
        } catch (IOException e) {
            return null;
        }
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

    private static byte[] encrypt(byte[] plain, byte[] key, byte[] nonce) throws GeneralSecurityException {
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

    /** The open working copy, read again first if another connection has rewritten the file since. */
    private synchronized android.database.sqlite.SQLiteDatabase db() {
        if (db == null) throw new SQLiteException("database " + file + " already closed");
        byte[] current = readNonce(file);
        if (current != null && !Arrays.equals(current, nonce)) {
            File fresh = decryptToWork(file, key);
            android.database.sqlite.SQLiteDatabase reopened = openWork(fresh);
            retired.add(db);
            db = reopened;
            work = fresh;
            works.add(fresh);
            nonce = current;
        }
        return db;
    }

    /** Encrypts the working copy over the file with a fresh nonce. */
    private synchronized void flush() {
        try {
            byte[] fresh = new byte[NONCE];
            RANDOM.nextBytes(fresh);
            byte[] sealed = encrypt(Files.readAllBytes(work.toPath()), key, fresh);
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            Files.write(file.toPath(), sealed);
            nonce = fresh;
        } catch (IOException | GeneralSecurityException e) {
            throw new SQLiteException("unable to write database file: " + file, e);
        }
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
        long id = db().insert(table, nullColumnHack, values);
        flush();
        return id;
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        long id = db().replace(table, nullColumnHack, values);
        flush();
        return id;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            int n = db().delete(table, whereClause, whereArgs);
            flush();
            return n;
        } catch (SQLiteException e) {
            throw e;
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql) {
        try {
            db().execSQL(sql);
            flush();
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
        flush();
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

    /**
     * Encrypts the working copy back over the file (same key, fresh nonce), unless another connection has rewritten
     * the file since, and closes it.
     */
    public synchronized void close() {
        if (db == null) return;
        try {
            byte[] current = readNonce(file);
            if (current == null || Arrays.equals(current, nonce)) {
                flush();
            }
        } finally {
            db.close();
            db = null;
            for (android.database.sqlite.SQLiteDatabase old : retired) {
                old.close();
            }
            retired.clear();
            for (File w : works) {
                deleteWork(w);
            }
            works.clear();
        }
    }
}
