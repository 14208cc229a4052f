/*
 * Inserts a bookKey through HomeViewModel with the book's id and key, two fixed 1 values and the
 * current time in milliseconds; a null key throws.
 */
package uz.hilal.ebook.newReader

import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.ui.home.HomeViewModel

object ReaderUtils {
    fun saveToLastReading(book: BaseModel.Media, model: HomeViewModel) {
        val id = book.id
        model.insertkey(bookKey(id,
            book.key!!, 1, 1, System.currentTimeMillis()))
    }
}
