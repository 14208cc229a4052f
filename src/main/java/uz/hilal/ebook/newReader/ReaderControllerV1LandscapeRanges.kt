/*
 * Stores the page list as JSON under "landscape", with the current text size, typeface and
 * language; nothing happens when dao is null.
 */
package uz.hilal.ebook.newReader

import com.google.gson.Gson
import uz.hilal.ebook.database.roomBook.Ranges
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.prefmodel.ReaderPrefModel

suspend fun ReaderControllerV1.saveLandscapeRanges(list: List<RealPage>) {
    dao?.insertRanges(Ranges(ReaderPrefModel.textSize, Gson().toJson(list), ReaderPrefModel.typeFace, CommonPrefModel.language, "landscape"))
}
