/*
 * Passes a bookKey to dao.insertKey, exactly as insertLastReading does.
 */
package uz.hilal.ebook.ui.home

import uz.hilal.ebook.model.bookKey

suspend fun HomeViewModel.insertkey(key: bookKey) {
    dao.insertKey(key)
}
