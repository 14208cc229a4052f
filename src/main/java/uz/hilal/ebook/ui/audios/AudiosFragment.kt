/*
 * Shows the audiobook screen: a main list of audiobooks with a nested row of recently opened ones,
 * a mini player bar, a search overlay, and bottom sheets for sorting and for removing a download.
 * The view model's LiveData feeds both adapters, and a player state flow drives the mini player.
 * Item clicks first record a reading entry through the view model and then open PlayerActivity
 * with the item id. init must run before the observers are attached, because they push data into
 * the adapters it creates.
 */
package uz.hilal.ebook.ui.audios

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomsheet.BottomSheetDialog

import dagger.hilt.android.AndroidEntryPoint

import java.util.ArrayList
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import uz.hilal.ebook.MainListener
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.BookClickListenerLast
import uz.hilal.ebook.adapter.HeaderBooksVListAdapter
import uz.hilal.ebook.adapter.LastBooksAdapter
import uz.hilal.ebook.constants.SortTypes
import uz.hilal.ebook.databinding.FileBottomsheetBinding
import uz.hilal.ebook.databinding.FragmentAudiosBinding
import uz.hilal.ebook.databinding.SortBottomsheetBinding
import uz.hilal.ebook.extensions.gone
import uz.hilal.ebook.extensions.visible
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.model.bookKey
import uz.hilal.ebook.player.PlayerStateHelper
import uz.hilal.ebook.player.player_use_case.ClosePlayerUseCase
import uz.hilal.ebook.player.player_use_case.PlayPauseUseCase
import uz.hilal.ebook.player.player_use_case.Prev10UseCase
import uz.hilal.ebook.prefmodel.CommonPrefModel
import uz.hilal.ebook.ui.HideCollapsing
import uz.hilal.ebook.ui.player.PlayerActivity
import uz.hilal.ebook.ui.search.SearchFragment
import uz.hilal.ebook.utils.Extensions

@AndroidEntryPoint(Fragment::class)
class AudiosFragment : Hilt_AudiosFragment() {
    /**
     * Assigned in onCreateView, so it may only be read once the view exists; an earlier read
     * throws.
     */
    lateinit var binding: FragmentAudiosBinding
    private val audiosViewModel: AudiosViewModel by viewModels()
    private lateinit var lastAdapter: LastBooksAdapter
    /**
     * Wraps lastAdapter, so both lists render inside rvAudios.
     */
    private var mMediaVListAdapter: HeaderBooksVListAdapter? = null
    /**
     * Set in onAttach by casting the host context, so a host that does not implement MainListener
     * fails on attach.
     */
    var mainListener: MainListener? = null

