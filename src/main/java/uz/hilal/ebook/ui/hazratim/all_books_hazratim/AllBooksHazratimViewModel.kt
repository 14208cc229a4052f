/*
 * Supplies a screen with a LiveData list of media for one author id and media type, read through
 * the BookDao taken from the shared BookDatabase when the view model is built.
 */
@file:Suppress("UNCHECKED_CAST")

package uz.hilal.ebook.ui.hazratim.all_books_hazratim

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.room.dao.BookDao

class AllBooksHazratimViewModel : ViewModel() {
    private val dao: BookDao
    override fun onCleared() {
        super.onCleared()
    }

    fun getAuthorsBooks(id: Int, mtype: String): LiveData<List<BaseModel.Media>> {
        // The DAO result is cast to LiveData<List<BaseModel.Media>>, which is why unchecked-cast
        // warnings are suppressed for the file.
        return dao.getAuthorsBooks(id, mtype) as LiveData<List<BaseModel.Media>>
    }

    init {
        dao = BookDatabase.getInstance().bookDao()
    }
}
