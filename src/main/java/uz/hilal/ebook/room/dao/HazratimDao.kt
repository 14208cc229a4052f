/*
 * Lists hazratim rows, highest id first, as observed LiveData. Inserts replace a row with the same
 * primary key, and delete removes the row matching the given object's primary key.
 */
package uz.hilal.ebook.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import uz.hilal.ebook.model.Hazratim

@Dao
interface HazratimDao {
    @Query("select * from hazratim order by id desc")
    fun getAll(): LiveData<List<Hazratim?>?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(hazratim: Hazratim)

    @Delete
    fun delete(hazratim: Hazratim)
}
