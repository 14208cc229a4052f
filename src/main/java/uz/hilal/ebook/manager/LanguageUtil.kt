package uz.hilal.ebook.manager

import android.content.Context
import java.util.Locale

/**
 * Switches the language: the default locale and the configuration of the given context's resources and of
 * the application's.
 */
object LanguageUtil {

    fun changeLanguageType(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        for (resources in listOf(context.resources, context.applicationContext.resources)) {
            val configuration = resources.configuration
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
