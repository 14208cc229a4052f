/*
 * Gives the reader access to an encrypted book database through DatabaseHelper. open must run
 * first: it stores the key and builds the helper, and each query method then gets its connection
 * from dbHelper.getWritableDatabase. Content rows, full-text search and the section table are read
 * here, and bookmarks are read, inserted and deleted. Methods that return a cursor leave closing
 * it to the caller, while methods that read rows close their own cursors.
 */
package uz.hilal.ebook.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;

import uz.hilal.ebook.reader.section.Section;

public class CipherDbAdapter {

    private static CipherDbAdapter instance;
    private String TABLE_BOOKMARK = "bookmark";
    private DatabaseHelper dbHelper;
    private Cursor cursor;
    private Context context;
    private String key, dbKey;

    private CipherDbAdapter() {
    }

    public CipherDbAdapter(Context context) {
        this.context = context;
    }

    public void close() {
        // Throws NullPointerException if open was never called, since dbHelper is only set there.
        dbHelper.close();
    }

    public void deleteBookmark(String name) {
        // The id is placed into the WHERE clause as text, so name must be a numeric row id: "12"
        // gives "_id = 12".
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

        // i is a zero-based row offset into content, so i = 0 reads the first row and i = 3 the
        // fourth.
        Cursor cursor = dbHelper.getContent(context, dbKey, Integer
                .toString(i));

        // If the offset is past the last row, moveToFirst fails and getString then throws.
        if (!cursor.isFirst()) {
            cursor.moveToFirst();
        }


        String content = cursor.getString(0);

        cursor.close();

        return content;
    }

    public int getCountContent(String pageNumber) {
        return dbHelper.getCount();
    }

    // function to get search query result

    public Cursor getSearchResult(String text) {

        // change first character to upper case

        String Text = text.substring(0, 1).toUpperCase() + text.substring(1);

        String query = "select text as mytext, docid as _id from content where text match ?";
        // For "light" the match string is "light* OR Light* OR LIGHT*", a prefix search in three
        // casings; the docid column marks content as a full-text table.
        String match = text + "* OR " + Text + "* OR " + text.toUpperCase() + "*";

        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase(context, dbKey);
            cursor = database.rawQuery(query, new String[] { match });
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null is returned only when opening the database or running the query throws.
        return null;
    }

    public ArrayList<Section> getSections() {

        ArrayList<Section> list = new ArrayList<>();
        Cursor cursor = null;

        try {

            SQLiteDatabase database = dbHelper.getWritableDatabase(context, dbKey);

            cursor = database.rawQuery("select * from section", null);

            // On an empty section table moveToFirst fails and the first getString throws, so the
            // catch returns the empty list.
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

    public void open(Context context, String path, String key) {
        this.dbKey = key;
        dbHelper = new DatabaseHelper(context, path, key);
    }


}
