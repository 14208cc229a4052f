/*
 * Stores the page list as JSON under "portrait", with the current text size, typeface and
 * language; nothing happens when dao is null.
 */
package uz.hilal.ebook.newReader

import com.google.gson.Gson
import uz.hilal.ebook.database.roomBook.Ranges
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.prefmodel.ReaderPrefModel

suspend fun ReaderControllerV1.savePortraitRanges(list: List<RealPage>) {
    dao?.insertRanges(Ranges(ReaderPrefModel.textSize, Gson().toJson(list), ReaderPrefModel.typeFace, CommonPrefModel.language, "portrait"))
}
