/*
 * Opens the encrypted database file through SQLCipher's SQLiteOpenHelper, builds the passphrase
 * once from the key, and runs the content-row and row-count queries that the adapter uses.
 * onCreate and onUpgrade do nothing, so the schema must already exist in the file.
 */
package uz.hilal.ebook.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

import uz.hilal.ebook.manager.HilolManager;

class DatabaseHelper extends SQLiteOpenHelper {

    public static final int VERSION = 1;
    private Context context;
    private String key;
    private String PassPhrase;

    public DatabaseHelper(Context ctx, String name,
                          String key) {
        super(ctx, name, null, VERSION, new SQLiteDatabaseHook() {

            @Override
            public void postKey(SQLiteDatabase dataabase) {
                QueryHelper.singleValueFromQuery(dataabase,
                        "PRAGMA cipher_migrate");
            }

            @Override
            public void preKey(SQLiteDatabase database) {
            }
        });
        this.context = ctx;
        this.key = key;
    }

    SQLiteDatabase getWritableDatabase(Context context, String k) {
        // The passphrase is built on the first call only, as a raw-key literal x'...'; later calls
        // ignore k and reuse it.
        if (PassPhrase == null) {
            HilolManager.getInstance();
            PassPhrase = "x'" + HilolManager.decryptKey(context, k) + "'";
        }

        return super.getWritableDatabase(PassPhrase);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public Cursor getContent(Context context, String dbKey, String contentNumber) {

        Log.e("getContent()", "select text from content ");
        // contentNumber is appended as the OFFSET, so "0" returns the first row; the caller must
        // close the cursor.
        String str = "select text from content limit 1 offset "
                + contentNumber;
        SQLiteDatabase database = getWritableDatabase(context, dbKey);
        Cursor cursor = database.rawQuery(str, null);
        return cursor;
    }

    public int getCount() {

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


}
