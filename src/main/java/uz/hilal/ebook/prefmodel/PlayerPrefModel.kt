package uz.hilal.ebook.prefmodel

import com.chibatching.kotpref.KotprefModel
import kotlin.properties.ReadWriteProperty

/**
 * Read or write the boolean by calling getValue or setValue on repeatMode.
 */
object PlayerPrefModel : KotprefModel() {
    // Holds the preference delegate itself, not its value
    var repeatMode: ReadWriteProperty<KotprefModel, Boolean> = booleanPref(false)
}
