/*
 * Builds a screen with two horizontal rows of media items, books and audiobooks, fed from the view
 * model, plus a row of app shortcuts and several entry points that open child screens on top of
 * it. onCreateView inflates the binding, wires the click handlers and sets up the adapters, then
 * starts observing the two LiveData lists, which fill the adapters as data arrives. Each child
 * screen gets a HideCollapsing listener: while it is running, the collapsing toolbar and the
 * host's bottom bar are hidden, and both come back when it stops. Every handler shares the host,
 * cast to MainListener in onAttach, to control the bottom bar and the bottom sheet.
 */
package uz.hilal.ebook.ui.hazratim.hazratim_main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout

import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.AppsAdapter
import uz.hilal.ebook.adapter.BookClickListener
import uz.hilal.ebook.adapter.HorizontalMediaVListAdapter
import uz.hilal.ebook.databinding.FragmentHazratimBinding
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.hazratim.about_hazratim.AboutHazratimFragment
import uz.hilal.ebook.ui.hazratim.all_audios_hazratim.AllAudiosHzFragment
import uz.hilal.ebook.ui.hazratim.all_books_hazratim.AllBooksHzFragment
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.ui.shop.ReadingSystemFragment
import uz.hilal.ebook.utils.Extensions
import uz.hilal.ebook.utils.StartSnapHelper

class HazratimFragment : Fragment() {

    /**
     * Nullable view binding; every access goes through ?. so calls made while no view exists are
     * skipped instead of failing.
     */
    var binding: FragmentHazratimBinding? = null
    private val hazratimViewModel: HazratimViewModel by viewModels()
    private var audiobooksAdapter: HorizontalMediaVListAdapter? = null
    private var booksAdapter: HorizontalMediaVListAdapter? = null
    private var ourAppsAdapter: AppsAdapter? = null
    /**
     * Set from the host context in onAttach; all uses are null-safe calls, so a missing listener
     * just skips bottom-bar and bottom-sheet actions.
     */
    var mainListener: MainListener? = null

    /**
     * Holds the same view as binding.collapsing; the all-books and all-audios hide listeners
     * toggle it through this field.
     */
    var collapsing: CollapsingToolbarLayout? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHazratimBinding.inflate(inflater)

        collapsing = binding?.collapsing
        binding?.collapsing?.setTitle(getString(R.string.hazratim))
        // The search and about screens are created once per view creation, and the same instance
        // is committed on every tap of their entry point.
        val searchFragment = SearchFragment.newInstance(5, "")

        // Hides the toolbar and bottom bar while the search screen runs and restores both when it
        // stops.
        searchFragment.setHideListener(object : HideCollapsing {
            override fun onStart() {
                binding?.collapsing?.visibility = View.GONE
                mainListener?.hideBottomBar(View.GONE)
            }

            override fun onStop() {
                binding?.collapsing?.visibility = View.VISIBLE
                mainListener?.hideBottomBar(View.VISIBLE)
            }
        })

        val aboutFragment = AboutHazratimFragment()
        aboutFragment.setHideListener(object : HideCollapsing {
            override fun onStart() {
                binding?.collapsing?.visibility = View.GONE
                mainListener?.hideBottomBar(View.GONE)
            }

            override fun onStop() {
                binding?.collapsing?.visibility = View.VISIBLE
                mainListener?.hideBottomBar(View.VISIBLE)
            }
        })

        // The bottom bar is hidden before the commit; showing it again is left to the child's
        // onStop callback.
        binding?.icSearch?.setOnClickListener {
            mainListener?.hideBottomBar(View.GONE)
            Extensions.commitFragmenttoFragment(childFragmentManager, searchFragment, "Tag")
        }

        binding?.realLay?.root?.setOnClickListener {
            goToReadSystem()
        }

        binding?.firstBanner?.setOnClickListener {
            mainListener?.hideBottomBar(View.GONE)
            Extensions.commitFragmenttoFragment(childFragmentManager, aboutFragment, "Tag")
        }

