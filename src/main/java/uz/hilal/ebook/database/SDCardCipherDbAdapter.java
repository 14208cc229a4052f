/*
 * Reads and writes an encrypted book database opened from a path, going through
 * SDCardDatabaseHelper, which keeps one open connection and reuses it across calls. open must be
 * called first: it stores the key and builds the helper, and each query method then fetches the
 * connection through getWritableDatabase. Alongside content, search, sections and bookmarks, it
 * can empty the bookmark table. Methods that return a cursor leave closing it to the caller, while
 * methods that read rows close their own.
 */
package uz.hilal.ebook.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;

import uz.hilal.ebook.reader.section.Section;

public class SDCardCipherDbAdapter {

    private static SDCardCipherDbAdapter instance;
    private String TABLE_BOOKMARK = "bookmark";
    private SDCardDatabaseHelper dbHelper;
    private Cursor cursor;
    private Context context;
    private String key, dbKey;

    private SDCardCipherDbAdapter() {
    }

    public SDCardCipherDbAdapter(Context context) {
        this.context = context;
    }

    public void close() {
        // Closes the connection the helper holds; a later call reopens it with the cached
        // passphrase.
        dbHelper.close();
    }

    public void deleteAllBookmarks() {
        SQLiteDatabase database = dbHelper.getWritableDatabase(context, dbKey);
        // Removes every bookmark row in one statement, with no filter.
        database.execSQL("delete from "+ TABLE_BOOKMARK);
    }

    public void deleteBookmark(String name) {
        // name must be a numeric id: "7" becomes "_id = 7".
        String where = "_id = " + name;
        dbHelper.getWritableDatabase(context, dbKey).delete(TABLE_BOOKMARK, where, null);
    }

    /**
     * The returned cursor is also kept in the shared cursor field; getSections uses its own
     * cursor and leaves it open.
     */
    public Cursor getBookmarks() {
        SQLiteDatabase database = dbHelper.getWritableDatabase(context, dbKey);
        cursor = database.rawQuery("select * from bookmark", null);
        return cursor;
    }

    public String getContentsByPageNumber(String pageNumber, int i) {

        // i is the zero-based row offset, so i = 2 reads the third content row.
        Cursor cursor = dbHelper.getContent(context, dbKey, Integer
                .toString(i));

        if (!cursor.isFirst()) {
            cursor.moveToFirst();
        }


        String content = cursor.getString(0);

        cursor.close();

        return content;
    }

    public int getCountContent(String pageNumber) {
        // Counts using the key given to the helper's constructor, which is the same key open
        // stored in dbKey.
        return dbHelper.getCount(context);
    }

    // function to get search query result

    public Cursor getSearchResult(String text) {

        // change first character to upper case

        String Text = text.substring(0, 1).toUpperCase() + text.substring(1);

        String query = "select text as mytext, docid as _id from content where text match ?";
        // For "sun" this builds "sun* OR Sun* OR SUN*", matching prefixes in three casings.
        String match = text + "* OR " + Text + "* OR " + text.toUpperCase() + "*";

        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase(context, dbKey);
            cursor = database.rawQuery(query, new String[] { match });
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public ArrayList<Section> getSections() {

        ArrayList<Section> list = new ArrayList<>();
        Cursor cursor = null;

        try {

            SQLiteDatabase database = dbHelper.getWritableDatabase(context, dbKey);

            cursor = database.rawQuery("select * from section", null);

            // With no section rows the first getString throws, so the catch returns the empty
            // list.
            cursor.moveToFirst();

            do {
                Section s = new Section();

                s.setName(cursor.getString(cursor.getColumnIndex("name")));
                s.setStartIndex(cursor.getString(cursor
                        .getColumnIndex("startIndex")));

                s.setPageNumber(cursor.getString(cursor
                        .getColumnIndex("pageNumber")));

                list.add(s);

            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;

    }

    public void insertBookmark(String name, String pageNumber, String startIndex) {

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pageNumber", pageNumber);
        values.put("startIndex", startIndex);

        SQLiteDatabase database = dbHelper.getWritableDatabase(context, dbKey);
        database.insert(TABLE_BOOKMARK, null, values);
    }

    public void open(String dbPath, String path, String key) {
        this.dbKey = key;
        // The helper's constructor takes (path, name, key), so dbPath is the directory and path is
        // the file name joined to it.
        dbHelper = new SDCardDatabaseHelper(dbPath, path, key);
    }


}