    @Inject lateinit var playPauseUseCase: PlayPauseUseCase
    @Inject lateinit var closePlayerUseCase: ClosePlayerUseCase
    @Inject lateinit var prev10UseCase: Prev10UseCase
    @Inject lateinit var playerState: PlayerStateHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAudiosBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: getLastFromDb touches the lateinit lastAdapter, which is only created in
        // init.
        init()
        getFeedFromDatabase()
        getLastFromDb()

    }

    private fun init() {
        binding.collapsing.setTitle(getString(R.string.audio_books))
        lastAdapter = LastBooksAdapter(ArrayList())
        lastAdapter.setOnItemClickListener(object : LastBooksAdapter.LastBookClickListener {
            override fun onClick(item: BaseModel.Media?) {
                // Stores the item's current key, finished flag and position with the current time
                // in milliseconds; item?.id!! throws if the item or its id is null.
                audiosViewModel.insertLastReading(
                    bookKey(
                        item?.id!!,
                        item.key!!,
                        item.isfinished,
                        item.lastReading,
                        Date().time
                    )
                )
                startActivity(
                    Intent(requireContext(), PlayerActivity::class.java).putExtra(
                        "id",
                        item.id.toInt()
                    )
                )
            }

            // The overflow action does nothing for recently opened items.
            override fun onMore(item: BaseModel.Media?) {}
        }
        )
        binding.rvAudios.setHasFixedSize(true)
        binding.rvAudios.layoutManager = LinearLayoutManager(requireContext())
        // Gives this list its own view pool instead of sharing one.
        binding.rvAudios.setRecycledViewPool(RecyclerView.RecycledViewPool())
        mMediaVListAdapter = HeaderBooksVListAdapter(lastAdapter, true)
        mMediaVListAdapter!!.setOnItemClickListener(object : BookClickListenerLast {
            override fun onClick(item: BaseModel.Media?) {

                // Unlike the recent row, this records an empty key and a position of 1, and also
                // clears the key on the in-memory item.
                audiosViewModel.insertLastReading(
                    bookKey(
                        item?.id!!, "", item.isfinished, 1, Date().time
                    )
                )
                item.key = ""
                startActivity(
                    Intent(requireContext(), PlayerActivity::class.java).putExtra(
                        "id",
                        item.id.toInt()
                    )
                )
            }

            // Throws if the adapter passes a null item.
            override fun onMore(item: BaseModel.Media?) {
                bottomSheet(binding.root, item!!)
            }

            override fun onRecentKey() {
                showSortBottomSheet()
            }

            // The switch value becomes the view model's only-downloaded filter; the new list
            // arrives through the getBooks observer.
            override fun onSwitch(b: Boolean) {
                audiosViewModel.changeOnlyDownloaded(b)
            }
        })
        binding.rvAudios.adapter = mMediaVListAdapter

        binding.icSearch.setOnClickListener {
            val searchFragment = SearchFragment.newInstance(4, "")
            // While search is shown, the collapsing header and the host's bottom bar are hidden;
            // onStop restores both.
            searchFragment.setHideListener(object : HideCollapsing {
                override fun onStart() {
                    binding.collapsing.visibility = View.GONE
                    mainListener?.hideBottomBar(View.GONE)
                }

                override fun onStop() {
                    binding.collapsing.visibility = View.VISIBLE
                    mainListener?.hideBottomBar(View.VISIBLE)
                }

            })
            // Uses the child fragment manager, so the search screen lives and dies with this
            // fragment.
            Extensions.commitFragmenttoFragment(childFragmentManager, searchFragment, "Tag")

        }

        binding.bottomPlayerPrev10.setOnClickListener {
            prev10UseCase.invoke()
        }

        binding.bottomPlayerPlayPause.setOnClickListener {
            playPauseUseCase.invoke()
        }

        binding.bottomPlayerClose.setOnClickListener {
            closePlayerUseCase.invoke()
        }

        // Opens the player for playerState.parentID, the book currently loaded in the player.
        binding.bottomPlayerAudioItem.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    PlayerActivity::class.java
                ).putExtra("id", playerState.parentID)
            )
        }

        // Collected in the view lifecycle scope, so collection stops when the view is destroyed
        // and never touches a stale binding; a null isActive counts as inactive.
        playerState.state.onEach {
            if (it.isActive == false || it.isActive == null) {
                binding.bottomPlayer.gone()
                return@onEach
            }
            binding.bottomPlayer.visible()

            // Assigns the title only when it changes, so each state emission does not reset the
            // text and its selected state.
            if(binding.bottomPlayerTitle.text != it.title) {
                binding.bottomPlayerTitle.text = it.title
                binding.bottomPlayerTitle.isSelected = true
            }

            // The cover comes from playerState.audiosModel rather than the emitted state and
            // reloads on every emission; DATA caching keeps the original downloaded bytes on disk.
            Glide.with(this)
                .load(playerState.audiosModel?.image)
                .placeholder(R.drawable.no_photo_books)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(binding.bottomPlayerImage)

            // A null playing value shows the play icon, the same as false.
            binding.bottomPlayerPlayPause.setImageDrawable(if (it.playing == true) resources.getDrawable(R.drawable.bottom_player_pause) else resources.getDrawable(R.drawable.bottom_player_play))
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun getLastFromDb() {
        // Each emission replaces the recent items and redraws position 0 of the outer adapter so
        // it picks up the new list.
        audiosViewModel.getListLastReading().observe(viewLifecycleOwner) { persons ->
            lastAdapter.update(persons)
            mMediaVListAdapter?.notifyItemChanged(0)
        }
    }

    private fun getFeedFromDatabase() {
        // The empty-state message is hidden first so it does not persist from a previous emission.
        audiosViewModel.getBooks().observe(viewLifecycleOwner) { books ->
            binding.noDownloaded.gone()
            // An empty result in only-downloaded mode means nothing is downloaded, so a message is
            // shown; otherwise it is treated as still loading and the spinner is shown.
            if (books.isNullOrEmpty()) {
                if (CommonPrefModel.onlyDownloadedModeAudio) {
                    binding.noDownloaded.visible()
                } else {
                    binding.progressBar.visibility = View.VISIBLE
                }
            } else {
                binding.progressBar.visibility = View.GONE
            }

            // The list is passed on even when null or empty, so the adapter reflects the cleared
            // state.
            mMediaVListAdapter?.addBooks(books)
        }
    }

    /**
     * The local binding below shadows the fragment's binding inside this method; root is only used
     * as the context for the toast.
     */
    fun bottomSheet(root: View, book: BaseModel.Media) {
        val view = layoutInflater.inflate(R.layout.file_bottomsheet, null)
        val dialog = BottomSheetDialog(requireContext())
        val binding = FileBottomsheetBinding.bind(view!!)

        binding.name.text = book.titleTranslated
        binding.authorName.text = book.authorTranslated
        binding.markFinished.visibility = View.GONE
        binding.markFinished.setOnClickListener {
            audiosViewModel.insertkey(
                bookKey(
                    book.id,
                    book.key!!,
                    1,
                    book.lastReading,
                    Date().time
                )
            )
            Toast.makeText(
                requireContext(),
                getString(R.string.marked_as_finished),
                Toast.LENGTH_SHORT
            ).show()
            dialog.dismiss()
        }

        // Removes the file, the stored audio info and the key record for this book, and clears the
        // key on the in-memory item so the list stops treating it as downloaded.
        binding.removeDownload.setOnClickListener {
            audiosViewModel.deleteAudioFile(book.id)
            book.key = null
            audiosViewModel.deleteAudioInfo(book.id)
            audiosViewModel.deleteKey(book.id)
            Toast.makeText(root.context, getString(R.string.deleted), Toast.LENGTH_SHORT).show()
            // Any exception from the full refresh is ignored, so the dialog still closes.
            try {
                mMediaVListAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
            }
            dialog.dismiss()
        }

        dialog.setContentView(binding.root)
        dialog.show()
    }

    override fun onAttach(context: Context) {
        // The cast runs before super.onAttach, so a wrong host fails right at attach time.
        mainListener = context as MainListener
        super.onAttach(context)
    }

    /**
     * Marks the current sort with an arrow icon and toggles direction when the same option is
     * tapped again.
     */
    fun showSortBottomSheet() {
        val view = this.layoutInflater.inflate(R.layout.sort_bottomsheet, null)
        val binding = SortBottomsheetBinding.bind(view)
        val drawbleTop: Drawable? = ContextCompat.getDrawable(
            requireActivity(), R.drawable.ic_first_sort
        )
        val drawbleBottom: Drawable? = ContextCompat.getDrawable(
            requireActivity(), R.drawable.ic_second_sort
        )
        drawbleTop?.setBounds(0, 0, drawbleTop.minimumWidth, drawbleTop.minimumHeight)
        drawbleBottom?.setBounds(0, 0, drawbleBottom.minimumWidth, drawbleBottom.minimumHeight)

        // Icons are not consistent across options: "time" and "price" use the top icon for the
        // plain key, while "title" uses the bottom icon.
        if (CommonPrefModel.audioSortName == "time") {
            binding.byTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleTop, null)
        } else if (CommonPrefModel.audioSortName == "timeAck") {
            binding.byTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleBottom, null)
        }

        if (CommonPrefModel.audioSortName == "title") {
            binding.byName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleBottom, null)
        } else if (CommonPrefModel.audioSortName == "titleAck") {
            binding.byName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleTop, null)
        }

        if (CommonPrefModel.audioSortName == "price") {
            binding.byPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleTop, null)
        } else if (CommonPrefModel.audioSortName == "priceAck") {
            binding.byPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawbleBottom, null)
        }

        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(binding.root)
        // Only the plain key flips to its Ack variant; from "timeAck" or any other sort, tapping
        // sets plain time. For example, "time" becomes timeAck, and "title" becomes time.
        binding.byTime.setOnClickListener { v: View? ->
            if (CommonPrefModel.audioSortName == "time") {
                audiosViewModel.sort(SortTypes.timeAck)
            } else {
                audiosViewModel.sort(SortTypes.time)
            }
            dialog.dismiss()
        }

        // Same toggle for the name sort: "title" becomes titleAck, and anything else becomes
        // title.
        binding.byName.setOnClickListener { v: View? ->
            if (CommonPrefModel.audioSortName == "title") {
                audiosViewModel.sort(SortTypes.titleAck)
            } else {
                audiosViewModel.sort(SortTypes.title)
            }
            dialog.dismiss()
        }

        // Same toggle for price: "price" becomes priceAck, and anything else becomes price.
        binding.byPrice.setOnClickListener { v: View? ->
            if (CommonPrefModel.audioSortName == "price") {
                audiosViewModel.sort(SortTypes.priceAck)
            } else {
                audiosViewModel.sort(SortTypes.price)
            }
            dialog.dismiss()
        }
        dialog.show()
    }
}
