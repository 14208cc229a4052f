/*
 * Builds and shares one Room database in local.db that holds the media, contents, authors, audios
 * and keys tables and two views over them. getInstance creates it lazily under a lock.
 * destroyDataBase closes it and clears the field, so the next getInstance opens a new one.
 * Migrations are registered for steps 8 to 11. Where Room finds no chain of migrations reaching
 * version 13, fallbackToDestructiveMigration drops and recreates the tables, and stored rows are
 * lost.
 */
package uz.hilal.ebook.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.BaseAuthors
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.ContentsModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.room.dao.BookDao

@Database(
    entities = [BaseModel.Media::class, ContentsModel.Contents::class, BaseAuthors.Authors::class,
        AudiosModel::class, bookKey::class], views = [AuthorsBooks::class, ContentsMedia::class],
    version = 13, exportSchema = true
)
abstract class BookDatabase : RoomDatabase() {
    abstract fun bookDao(): BookDao

    companion object {
        /**
         * Volatile makes a finished instance written inside the lock visible to threads that take
         * the unlocked first check.
         */
        @Volatile
        private var INSTANCE: BookDatabase? = null

        fun getInstance(): BookDatabase {
            // The field is read twice: once without the lock for speed, and once inside it, so two
            // threads racing here build only one database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: create().also { INSTANCE = it }
            }
        }

        private fun create(): BookDatabase {
            // allowMainThreadQueries lets BookDao's blocking, non-suspend calls run on the main
            // thread without Room throwing.
            return Room.databaseBuilder(
                MyApplication.context,
                BookDatabase::class.java,
                "local.db"
            ).allowMainThreadQueries()
                .setJournalMode(JournalMode.WRITE_AHEAD_LOGGING)
                .addMigrations(MIGRATION_8_9, MIGRATION_9_10, MIGRATION_10_11)
                .fallbackToDestructiveMigration()
                .build()
        }

        /**
         * Callers must not keep a DAO taken before this call, because it belongs to the closed
         * database.
         */
        fun destroyDataBase() {
            INSTANCE?.close()
            INSTANCE = null
        }

        /**
         * The added column has no NOT NULL or default, so rows that already exist get NULL in
         * read.
         */
        val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE media ADD COLUMN read INTEGER")
            }
        }
        val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """CREATE TABLE contents (
    id_contents INTEGER PRIMARY KEY NOT NULL,
    contents TEXT,
    description TEXT
)"""
                )
            }
        }
        /**
         * As with read, existing media rows get NULL author_id after this step.
         */
        val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE media ADD COLUMN author_id INTEGER")
            }
        }

        class RemoveSomeColumnMigration : AutoMigrationSpec

    }

}
