/*
 * Stores a bookKey through dao.insertKey, the same call that insertkey makes.
 */
package uz.hilal.ebook.ui.home

import uz.hilal.ebook.model.bookKey

suspend fun HomeViewModel.insertLastReading(key: bookKey) {
    dao.insertKey(key)

}
