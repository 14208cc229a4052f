/*
 * Callbacks through which screens ask their host to open the shop, show a media bottom sheet, load
 * a local book or hide the bottom bar.
 */
package uz.hilal.ebook

import java.util.ArrayList

import uz.hilal.ebook.model.BaseModel

interface MainListener {

    fun changeToShop()

    fun showPersistantBottomSheet(mediaItem: BaseModel.Media)

    fun changeBottomsheetLocale()

    fun getBookLocal(id:Long)

    fun setMultiList(multiList:ArrayList<Int>)

    fun hideBottomBar(mVisibility:Int)
}
