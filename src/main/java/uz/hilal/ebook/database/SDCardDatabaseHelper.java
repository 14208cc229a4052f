/*
 * Opens an encrypted SQLCipher database from a folder path plus a file name, without
 * SQLiteOpenHelper, and keeps the connection in mDatabase. getWritableDatabase builds the
 * passphrase once and returns the held connection while it is open and writable; otherwise it
 * opens a new one and closes the old. getContent and getCount run their queries on that
 * connection, and close drops it so the next call reopens.
 */
package uz.hilal.ebook.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import net.sqlcipher.DefaultDatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

import uz.hilal.ebook.manager.HilolManager;

class SDCardDatabaseHelper {

    public static final int VERSION = 1;
    private String PassPhrase, key, dbName, dbPath;
    private SQLiteDatabaseHook hook;
    private SQLiteDatabase mDatabase = null;

    public SDCardDatabaseHelper(String path, String name,
                          String key) {

        dbName = name;
        dbPath = path;

        hook = new SQLiteDatabaseHook() {

            @Override
            public void postKey(SQLiteDatabase dataabase) {
                QueryHelper.singleValueFromQuery(dataabase,
                        "PRAGMA cipher_migrate");
            }

            @Override
            public void preKey(SQLiteDatabase database) {
            }

        };
        this.key = key;
    }

    SQLiteDatabase getWritableDatabase(Context context, String k) {
        // The passphrase is built from the first k only; later calls reuse it, so the key cannot
        // change for this helper.
        if (PassPhrase == null) {
            HilolManager.getInstance();
            PassPhrase = "x'" + HilolManager.decryptKey(context, k) + "'";
        }

        SQLiteDatabase database = mDatabase;
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database;  // The database is already open for business
        }


        // If opening fails, the previous connection is returned only while it is still open;
        // otherwise the failure is thrown to the caller.
        try {
            DefaultDatabaseErrorHandler errorHandler = new DefaultDatabaseErrorHandler();
            // The two parts are joined with no separator, so dbPath must end with one: "/books/" +
            // "b.db" gives "/books/b.db".
            database = SQLiteDatabase.openOrCreateDatabase(dbPath + dbName,
                    PassPhrase, null, hook, errorHandler);
        } catch (Exception e) {
            e.printStackTrace();

            // Fall back to the previously held database while it is still open
            if (mDatabase != null && mDatabase.isOpen()) {
                return mDatabase;
            }
            throw new IllegalStateException("Could not open database " + dbName, e);
        }

        // The new connection replaces the old one, which is closed only after the open has
        // succeeded; errors while closing are ignored.
        SQLiteDatabase oldDb = mDatabase;
        if (oldDb != null) {
            try {
                oldDb.close();
            } catch (Exception ex) { /* ignore */ }
        }

        mDatabase = database;
        return database;
    }

    public Cursor getContent(Context context, String dbKey, String contentNumber) {

        Log.e("getContent()", "select text from content ");
        // contentNumber becomes the OFFSET, so "4" returns the fifth row; the caller closes the
        // cursor.
        String str = "select text from content limit 1 offset "
                + contentNumber;
        SQLiteDatabase database = getWritableDatabase(context, dbKey);
        Cursor cursor = database.rawQuery(str, null);
        return cursor;
    }

    public int getCount(Context context) {

        Log.e("getCount()", "select count(*)");

        String str = "select count(*) from content as count";
        Cursor cursor = getWritableDatabase(context, key).rawQuery(str, null);

        if (cursor.moveToFirst()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }

        return 0;
    }

    public void close() {
        try {
            SQLiteDatabase db = mDatabase;
            if (db != null) {
                db.close();// close the database
                // Clearing the field makes the next getWritableDatabase open a fresh connection,
                // while PassPhrase is kept.
                mDatabase = null;
            }
        } catch (Exception e) { /* ignore */ }
    }
}
