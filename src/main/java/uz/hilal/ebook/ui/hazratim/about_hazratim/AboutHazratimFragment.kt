/*
 * Lists Hazratim entries and opens one when it is tapped. onCreateView observes the view model's
 * LiveData and builds a new HazratimAdapter for each emitted list; its click handler places an
 * AboutContentHzFragment through childFragmentManager. A HideCollapsing listener, given through
 * setHideListener, is told of onStart and onStop before the superclass calls; with no listener
 * set, those calls are skipped.
 */
package uz.hilal.ebook.ui.hazratim.about_hazratim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.HazratimAdapter
import uz.hilal.ebook.databinding.FragmentAboutHazratimBinding
import uz.hilal.ebook.model.Hazratim
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.utils.Extensions

class AboutHazratimFragment : Fragment() {
    var binding: FragmentAboutHazratimBinding? = null
    private var mListener: HideCollapsing? = null

    private val hazratViewModel: AboutHazratimViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAboutHazratimBinding.inflate(inflater)

        binding?.toolbar?.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }
        binding?.toolbar?.title = getString(R.string.about_hazratim)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; each
        // emission replaces the whole adapter, not just its data.
        hazratViewModel.getList().observe(viewLifecycleOwner) {
            binding?.rvBooks?.adapter = HazratimAdapter(it, object : HazratimAdapter.ClickListener {
                override fun onClick(hazratim: Hazratim) {
                    // Using childFragmentManager makes the content fragment a child of this one,
                    // so its back button pops this fragment's child manager.
                    Extensions.commitFragmenttoFragment(childFragmentManager, AboutContentHzFragment.newInstance(hazratim), "Tag")
                }

            })
        }

        return binding?.root
    }

    /**
     * The listener must be set before onStart runs, or it misses that start call.
     */
    fun setHideListener(hideCollapsing: HideCollapsing) {
        mListener = hideCollapsing
    }

    override fun onStart() {
        mListener?.onStart()
        super.onStart()
    }

    override fun onStop() {
        mListener?.onStop()
        super.onStop()
    }
}
