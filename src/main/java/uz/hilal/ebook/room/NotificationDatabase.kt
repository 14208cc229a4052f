/*
 * Opens one shared Room database with the notifications table, kept on device in its own file.
 * getInstance creates it lazily under a lock, and destroyDataBase closes it and clears the field
 * so the next call opens a new one. Queries may run on the main thread, and a version change
 * without a migration drops the stored rows.
 */
package uz.hilal.ebook.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.model.NotificationModel
import uz.hilal.ebook.room.dao.NotificationDao

@Database(
    entities = [NotificationModel::class],
    version = 1
)
abstract class NotificationDatabase : RoomDatabase() {
    abstract fun notifyDao(): NotificationDao

    companion object {
        @Volatile
        private var INSTANCE: NotificationDatabase? = null

        fun getInstance(): NotificationDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: create().also { INSTANCE = it }
            }
        }

        /**
         * The file name must stay exactly as written, because any other name opens a separate,
         * empty database.
         */
        private fun create(): NotificationDatabase {
            return Room.databaseBuilder(
                MyApplication.context,
                NotificationDatabase::class.java,
                "notiifcations.db"
            ).allowMainThreadQueries()
                .setJournalMode(JournalMode.WRITE_AHEAD_LOGGING)
                .fallbackToDestructiveMigration()
                .build()
        }

        fun destroyDataBase() {
            INSTANCE?.close()
            INSTANCE = null
        }
    }
}
