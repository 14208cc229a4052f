/*
 * Single-item counterpart of the list insert; both go to dao.insert.
 */
package uz.hilal.ebook.ui.home

import uz.hilal.ebook.model.BaseModel

suspend fun HomeViewModel.insert(base: BaseModel.Media) {
    dao.insert(base)
}
