// Stand-in for SQLCipher for Android (net.sqlcipher): its native library does not load on the JVM. Only the members
// the app calls, written from its callers.
package net.sqlcipher.database;

/** Called around applying the key when a database is opened. */
public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
