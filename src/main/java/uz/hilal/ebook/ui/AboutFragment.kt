/*
 * Shows an about screen whose text is several string resources, joined with <br> tags and rendered
 * as HTML. A host can set a Listener through setListener and is told when the fragment starts and
 * stops. The toolbar's navigation button pops the back stack at once.
 */
package uz.hilal.ebook.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import uz.hilal.ebook.R

class AboutFragment : Fragment() {
    var mlistener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_about, container, false)
        v.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            parentFragmentManager.popBackStackImmediate()
        }
        // Every piece but the last ends with <br>, so fromHtml turns each join into a line break
        // and leaves no trailing empty line.
        var speach = " ${resources.getString(R.string.version)}: 3.4.7<br>"
        speach += "${resources.getString(R.string.about_soft)}<br>"
        speach += "${resources.getString(R.string.about_soft2)}<br>"
        speach += "${resources.getString(R.string.about3)}<br>"
        speach += "${resources.getString(R.string.about4)}<br>"
        speach += "${resources.getString(R.string.about5)}<br>"
        speach += "${resources.getString(R.string.about6)}"

        v.findViewById<TextView>(R.id.tv_about).text = HtmlCompat.fromHtml(speach, HtmlCompat.FROM_HTML_MODE_LEGACY)
        return v
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AboutFragment().apply {
                arguments = Bundle()
            }
    }

    interface Listener {
        fun onstart()
        fun onstop()
    }

    /**
     * Holds one listener at a time, so a second call replaces the first. With no listener set,
     * onStart and onStop only run the superclass code.
     */
    fun setListener(listener: Listener){
        this.mlistener = listener
    }
    override fun onStart() {
        super.onStart()
        mlistener?.onstart()
    }

    override fun onStop() {
        super.onStop()
        mlistener?.onstop()
    }
}
