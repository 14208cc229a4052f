/*
 * Shows one Hazratim's title and text. newInstance puts the object in the arguments bundle,
 * onCreate reads it back into haz, and onCreateView fills the toolbar and text view with
 * translated strings.
 */
package uz.hilal.ebook.ui.hazratim.about_hazratim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import uz.hilal.ebook.databinding.FragmentAboutContentHzBinding
import uz.hilal.ebook.extensions.getTranslated
import uz.hilal.ebook.model.Hazratim

/**
 * Key shared by newInstance when storing and onCreate when reading; both must use the same string.
 */
private const val ARG_PARAM1 = "param1"

class AboutContentHzFragment : Fragment() {

    var binding: FragmentAboutContentHzBinding? = null
    private var haz : Hazratim?  = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If nothing is stored under the key, haz stays null and both views get null text.
            haz = it.getSerializable(ARG_PARAM1) as Hazratim?
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAboutContentHzBinding.inflate(inflater)

        binding?.toolbar?.setNavigationOnClickListener {
            // Pops the manager that holds this fragment, not a manager this fragment owns.
            parentFragmentManager.popBackStack()
        }
        binding?.toolbar?.title = haz?.title?.getTranslated()
        binding?.tvAbout?.text = haz?.text?.getTranslated()
        return binding?.root

    }

    companion object {
        @JvmStatic
        fun newInstance(hazratim: Hazratim) =
            AboutContentHzFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, hazratim)
                }
            }
    }
}
