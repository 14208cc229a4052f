/*
 * Holds the reader's display settings as Kotpref-backed preferences, where each property reads and
 * writes its own stored value and falls back to the given default.
 */
package uz.hilal.ebook.prefmodel

import androidx.core.content.ContextCompat
import com.chibatching.kotpref.KotprefModel
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R

object ReaderPrefModel : KotprefModel() {
    var textSize by floatPref(23f)
    var typeFace by stringPref( "Serif.")
    var brightness by intPref(150)
    /**
     * Both colour defaults are read from resources through MyApplication.context, which must
     * already be set when this object is first used.
     */
    var backgroundColor by intPref(
        ContextCompat.getColor(
            MyApplication.context,
            R.color.first_color
        )
    )
    var textColor by intPref(
        ContextCompat.getColor(
            MyApplication.context,
            R.color.first_color_text
        )
    )
    var screen by stringPref("")
    var orientation by stringPref("portrait")
}
