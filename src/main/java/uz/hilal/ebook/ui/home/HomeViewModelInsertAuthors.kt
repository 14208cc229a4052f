/*
 * Passes a list of authors to the dao's insertAuthors in one call.
 */
package uz.hilal.ebook.ui.home

import uz.hilal.ebook.model.BaseAuthors

suspend fun HomeViewModel.insertAuthors(list: ArrayList<BaseAuthors.Authors>) {
    dao.insertAuthors(list)
}
