package uz.hilal.ebook.adapter

import uz.hilal.ebook.model.BaseModel

/**
 * Callback that hands a chosen BaseModel.Media to its implementer.
 */
interface CompletedListener {
    fun onClick(media: BaseModel.Media)
}
