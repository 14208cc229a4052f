/*
 * Reads the screen width and height in pixels from the application context's display metrics, anew
 * on each access.
 */
package uz.hilal.ebook.utils

import uz.hilal.ebook.MyApplication

object DisplayHelper {
    val displayWidth:Int
    get() = MyApplication.context.resources.displayMetrics.widthPixels

    val displayHeight:Int
    get() = MyApplication.context.resources.displayMetrics.heightPixels
}
