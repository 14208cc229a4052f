// Stand-in for SQLCipher for Android (net.sqlcipher): its native library does not load on the JVM. Only the members
// the app calls, written from its callers.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

/** Closes a corrupt database; the file is kept (it may only have been opened with a wrong key). */
public class DefaultDatabaseErrorHandler implements DatabaseErrorHandler {
    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        if (dbObj != null && dbObj.isOpen()) {
            dbObj.close();
        }
    }
}
