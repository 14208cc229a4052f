/*
 * BookClickListener whose onClick and onMore both have empty bodies, so any item passed to them
 * has no effect.
 */
package uz.hilal.ebook.ui.home

import uz.hilal.ebook.adapter.BookClickListener
import uz.hilal.ebook.model.BaseModel

class RecommendedClickListener : BookClickListener {
    override fun onClick(item: BaseModel.Media?) {

    }

    override fun onMore(item: BaseModel.Media?) {

    }
}
