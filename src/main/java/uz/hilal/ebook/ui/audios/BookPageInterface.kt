/*
 * The contract a list screen's view model fulfils: expose the list, reload it, and change sorting
 * or download filtering.
 */
package uz.hilal.ebook.ui.audios

import androidx.lifecycle.LiveData
import uz.hilal.ebook.constants.SortTypes
import uz.hilal.ebook.model.BaseModel

interface BookPageInterface {
    fun getBooks(): LiveData<List<BaseModel.Media>>

    fun getList()

    fun sort(sort: SortTypes)
    fun changeOnlyDownloaded(onlyDownloaded: Boolean)
}
