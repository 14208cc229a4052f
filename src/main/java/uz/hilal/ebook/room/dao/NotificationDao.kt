/*
 * Lists notifications, highest notification_id first, as LiveData that re-emits on change. Inserts
 * replace a row with the same primary key, and delete removes the row whose primary key matches
 * the object.
 */
package uz.hilal.ebook.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import uz.hilal.ebook.model.NotificationModel

@Dao
interface NotificationDao {
    @Query("select * from Notifications order by notification_id DESC")
    fun getAllNotifications(): LiveData<List<NotificationModel?>?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(notification: NotificationModel)

    @Delete
    fun delete(notification: NotificationModel)
}
