package uz.hilal.ebook.reader.dbutil

import android.database.sqlite.SQLiteDatabase

/** Small helpers for plain SQLite databases. */
object DatabaseUtil {
    /** Closes the database if it is open; null is ignored. */
    @JvmStatic
    fun closeDataBase(database: SQLiteDatabase?) {
        if (database != null && database.isOpen) {
            database.close()
        }
    }
}
