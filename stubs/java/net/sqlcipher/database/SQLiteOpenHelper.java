// Stand-in for SQLCipher for Android (net.sqlcipher): its native library does not load on the JVM. Only the members
// the app calls, written from its callers.
package net.sqlcipher.database;

import android.content.Context;

/**
 * Opens the encrypted database named {@code name} at {@code context.getDatabasePath(name)} with a passphrase, once,
 * and keeps it open until close(). A new file (version 0) gets onCreate, an older one onUpgrade.
 */
public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;
    private final int version;
    private final SQLiteDatabaseHook hook;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                            SQLiteDatabaseHook hook) {
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.version = version;
        this.hook = hook;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (database != null && database.isOpen()) {
            return database;
        }
        java.io.File path = context.getDatabasePath(name);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path.getPath(), password, factory, hook);
        int current = db.getVersion();
        if (current != version) {
            if (current == 0) {
                onCreate(db);
            } else {
                onUpgrade(db, current, version);
            }
            db.setVersion(version);
        }
        database = db;
        return db;
    }

    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        return getWritableDatabase(password);
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
