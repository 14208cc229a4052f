/*
 * Saves a whole list of media items through the view model's dao.
 */
package uz.hilal.ebook.ui.home

import uz.hilal.ebook.model.BaseModel

suspend fun HomeViewModel.insert(base: ArrayList<BaseModel.Media>) {
    dao.insert(base)
}
