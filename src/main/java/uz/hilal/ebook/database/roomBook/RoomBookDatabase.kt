/*
 * Opens one book file at a time as a Room database holding the sections, contents, bookmarks and
 * ranges tables. Each getInstance call closes the previously opened database before building a new
 * one from the given path, so only the latest instance stays open and older references become
 * closed. The step from version 1 to 2 adds the ranges table, and any other version gap falls back
 * to a destructive rebuild.
 */
package uz.hilal.ebook.database.roomBook

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File
import uz.hilal.ebook.MyApplication

/**
 * The Room database for this app
 */
@Database(entities = [Sections::class, Content::class, Bookmark::class, Ranges::class], version = 2)
abstract class RoomBookDatabase : RoomDatabase() {

    abstract fun RoomBookDao(): RoomBookDao

    companion object {
        private var INSTANCE: RoomBookDatabase? = null

        /**
         * Runs on upgrade from version 1 to 2; IF NOT EXISTS lets it pass when the packaged file
         * already has the ranges table.
         */
        val MIGRATION_0_1 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS ranges (" +
                        "id INTEGER PRIMARY KEY," +
                        "tx_size REAL," +
                        "content TEXT, " +
                        "type TEXT , " +
                        "lang TEXT," +
                        "orientation TEXT" +
                        ")")
            }
        }

        fun getInstance(path: String): RoomBookDatabase {
            synchronized(this) {
                INSTANCE?.close()
                // The database name is the file name without its extension, so book.sqlite opens
                // as book.db, and Room copies the file only when that database does not exist yet.
                var instance = create(File(path), File(path).nameWithoutExtension)

                INSTANCE = instance

                return instance
            }
        }

        private fun create(file: File, name: String): RoomBookDatabase {
            return Room.databaseBuilder(
                    MyApplication.context,
                    RoomBookDatabase::class.java, "$name.db")
                    .createFromFile(file)
                    .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                    .addMigrations(MIGRATION_0_1)
                    .fallbackToDestructiveMigration()
                    .build()
        }

        /**
         * Closes the database and clears the reference.
         */
        fun destroyDataBase() {
            INSTANCE?.close()
            INSTANCE = null
        }
    }
}
