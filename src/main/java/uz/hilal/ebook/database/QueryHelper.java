/*
 * Runs a query and returns the first column of its first row as a string, or an empty string when
 * rawQuery returns null.
 */
package uz.hilal.ebook.database;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public class QueryHelper {

    public static String singleValueFromQuery(SQLiteDatabase dataabase, String query) {
        Cursor cursor = dataabase.rawQuery(query, new String[] {});
        String rval = "";
        if (cursor != null) {
            cursor.moveToFirst();
            rval = cursor.getString(0);
            cursor.close();
        }
        return rval;
    }

}
