package uz.hilal.ebook.manager

import android.content.Context
import android.content.ContextWrapper
import java.util.Locale

/**
 * A context whose resources use the given locale (activities wrap their base context with it).
 */
class MyContextWrapper(base: Context) : ContextWrapper(base) {
    companion object {
        @JvmStatic
        fun wrap(context: Context, locale: Locale): ContextWrapper {
            Locale.setDefault(locale)
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            return MyContextWrapper(context.createConfigurationContext(configuration))
        }
    }
}
