/*
 * Builds the shop screen with four horizontal rows: books, audios, Hadis books and Hadis audios,
 * each fed by a `ShopViewModel` LiveData. `onViewCreated` first creates every adapter and layout
 * manager, then registers the observers; each observer swaps in the new list and pushes it into
 * the row's adapter. The two Hadis rows use a carousel whose centred item fills the name, author
 * and price labels, transliterating the text unless the item's lang is "ru". Search and the "all"
 * links open child fragments through `childFragmentManager`, and each child gets a
 * `HideCollapsing` listener that hides the collapsing toolbar and the activity's bottom bar while
 * it runs.
 */
package uz.hilal.ebook.ui.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener
import uz.hilal.ebook.MainActivity
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListener
import uz.hilal.ebook.adapter.HorizontalMediaImageAdapter
import uz.hilal.ebook.adapter.HorizontalMediaVListAdapter
import uz.hilal.ebook.databinding.FragmentShopBinding
import uz.hilal.ebook.extensions.gone
import uz.hilal.ebook.extensions.sortHadisAudio
import uz.hilal.ebook.extensions.sortHadisList
import uz.hilal.ebook.extensions.visible
import uz.hilal.ebook.model.BaseModel.Media
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.ui.shop.showAllAudios.ShowAllAudiosFragment
import uz.hilal.ebook.ui.shop.showAllBooks.AllHadisAudioFragment
import uz.hilal.ebook.ui.shop.showAllBooks.ShowAllBooksFragment
import uz.hilal.ebook.utils.Extensions
import uz.hilal.ebook.utils.TransliteratorHelper