        // Order matters: the adapters must exist before getAllAudios and getAllBooks start
        // observing, because updates go through audiobooksAdapter?. and booksAdapter?. and would
        // be dropped if either were still null.
        initAdapters()
        initOurApps()
        getAllAudios()
        getAllBooks()
        return binding?.root
    }

    /**
     * Unlike search and about, a new reading-system screen is built on every tap, each with its
     * own hide listener.
     */
    private fun goToReadSystem() {
        val readSystemFragment = ReadingSystemFragment()
        readSystemFragment.setHideListener(object : HideCollapsing {
            override fun onStart() {
                binding?.collapsing?.visibility = View.GONE
                mainListener?.hideBottomBar(View.GONE)
            }

            override fun onStop() {
                binding?.collapsing?.visibility = View.VISIBLE
                mainListener?.hideBottomBar(View.VISIBLE)
            }
        })
        mainListener?.hideBottomBar(View.GONE)
        Extensions.commitFragmenttoFragment(childFragmentManager, readSystemFragment, "Tag")
    }

    private fun initAdapters() {
        // Starts with an empty list; getAllBooks fills it once the LiveData emits.
        booksAdapter = HorizontalMediaVListAdapter(arrayListOf())
        booksAdapter?.apply {
            setOnItemClickListener(object : BookClickListener {
                override fun onMore(model: BaseModel.Media?) {}

                override fun onClick(model: BaseModel.Media?) {
                    // Expands the app bar before asking the host to show the bottom sheet; the !!
                    // means the clicked item passed in must be non-null.
                    binding?.appBar?.setExpanded(true)
                    mainListener?.let { it.showPersistantBottomSheet(model!!) }
                }
            })
        }
        val bookLayoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding?.rvBooksHazratim?.adapter = booksAdapter
        binding?.rvBooksHazratim?.layoutManager = bookLayoutManager


        // Each tap builds a fresh all-books screen and commits it into the child fragment manager.
        binding?.tvBooksAllHazratim?.setOnClickListener {
            val allBooksHzFragment = AllBooksHzFragment()
            allBooksHzFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    collapsing?.visibility = View.GONE
                    mainListener?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    collapsing?.visibility = View.VISIBLE
                    mainListener?.hideBottomBar(View.VISIBLE)
                }

            })
            Extensions.commitFragmenttoFragment(childFragmentManager, allBooksHzFragment, "tag")
        }


        // Same setup as the books row, but this adapter is filled by getAllAudios.
        audiobooksAdapter = HorizontalMediaVListAdapter(arrayListOf())
        audiobooksAdapter?.apply {
            setOnItemClickListener(object : BookClickListener {
                override fun onMore(model: BaseModel.Media?) {}

                override fun onClick(model: BaseModel.Media?) {
                    binding?.appBar?.setExpanded(true)
                    mainListener?.let { it.showPersistantBottomSheet(model!!) }
                }
            })
        }
        val audioLayoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding?.rvAudiosHazratim?.adapter = audiobooksAdapter
        binding?.rvAudiosHazratim?.layoutManager = audioLayoutManager


        // Each tap builds a fresh all-audiobooks screen with the same hide and restore behaviour
        // as the books one.
        binding?.tvAudiosAllHazratim?.setOnClickListener {
            val allAudiosHzFragment = AllAudiosHzFragment()
            allAudiosHzFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    collapsing?.visibility = View.GONE
                    mainListener?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    collapsing?.visibility = View.VISIBLE
                    mainListener?.hideBottomBar(View.VISIBLE)
                }

            })
            Extensions.commitFragmenttoFragment(childFragmentManager, allAudiosHzFragment, "tag")
        }

    }

    /**
     * Observes with viewLifecycleOwner, so the observer is dropped when the view is destroyed;
     * each emission replaces the adapter's list, and the cast requires the emitted list to be an
     * ArrayList.
     */
    fun getAllBooks() {
        val getAuthorsAudiosLiveData = hazratimViewModel.getAuthorsBooks(2, "book")
        getAuthorsAudiosLiveData.observe(viewLifecycleOwner, {
            booksAdapter?.updateBooks(it as ArrayList<BaseModel.Media>)
        })
    }

    /**
     * Same as getAllBooks but requests the "audiobook" type and feeds the audiobooks row.
     */
    fun getAllAudios() {
        val getAuthorsAudiosLiveData = hazratimViewModel.getAuthorsBooks(2, "audiobook")
        getAuthorsAudiosLiveData.observe(viewLifecycleOwner, {
            audiobooksAdapter?.updateBooks(it as ArrayList<BaseModel.Media>)

        })
    }

    /**
     * Sets up the row of app shortcuts; each item either launches an installed app or opens its
     * store listing.
     */
    private fun initOurApps() {
        binding?.tvCategoryOurAppsAll?.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")
            startActivity(i)
        }

        // The "all" link is hidden right after its listener is attached, so that handler runs only
        // if the view is shown again.
        binding?.tvCategoryOurAppsAll?.visibility = View.GONE


        ourAppsAdapter = AppsAdapter()
        ourAppsAdapter?.setOnItemClickListener(object : AppsAdapter.ClickListener {
            override fun onClick(position: Int) {
                // The target is chosen by index only, so the branches must follow the order in
                // which AppsAdapter lists its items. Most branches launch the app when
                // isAppInstalled is true and otherwise open its store page. For example, position
                // 5 launches that app if it is present and otherwise opens its listing. Position 2
                // always opens the developer page, and position 8 shows a short toast instead of a
                // store page when the app is absent. Positions outside 0 to 10 match no branch,
                // and the tap does nothing.
                when (position) {
                    0 -> {
                        if (isAppInstalled(requireActivity(), "uz.hilolnashr.oltin_silsila")) {
                            requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage("uz.hilolnashr.oltin_silsila"))
                        } else {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse("https://play.google.com/store/apps/details?id=uz.hilolnashr.oltin_silsila")
                            startActivity(i)
                        }
                    }
                    1 -> {
                        if (isAppInstalled(requireActivity(), "uz.hilal.tafsir")) {
                            requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage("uz.hilal.tafsir"))
                        } else {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse("https://play.google.com/store/apps/details?id=uz.hilal.tafsir")
                            startActivity(i)
                        }
                    }
                    2 -> {
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")
                        startActivity(i)
                    }
                    3 -> {
                        if (isAppInstalled(requireActivity(), "uz.hilolnashr.hilolquiz")) {
                            requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage("uz.hilolnashr.hilolquiz"))
                        } else {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse("https://play.google.com/store/apps/details?id=uz.hilolnashr.hilolquiz")
                            startActivity(i)
                        }
                    }
                    4 -> {
                        if (isAppInstalled(requireActivity(), "com.HilolNashr.OlimBola")) {
                            requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage("com.HilolNashr.OlimBola"))
                        } else {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse("https://play.google.com/store/apps/details?id=com.HilolNashr.OlimBola")
                            startActivity(i)
                        }
                    }
                    5 -> {
                        if (isAppInstalled(requireActivity(), "uz.hilolnashr.quran_word_by_word")) {
                            requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage("uz.hilolnashr.quran_word_by_word"))
                        } else {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse("https://play.google.com/store/apps/details?id=uz.hilolnashr.quran_word_by_word")
                            startActivity(i)
                        }
                    }
                    6 -> {
                        if (isAppInstalled(requireActivity(), "uz.hilol.asmoihusno")) {
                            requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage("uz.hilol.asmoihusno"))
                        } else {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse("https://play.google.com/store/apps/details?id=uz.hilol.asmoihusno")
                            startActivity(i)
                        }
                    }
                    7 -> {
                        if (isAppInstalled(requireActivity(), "uz.hilol.haj")) {
                            requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage("uz.hilol.haj"))
                        } else {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse("https://play.google.com/store/apps/details?id=uz.hilol.haj")
                            startActivity(i)
                        }
                    }
                    8 -> {
                        if (isAppInstalled(requireActivity(), "uz.islom.tajvid")) {
                            requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage("uz.islom.tajvid"))
                        } else {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.tez_orada),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    9 -> {
                        if (isAppInstalled(requireActivity(), "uz.islom.savollar")) {
                            requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage("uz.islom.savollar"))
                        } else {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse("https://play.google.com/store/apps/details?id=uz.islom.savollar")
                            startActivity(i)
                        }
                    }
                    10 -> {
                        if (isAppInstalled(requireActivity(), "zikr.arabic.uz.zikrlar")) {
                            requireActivity().startActivity(requireActivity().packageManager.getLaunchIntentForPackage("zikr.arabic.uz.zikrlar"))
                        } else {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse("https://play.google.com/store/apps/details?id=zikr.arabic.uz.zikrlar")
                            startActivity(i)
                        }
                    }
                }

            }

        })
        // Horizontal, non-reversed layout, the same as the two media rows.
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding?.rvOurApps?.adapter = ourAppsAdapter
        binding?.rvOurApps?.layoutManager = layoutManager

        // Attached after the adapter and layout manager are set on the shortcuts row.
        val snapHelper = StartSnapHelper()
        snapHelper.attachToRecyclerView(binding?.rvOurApps)


    }

    /**
     * Returns true when getPackageInfo finds the package. A missing package raises
     * NameNotFoundException, which is caught and mapped to false. The GET_ACTIVITIES flag only
     * adds detail to the returned info, and that detail is unused here.
     */
    fun isAppInstalled(activity: Activity, packageName: String): Boolean {
        val pm = activity.packageManager
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return false
    }


    override fun onAttach(context: Context) {
        // The host must implement MainListener; any other context type makes this cast throw. It
        // is assigned before super.onAttach, so it is set before the view and its handlers are
        // created.
        mainListener = (context) as MainListener?
        super.onAttach(context)
    }
}
