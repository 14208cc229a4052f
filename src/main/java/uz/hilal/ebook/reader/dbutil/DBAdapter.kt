/*
 * Wraps one SQLite book file under the download path, and open() must run first because every
 * other method dereferences the handle it stores. open() builds a DatabaseHelper, whose init opens
 * or creates the file and passes it to DatabaseUtil.closeDataBase, then reopens it read-write.
 * Page text lives in an FTS3 table searched with MATCH, and sections and bookmarks live in plain
 * tables. Row 1 of the book table holds the devsn value that getDbKey reads and updateBookKey
 * writes.
 */
package uz.hilal.ebook.reader.dbutil

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log
import java.io.File
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.extensions.getDownloadPath

class DBAdapter {

    val DATABASE_FILE_PATH =
        MyApplication.context.getDownloadPath()

    val TABLE_BOOK = "book"
    val TABLE_BOOKMARK = "bookmark"
    val TABLE_SECTION = "section"
    val TABLE_CONTENT_FTS = "content"

    /**
     * FTS tables expose their implicit row id as docid, and searches rename it to _id, the column
     * Android's CursorAdapter requires.
     */
    val CONTENT_ID = "docid"

    val DB_VERSION = 1

    val BOOK_NAME = "name"
    val SECTION_NAME = "name"
    val BOOK_ID = "book_id"
    val CONTENT_TEXT = "text"

    private val CREATE_DATABASE_BOOK = "create table $TABLE_BOOK (_id integer primary key autoincrement, " +
            "$BOOK_NAME text not null);devsn text not null)"

    private val CREATE_DATABASE_SECTION = "create table $TABLE_SECTION (_id integer primary key autoincrement, pageNumber integer, " +
            "$SECTION_NAME text not null);"

    private val CREATE_DATABASE_CONTENT_FTS = "create VIRTUAL table $TABLE_CONTENT_FTS using fts3 (" +
            "$BOOK_ID, page_id,$CONTENT_TEXT" +
            ");"

    private val CREATE_DATABASE_BOOKS = "create table allbook" +
            " (_id integer primary key autoincrement, bookName text not null," +
            " buy text not null,dbName text not null);"

    private var databaseHelper: DatabaseHelper? = null
    private var database: SQLiteDatabase? = null
    private var bookKey: Cursor? = null

    /**
     * The inner helper overwrites this with the name passed to open(), so it names the last file
     * opened.
     */
    var DB_NAME = "hadis1.db"

    @Throws(Exception::class)
    fun open(dbName: String?): DBAdapter {
        // dbName!! throws NullPointerException before any file is touched.
        databaseHelper = DatabaseHelper(dbName!!)
        database = databaseHelper!!.getWritableDatabase()
        return this
    }

    fun getCountContent(bookName: String?): Int {
        val cursor = database!!.rawQuery("select count(*) from content", null)
        // use closes the cursor, and an empty result yields 0.
        cursor.use { return if (it.moveToFirst()) it.getInt(0) else 0 }
    }

    fun getSections(): Cursor {
        return database!!.rawQuery("select * from " + TABLE_SECTION, null)
    }

    fun getDbKey(): Cursor {
        return database!!.rawQuery("select " + "devsn" + " from " + TABLE_BOOK + " where " + ID + " = 1", null)
    }

    fun getSearchResult(str: String): Cursor {
        // Appending * makes this a prefix query, so kit also matches kitob. snippet wraps hits in
        // <b> tags, marks cut text with ... and may pick any column because of -1. The term is
        // bound as a parameter, not spliced into the SQL.
        return database!!.rawQuery("select snippet(" + TABLE_CONTENT_FTS + ",'<b>','</b>','...',-1) as mytext," +
                CONTENT_ID + " as " + ID + " from " + TABLE_CONTENT_FTS + " where " + CONTENT_TEXT + " match ?", arrayOf(str + "*"))
    }

    /**
     * Uses the same prefix match but returns the full text column rather than a snippet.
     */
    fun getSearchResultLowHoneycomb(str: String): Cursor {
        return database!!.rawQuery("select " + CONTENT_TEXT + " as mytext," + CONTENT_ID + " as " +
                ID + " from " + TABLE_CONTENT_FTS + " where " + CONTENT_TEXT + " match ?", arrayOf(str + "*"))
    }