class ShopFragment : Fragment() {
    /**
     * Set in `onCreateView`; every method below reads views through it, so none may run before the
     * view is inflated.
     */
    private lateinit var binding: FragmentShopBinding
    /**
     * The ViewModel is scoped to this fragment, so it outlives view recreation and its LiveData
     * can be observed again with the new view lifecycle.
     */
    private val shopViewModel by viewModels<ShopViewModel>()
    lateinit var linearLayoutManagerBooks: LinearLayoutManager
    lateinit var linearLayoutManagerAudios: LinearLayoutManager
    lateinit var linearLayoutManagerHadis: LinearLayoutManager
    lateinit var linearLayoutManagerHadisAudio: LinearLayoutManager
    /**
     * Filled in `init` by casting the host activity; every use goes through ?. so a null reference
     * silently skips the bottom-bar and bottom-sheet calls.
     */
    var mainActivity: MainActivity? = null
    /**
     * Adapters stay nullable until the init methods create them; the observers call them with ?.
     * so an update before creation would be dropped.
     */
    private var mBookHListAdapter: HorizontalMediaVListAdapter? = null
    private var mAudioHListAdapter: HorizontalMediaVListAdapter? = null
    private var mHadisHListAdapter: HorizontalMediaImageAdapter? = null
    private var mHadisAudioHListAdapter: HorizontalMediaImageAdapter? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * These four fields start empty and each adapter is built around that empty list; the
     * observers later replace the field with the list delivered by LiveData, and the carousel
     * selection listeners index into whatever list the field holds at that moment.
     */
    private var allBooksList: ArrayList<Media> = arrayListOf()
    private var allAudiosList: ArrayList<Media> = arrayListOf()
    private var allHadisList: ArrayList<Media> = arrayListOf()
    private var allHadisAudioList: ArrayList<Media> = arrayListOf()
    /**
     * These flags are only cleared here, when Hadis book or Hadis audio data arrives.
     */
    var isSendingBookReq = false
    var isSendingAudioReq = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // `attachToRoot` is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentShopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `init` has to come first: the observers below can deliver cached LiveData values
        // immediately and must find the adapters already created.
        init()
        // Each observer is bound to `viewLifecycleOwner`, so it is removed when the view is
        // destroyed and registered afresh on the next `onViewCreated`.
        getBooksFeedFromDatabase()
        getAudioFeedFromDatabase()
        getHadisFeedFromDatabase()
        getHadisAudioFeedFromDatabase()
    }

    private fun init() {
        // The cast throws if the host is a different activity type; the result is null only when
        // the fragment is not attached.
        mainActivity = activity as MainActivity?
        binding.collapsing.title = getString(R.string.title_shop)

        // The search button opens `SearchFragment` inside this fragment, built with the arguments
        // 0 and "".
        binding.icSearch.setOnClickListener {
            val searchFragment = SearchFragment.newInstance(0, "")
            // `onStart` hides the collapsing toolbar and bottom bar while the child is shown, and
            // `onStop` restores both. The same pair is repeated for every child screen below.
            searchFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainActivity?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainActivity?.hideBottomBar(View.VISIBLE)
                }
            })
            // The commit goes through `childFragmentManager`, so the child fragment's lifetime is
            // nested in this fragment's. All children here use the same tag "Tag".
            Extensions.commitFragmenttoFragment(
                childFragmentManager, searchFragment, "Tag"
            )
        }

        initBookList()
        initAudioList()
        initHadisList()
        initHadisAudioList()
    }

    private fun initBookList() {
        // Horizontal orientation with `reverseLayout` false, so items run left to right from index
        // 0.
        linearLayoutManagerBooks = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        with(binding.rvBooks) {
            // Tells `RecyclerView` that adapter changes never alter the list's own size, letting
            // it skip re-measuring itself.
            setHasFixedSize(true)
            layoutManager = linearLayoutManagerBooks
            // Each row gets its own fresh view pool, so item views are not shared between rows.
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            mBookHListAdapter = HorizontalMediaVListAdapter(allBooksList)
            mBookHListAdapter?.setOnItemClickListener(object : BookClickListener {
                override fun onClick(item: Media?) {
                    // The `!!` assumes the adapter always passes a non-null item; a null would
                    // throw a `NullPointerException` here.
                    mainActivity?.showPersistantBottomSheet(item!!)
                }

                override fun onMore(item: Media?) {

                }
            })
            adapter = mBookHListAdapter
        }

        // This link and the audios link below both expand the app bar before committing their
        // child fragment.
        binding.tvCategoryBooksAll.setOnClickListener {
            val showAllBooksFragment = ShowAllBooksFragment()
            showAllBooksFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainActivity?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainActivity?.hideBottomBar(View.VISIBLE)
                }
            })
            binding.appbar.setExpanded(true)
            Extensions.commitFragmenttoFragment(
                childFragmentManager,
                showAllBooksFragment,
                "Tag"
            )
        }

        binding.tvCategoryAudiosAll.setOnClickListener {
            val showAllAudiosFragment = ShowAllAudiosFragment()
            showAllAudiosFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainActivity?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainActivity?.hideBottomBar(View.VISIBLE)
                }
            })
            binding.appbar.setExpanded(true)
            Extensions.commitFragmenttoFragment(
                childFragmentManager,
                showAllAudiosFragment,
                "Tag"
            )
        }
        binding.tvCategoryHadisAll.setOnClickListener {
            val showAllHadisFragment = ShowAllHadisFragment()
            showAllHadisFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainActivity?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainActivity?.hideBottomBar(View.VISIBLE)
                }
            })
            Extensions.commitFragmenttoFragment(
                childFragmentManager,
                showAllHadisFragment,
                "Tag"
            )
        }
        binding.tvCategoryHadisAudioAll.setOnClickListener {
            val allHadisFragment = AllHadisAudioFragment()
            allHadisFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainActivity?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainActivity?.hideBottomBar(View.VISIBLE)
                }
            })
            Extensions.commitFragmenttoFragment(
                childFragmentManager, allHadisFragment, "Tag"
            )
        }
    }

    private fun initAudioList() {
        linearLayoutManagerAudios = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        with(binding.rvAudios) {
            setHasFixedSize(true)
            layoutManager = linearLayoutManagerAudios
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            mAudioHListAdapter = HorizontalMediaVListAdapter(allAudiosList)
            mAudioHListAdapter?.setOnItemClickListener(object : BookClickListener {
                override fun onClick(item: Media?) {
                    // A tap on an audio item opens the same persistent bottom sheet as a book tap.
                    mainActivity?.showPersistantBottomSheet(item!!)
                }

                override fun onMore(item: Media?) {
                }
            })
            adapter = mAudioHListAdapter
        }
    }

    private fun initHadisList() {
        linearLayoutManagerHadis = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        // The Hadis row uses the image adapter instead of the list adapter used by the books and
        // audios rows.
        mHadisHListAdapter = HorizontalMediaImageAdapter(allHadisList)
        mHadisHListAdapter?.setOnItemClickListener(object : BookClickListener {
            override fun onClick(item: Media?) {
                mainActivity?.showPersistantBottomSheet(item!!)
            }

            override fun onMore(item: Media?) {
            }
        })

        // The carousel layout replaces a `LinearLayoutManager` for this row; the `true` argument
        // makes the library lay the items out as a circle.
        val carouselLayoutManager = CarouselLayoutManager(RecyclerView.HORIZONTAL, true)
        // The zoom listener scales each item by its distance from the centre after every layout
        // pass.
        carouselLayoutManager.setPostLayoutListener(CarouselZoomPostLayoutListener())
        carouselLayoutManager.setMaxVisibleItems(2)
        // Called with the adapter position of the item now centred. For example, an item with lang
        // "ru", author A and pricesum 5000 sets the labels to its title, A and "5000 " plus the
        // soom string. Any other lang sends all three texts through
        // `TransliteratorHelper.getText`.
        carouselLayoutManager.addOnItemSelectionListener {
            // Returns early while the list is still empty or when the library reports no selected
            // position, so the list is never indexed in those cases.
            if (allHadisList.size == 0 || it == CarouselLayoutManager.INVALID_POSITION) return@addOnItemSelectionListener
            if (allHadisList[it].lang == "ru") {
                binding.hadisBookName.text = allHadisList[it].title
                binding.hadisAuthorName.text = allHadisList[it].author
                binding.hadisBookPrice.text =
                    "${allHadisList[it].pricesum} ${requireActivity().getString(R.string.soom)}"
            } else {
                binding.hadisBookName.text = TransliteratorHelper.getText(allHadisList[it].title)
                binding.hadisAuthorName.text = TransliteratorHelper.getText(allHadisList[it].author)
                binding.hadisBookPrice.text =
                    TransliteratorHelper.getText("${allHadisList[it].pricesum} ${requireActivity().getString(R.string.soom)}")

            }

        }
        // `CenterScrollListener` snaps the nearest item to the centre when a scroll settles, which
        // in turn fires the selection listener.
        binding.rvHadis.addOnScrollListener(CenterScrollListener())

        with(binding.rvHadis) {
            setHasFixedSize(true)
            layoutManager =
                carouselLayoutManager
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            adapter = mHadisHListAdapter
        }
    }

    private fun initHadisAudioList() {
        linearLayoutManagerHadisAudio = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        mHadisAudioHListAdapter =
            HorizontalMediaImageAdapter(allHadisAudioList)
        // The Hadis audio row is built the same way as the Hadis row, but its labels are the
        // `hadisAudio*` views and it reads `allHadisAudioList`.
        val carouselLayoutManager = CarouselLayoutManager(RecyclerView.HORIZONTAL, true)
        with(binding.rvHadisAudios) {
            carouselLayoutManager.setPostLayoutListener(CarouselZoomPostLayoutListener())
            carouselLayoutManager.addOnItemSelectionListener {
                // Same guard as in `initHadisList`: an empty list or an invalid position leaves
                // the labels untouched.
                if (allHadisAudioList.size == 0 || it == CarouselLayoutManager.INVALID_POSITION) return@addOnItemSelectionListener
                if (allHadisAudioList[it].lang == "ru") {
                    binding.hadisAudioBookName.text = allHadisAudioList[it].title
                    binding.hadisAudioAuthorName.text = allHadisAudioList[it].author
                    binding.hadisAudioBookPrice.text =
                        "${allHadisAudioList[it].pricesum} ${
                            requireActivity().getString(R.string.soom)
                        }"
                } else {
                    binding.hadisAudioBookName.text =
                        TransliteratorHelper.getText(allHadisAudioList[it].title)
                    binding.hadisAudioAuthorName.text =
                        TransliteratorHelper.getText(allHadisAudioList[it].author)
                    binding.hadisAudioBookPrice.text =
                        TransliteratorHelper.getText("${allHadisAudioList[it].pricesum} ${requireActivity().getString(R.string.soom)}")

                }
            }
            binding.rvHadisAudios.addOnScrollListener(CenterScrollListener())
            setHasFixedSize(true)
            layoutManager =
                carouselLayoutManager
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            mHadisAudioHListAdapter =
                HorizontalMediaImageAdapter(allHadisAudioList)
            mHadisAudioHListAdapter?.setOnItemClickListener(object :
                BookClickListener {
                override fun onClick(item: Media?) {
                    mainActivity?.showPersistantBottomSheet(item!!)
                }

                override fun onMore(item: Media?) {
                }
            })
            // The adapter assigned here, with its click listener, is the one the Hadis audio
            // observer later updates through `mHadisAudioHListAdapter`.
            adapter = mHadisAudioHListAdapter
        }

        binding.rvHadisAudios.addOnScrollListener(CenterScrollListener())
    }

    /**
     * The books row observes the "book" feed. The cast requires the delivered value to be an
     * `ArrayList`, and the field is replaced even when the list is empty.
     */
    private fun getBooksFeedFromDatabase() {
        shopViewModel.getLiveData("book").observe(viewLifecycleOwner) { mediaList ->
            allBooksList = mediaList as ArrayList<Media>
            // An empty list means one of two things here: if `shopViewModel.getCount()` is
            // positive, the `allPurchasedBook` view is shown; otherwise the spinner stays visible.
            if (allBooksList.isEmpty()) {
                if (shopViewModel.getCount() > 0) {
                    binding.allPurchasedBook.visible()
                } else {
                    binding.progressBar.visibility = View.VISIBLE
                }
            } else {
                // Non-empty data goes to the adapter, hides the spinner with `INVISIBLE` so the
                // row keeps its space, and removes `allPurchasedBook`.
                mBookHListAdapter?.updateBooks(allBooksList)
                binding.progressBar.visibility = View.INVISIBLE
                binding.allPurchasedBook.gone()
            }
        }
    }

    private fun getAudioFeedFromDatabase() {
        // Works like the books observer on the "audiobook" feed, except that an empty emission
        // leaves `allAudiosList` holding the previous list.
        shopViewModel.getLiveData("audiobook").observe(viewLifecycleOwner) { mediaList ->
            val newList = mediaList as ArrayList<Media>
            if (newList.isEmpty()) {
                if (shopViewModel.getCount() > 0) {
                    binding.allPurchasedAudio.visible()
                } else {
                    binding.progressBarAudios.visibility = View.VISIBLE
                }
            } else {
                allAudiosList = newList
                mAudioHListAdapter?.updateBooks(allAudiosList)
                binding.allPurchasedAudio.gone()
                binding.progressBarAudios.visibility = View.INVISIBLE
            }
        }
    }

    private fun getHadisFeedFromDatabase() {
        // The Hadis row reads `getHadisList` instead of `getLiveData`. The delivered list is
        // reordered by `sortHadisList` before use, and that order decides which item sits at
        // position 0.
        shopViewModel.getHadisList("book").observe(viewLifecycleOwner) { mlist ->
            allHadisList = mlist as ArrayList<Media>
            allHadisList = allHadisList.sortHadisList()
            if (allHadisList.isEmpty()) {
                binding.progressBarHadis.visibility = View.VISIBLE
            } else {
                // After the adapter update, `setHadisText` fills the labels from the first item,
                // so they show something before any carousel selection. An exception thrown while
                // filling them is ignored and the labels keep their old text.
                mHadisHListAdapter?.update(allHadisList)
                binding.progressBarHadis.visibility = View.INVISIBLE
                isSendingBookReq = false
                try {
                    setHadisText()
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun getHadisAudioFeedFromDatabase() {
        // Same flow as the Hadis observer on the "audiobook" feed, sorted by `sortHadisAudio`.
        // Here the adapter update and spinner change are inside the try too, so an exception skips
        // whatever steps follow it.
        shopViewModel.getHadisList("audiobook").observe(viewLifecycleOwner) { mlist ->
            allHadisAudioList = mlist as ArrayList<Media>
            allHadisAudioList = allHadisAudioList.sortHadisAudio()
            if (allHadisAudioList.isEmpty()) {
                binding.progressBarHadisAudio.visibility = View.VISIBLE
            } else {
                try {
                    mHadisAudioHListAdapter?.update(allHadisAudioList)
                    binding.progressBarHadisAudio.visibility = View.INVISIBLE
                    isSendingAudioReq = false
                    setHadisAudioText()
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Uses the same "ru" versus transliterated rule as the carousel selection listener, but always
     * for index 0; an empty list leaves the labels unchanged.
     */
    private fun setHadisText() {
        if (allHadisList.size != 0) {
            if (allHadisList[0].lang == "ru") {
                binding.hadisBookName.text = allHadisList[0].title
                binding.hadisAuthorName.text = allHadisList[0].author
                binding.hadisBookPrice.text =
                    "${allHadisList[0].pricesum} ${requireActivity().getString(R.string.soom)}"
            } else {
                binding.hadisBookName.text =
                    TransliteratorHelper.getText(allHadisList[0].title)
                binding.hadisAuthorName.text =
                    TransliteratorHelper.getText(allHadisList[0].author)
                binding.hadisBookPrice.text =
                    TransliteratorHelper.getText("${allHadisList[0].pricesum} ${requireActivity().getString(R.string.soom)}")
            }
        }
    }

    /**
     * Mirrors `setHadisText` for the Hadis audio labels and `allHadisAudioList`.
     */
    private fun setHadisAudioText() {
        if (allHadisAudioList.size != 0) {
            if (allHadisAudioList[0].lang == "ru") {
                binding.hadisAudioBookName.text = allHadisAudioList[0].title
                binding.hadisAudioAuthorName.text = allHadisAudioList[0].author
                binding.hadisAudioBookPrice.text =
                    "${allHadisAudioList[0].pricesum} ${requireActivity().getString(R.string.soom)}"
            } else {
                binding.hadisAudioBookName.text =
                    TransliteratorHelper.getText(allHadisAudioList[0].title)
                binding.hadisAudioAuthorName.text =
                    TransliteratorHelper.getText(allHadisAudioList[0].author)
                binding.hadisAudioBookPrice.text =
                    TransliteratorHelper.getText("${allHadisAudioList[0].pricesum} ${requireActivity().getString(R.string.soom)}")
            }
        }
    }
}
