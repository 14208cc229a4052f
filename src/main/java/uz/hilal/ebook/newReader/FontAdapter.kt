/*
 * Shows each font name from the list as one full-size, centred 20sp label drawn in that same font.
 * Known names map to bundled font files. Any other name, or a file that fails to load, falls back
 * to the default typeface.
 */
package uz.hilal.ebook.newReader

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The pages of the font chooser (a ViewPager2 in the reader settings sheet): one page per font name, showing the
 * name in that font. The names are those ReaderController.getFontId knows.
 */
class FontAdapter(private val context: Context, private val fonts: ArrayList<String>) :
    RecyclerView.Adapter<FontAdapter.FontHolder>() {

    class FontHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontHolder {
        val text = TextView(context)
        /**
         * ViewPager2 needs every page to fill the pager, so both dimensions are MATCH_PARENT.
         */
        text.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        text.gravity = Gravity.CENTER
        text.textSize = 20f
        return FontHolder(text)
    }

    override fun onBindViewHolder(holder: FontHolder, position: Int) {
        val font = fonts[position]
        holder.text.text = font
        holder.text.typeface = typeface(font)
    }

    override fun getItemCount(): Int = fonts.size

    private fun typeface(font: String): Typeface {
        // Names must match exactly, including the trailing dot in "Serif.". An unlisted name
        // returns Typeface.DEFAULT at once, without touching the assets.
        val asset = when (font) {
            "Serif." -> "serif.ttf"
            "Merriweather" -> "merriweather.ttf"
            "Inter" -> "inter.ttf"
            "Lato" -> "lato.ttf"
            "Roboto" -> "roboto.ttf"
            else -> return Typeface.DEFAULT
        }
        // createFromAsset throws a RuntimeException for a missing or unreadable file. Catching it
        // keeps the page visible in the default font.
        return try {
            Typeface.createFromAsset(context.assets, asset)
        } catch (e: RuntimeException) {
            Typeface.DEFAULT
        }
    }
}
