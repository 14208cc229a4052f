/*
 * Opens one shared Room database with the hazratim table, stored as hazratim.db. When that file is
 * first created, Room copies it from the prepackaged hazratim.db in the app's assets, so the table
 * starts with the shipped rows. getInstance builds it once under a lock, and destroyDataBase
 * closes it and clears the field so the next call rebuilds it.
 */
package uz.hilal.ebook.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.model.Hazratim
import uz.hilal.ebook.room.dao.HazratimDao

@Database(
    entities = [Hazratim::class],
    version = 1
)
abstract class HazratimDatabase : RoomDatabase() {
    abstract fun hazratimDao(): HazratimDao

    companion object {
        @Volatile
        private var INSTANCE: HazratimDatabase? = null

        fun getInstance(): HazratimDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: create().also { INSTANCE = it }
            }
        }

        /**
         * Both the asset name and the file name here must match the shipped asset for the copy on
         * first open to find it.
         */
        private fun create(): HazratimDatabase {
            return Room.databaseBuilder(
                MyApplication.context,
                HazratimDatabase::class.java,
                "hazratim.db"
            ).allowMainThreadQueries()
                .createFromAsset("hazratim.db")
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
