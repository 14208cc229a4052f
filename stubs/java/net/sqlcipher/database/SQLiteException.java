// Stand-in for SQLCipher for Android (net.sqlcipher): its native library does not load on the JVM. Only the members
// the app calls, written from its callers.
package net.sqlcipher.database;

/** Any failure of the encrypted database, e.g. "file is not a database" for a wrong key. Unchecked. */
public class SQLiteException extends android.database.sqlite.SQLiteException {
    public SQLiteException() {
    }

    public SQLiteException(String error) {
        super(error);
    }

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
