// Stand-in for SQLCipher for Android (net.sqlcipher): its native library does not load on the JVM. Only the members
// the app calls, written from its callers.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

/** Told when an open database turns out to be corrupt. */
public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
