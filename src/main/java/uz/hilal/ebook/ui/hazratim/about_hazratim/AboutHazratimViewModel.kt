/*
 * Gives the list screen its Hazratim rows from the DAO of the shared HazratimDatabase; the
 * file-level Suppress silences the warning for getList's unchecked cast.
 */
@file:Suppress("UNCHECKED_CAST")

package uz.hilal.ebook.ui.hazratim.about_hazratim

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import uz.hilal.ebook.model.Hazratim
import uz.hilal.ebook.room.HazratimDatabase
import uz.hilal.ebook.room.dao.HazratimDao

class AboutHazratimViewModel : ViewModel() {
    private val dao: HazratimDao = HazratimDatabase.getInstance().hazratimDao()

    fun getList(): LiveData<List<Hazratim>> {
        return dao.getAll() as LiveData<List<Hazratim>>
    }

}