    fun getContentsByBookName(id: String?, offset: Int): String? {
        // Offset is zero-based over the table's default row order, and simpleQueryForString throws
        // SQLiteDoneException when offset passes the last row.
        val statement = database!!.compileStatement("select $CONTENT_TEXT  from $TABLE_CONTENT_FTS  limit 1 offset " + offset)
        try {
            val s = statement.simpleQueryForString()
            // A null or empty read reruns the same statement once and returns that result as is.
            return if (s == null || s == "") {
                statement.simpleQueryForString()
            } else s
        } finally {
            // Releases the compiled statement even if the query threw.
            statement.close()
        }
    }

    fun insertBook(bookName: String?, dbName: String?, buy: String?) {
        val cvBook = ContentValues()
        cvBook.put("bookName", bookName)
        cvBook.put("dbName", dbName)
        cvBook.put("buy", buy)

        // insert logs and returns -1 instead of throwing when the row is rejected.
        database!!.insert("allbook", null, cvBook)
    }

    fun insertSection(name: String?) {
        val cvBook = ContentValues()
        cvBook.put(BOOK_ID, 1)
        cvBook.put(SECTION_NAME, name)
        database!!.insert(TABLE_SECTION, null, cvBook)
    }

    fun insertContent(content: String?, pageId: String?) {
        val cvContent = ContentValues()
        // Content rows are always tagged with book id 1.
        cvContent.put(BOOK_ID, 1)
        cvContent.put(CONTENT_TEXT, content)
        cvContent.put("page_id", pageId)
        database!!.insert(TABLE_CONTENT_FTS, null, cvContent)
    }

    fun insertBookmark(content: String?, page: String?, pageIndex: String?) {
        val cvContent = ContentValues()
        cvContent.put(BOOK_NAME, content)
        cvContent.put("pageNumber", page)
        cvContent.put("pageIndex", pageIndex)
        database!!.insert(TABLE_BOOKMARK, null, cvContent)
    }

    fun getBookmarks(): Cursor {
        return database!!.rawQuery("select * from $TABLE_BOOKMARK ", null)
    }

    @Throws(Exception::class)
    fun close() {
        databaseHelper!!.close()
    }

    fun updateBookKey(decryptDeviceSN: String?) {
        val cvBook = ContentValues()
        cvBook.put("devsn", decryptDeviceSN)
        // Touches only the row with _id 1, the one getDbKey reads, and if that row is missing
        // nothing changes.
        database!!.update(TABLE_BOOK, cvBook, "$ID =1", null)
    }

    fun deleteBookmark(bookMarkId: String) {
        val where = "$ID = ?"
        database!!.delete(TABLE_BOOKMARK, where, arrayOf(bookMarkId))
    }

    companion object {
        const val ID = "_id"
        private const val TAG = "DatabaseHelper"
    }

    /**
     * Keeps its own handle apart from the adapter's; as an inner class it reads the adapter's path
     * and writes its DB_NAME.
     */
    inner class DatabaseHelper(s: String) {

        private var database: SQLiteDatabase? = null

        private fun createTables() {
            try {
                database!!.execSQL(CREATE_DATABASE_BOOK)
                database!!.execSQL(CREATE_DATABASE_SECTION)
                database!!.execSQL(CREATE_DATABASE_CONTENT_FTS)
            } catch (e: SQLException) {
                e.printStackTrace()
            }

        }

        init {

            try {
                DB_NAME = s
                database = SQLiteDatabase.openOrCreateDatabase(DATABASE_FILE_PATH + DB_NAME, null)

            } catch (e: SQLiteException) {
                Log.e(TAG, "error -- " + e.message, e)
            } finally {
                DatabaseUtil.closeDataBase(database)
            }
        }

        fun close() {
            DatabaseUtil.closeDataBase(database)
        }

        fun getReadableDatabase(): SQLiteDatabase? {
            database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH + File.separator + DB_NAME,
                    null, SQLiteDatabase.OPEN_READONLY)

            return database
        }

        fun getWritableDatabase(): SQLiteDatabase? {
            // Without CREATE_IF_NECESSARY, openDatabase throws if the file does not exist instead
            // of creating it.
            database = SQLiteDatabase.openDatabase(DATABASE_FILE_PATH + File.separator + DB_NAME,
                    null, SQLiteDatabase.OPEN_READWRITE)

            return database
        }
    }
}
