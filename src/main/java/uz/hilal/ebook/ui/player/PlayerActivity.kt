/*
 * Shows one audiobook: its chapter list, playback controls, progress, sleep timer and download
 * controls. onCreate reads the book for the "id" extra from HomeViewModel's cache, or fetches it
 * over the network. When PlayerStateHelper holds a different book it stops playback, stores the
 * new book there and calls init() to build the list and handlers. Views then follow
 * PlayerStateHelper flows, while every playback command goes through an injected use case.
 * Downloads go through HilolDownloadManager, whose single listener slot this activity fills in
 * init() and onStart() and clears in onStop(); download-all mode is saved there per book id.
 */
package uz.hilal.ebook.ui.player

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uz.hilal.ebook.MainActivity
import uz.hilal.ebook.R
import uz.hilal.ebook.adapter.AudiosListAdapter
import uz.hilal.ebook.api.CloudCommons
import uz.hilal.ebook.api.SerBuild
import uz.hilal.ebook.databinding.ActivityPlayerBinding
import uz.hilal.ebook.databinding.ContentScrollingBinding
import uz.hilal.ebook.extensions.getTranslated
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.Item
import uz.hilal.ebook.player.PlayerState
import uz.hilal.ebook.player.PlayerStateHelper
import uz.hilal.ebook.player.player_use_case.ClosePlayerUseCase
import uz.hilal.ebook.player.player_use_case.Next10UseCase
import uz.hilal.ebook.player.player_use_case.PlayPauseUseCase
import uz.hilal.ebook.player.player_use_case.PlayUseCase
import uz.hilal.ebook.player.player_use_case.Prev10UseCase
import uz.hilal.ebook.player.player_use_case.SeekPlayerUseCase
import uz.hilal.ebook.player.player_use_case.SetDurationUseCase
import uz.hilal.ebook.player.player_use_case.SetNextAudioUseCase
import uz.hilal.ebook.player.player_use_case.SetRepeatModeUseCase
import uz.hilal.ebook.player.player_use_case.SetSpeedUseCase
import uz.hilal.ebook.ui.home.HomeViewModel
import uz.hilal.ebook.ui.player.car_player.CarPlayerFragment
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.Extensions
import uz.hilal.ebook.utils.GlideHelper
import uz.hilal.ebook.utils.HilolDownloadManager

@AndroidEntryPoint(AppCompatActivity::class)
class PlayerActivity : Hilt_PlayerActivity() {

    /**
     * Set from the "n" extra. When true, back press starts MainActivity in a new cleared task
     * instead of just closing.
     */
    var isNotification: Boolean = false

    @Inject
    lateinit var hilolDownloadManager: HilolDownloadManager

    @Inject
    lateinit var playerState: PlayerStateHelper

    /**
     * Book id from the "id" extra, 0 when absent. It keys the cache lookup and every
     * getAudiosInfoList request.
     */
    var audioId = 0
    /**
     * Lets onOldKey refetch the book at most once for this activity instance.
     */
    private var keysReplaced = false
    /**
     * Created in init() over all playlist indices. changeDownloadMode calls run() directly, so the
     * loop executes on the calling thread rather than as a started thread.
     */
    lateinit var downloadAudio: DownloadAudio
    /**
     * Counterpart of downloadAudio, run when download-all mode is switched off.
     */
    lateinit var cancelAudio: CancelAudio
    /**
     * Built in init(). onStart reattaches it only once it exists, because on the network path
     * onStart runs before the response has called init().
     */
    lateinit var hilolDownloadListener: HilolDownloadManager.DownloadListener
    lateinit var binding: ActivityPlayerBinding
    private lateinit var bindingChild: ContentScrollingBinding
    private lateinit var homeViewModel: HomeViewModel
    var layoutManager: LinearLayoutManager? = null
    var book: AudiosModel? = null
    /**
     * Item the main play/pause button acts on: the first playlist item after init(), then
     * whichever row was last played from the list.
     */
    var audio: Item? = null
    var audiosListAdapter: AudiosListAdapter? = null
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    lateinit var appBarLayout: AppBarLayout
    var service: Boolean = false
    /**
     * True while download-all mode is on. It is toggled through changeDownloadMode and saved per
     * book through HilolDownloadManager.
     */
    var downloadAllMode = false

    /**
     * Sleep-timer labels; their order is the index mapping used in showDialogStop.
     */
    var stopNames: Array<String>? = null
    /**
     * Speed labels shown in showDialogSpeed, index-aligned with spValues; index 2 is normal speed.
     */
    var speeds: Array<String>? = null

    @Inject
    lateinit var playUseCase: PlayUseCase

    @Inject
    lateinit var setDurationUseCase: SetDurationUseCase

    @Inject
    lateinit var setNextAudioUseCase: SetNextAudioUseCase

    @Inject
    lateinit var setRepeatModeUseCase: SetRepeatModeUseCase

    @Inject
    lateinit var setSpeedUseCase: SetSpeedUseCase

    @Inject
    lateinit var playPauseUseCase: PlayPauseUseCase

    @Inject
    lateinit var prev10UseCase: Prev10UseCase

    @Inject
    lateinit var next10UseCase: Next10UseCase

    @Inject
    lateinit var seekPlayerUseCase: SeekPlayerUseCase

    @Inject
    lateinit var stopUseCase: ClosePlayerUseCase


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        bindingChild = binding.child
        setContentView(binding.root)
        stopNames = arrayOf(
            getString(R.string.until_total),
            getString(R.string.until_chapter),
            getString(R.string.minute_60),
            getString(R.string.minute_45),
            getString(R.string.minute_30),
            getString(R.string.minute_15),
            getString(R.string.none),
            getString(R.string.repeat_audio)
        )

        speeds = arrayOf(
            "0.8x",
            "0.9x",
            getString(R.string.middle),
            "1,1x",
            "1,2x",
            "1,3x",
            "1,4x",
            "1,5x",
            "2x"
        )

        // Any non-null value on the close channel closes this screen.
        playerState.playerCloseListener.receiveAsFlow()
            .onEach { if (it != null) finish() }
            .launchIn(lifecycleScope)

        setDurationUseCase.millisecondUntilFinish.receiveAsFlow()
            .onEach {
                // Milliseconds left become whole seconds, e.g. 90500 → 90 → "01:30".
                bindingChild.tvStopDuration.text = DateUtils.formatElapsedTime(it / 1000)
            }
            .launchIn(lifecycleScope)
        // The countdown label is visible only while the countdown flow reports true.
        setDurationUseCase.countdownActiveFlow
            .onEach {
                bindingChild.tvStopDuration.visibility = it.toVisibility()
            }
            .launchIn(lifecycleScope)

        // A signal from the player makes onOldKey refetch the book once.
        playerState.onOldKey.receiveAsFlow()
            .onEach { onOldKey() }
            .launchIn(lifecycleScope)

        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        collapsingToolbarLayout = findViewById<View>(R.id.collapsing) as CollapsingToolbarLayout
        appBarLayout = findViewById<View>(R.id.appbar1) as AppBarLayout

        // "id" selects the book and "n" marks a launch from a notification.
        audioId = intent.getIntExtra("id", 0)
        isNotification = intent.getBooleanExtra("n", false)
        // Cached book from HomeViewModel. A missing or empty item list sends onCreate to the
        // network branch below.
        book = homeViewModel.getAudioInfo(audioId.toLong())

        if (book?.items?.isNotEmpty() == true) {
            book = homeViewModel.getAudioInfo(audioId.toLong())
            if (book?.items?.isEmpty() == true) return

            // Clears isPlaying on every item; the playing row is marked later through the adapter
            // from the state flow.
            book?.items!!.forEach {
                it.isPlaying = 0
            }

            // Only a different book id, or no stored book, stops the player and replaces the
            // shared book; reopening the same book leaves playback running.
            if (playerState.audiosModel?.id != book?.id) {
                stopUseCase.invoke(false)
                playerState.audiosModel = book
            }
            init()
        } else if (CloudCommons.isConnectedThenFinish(this)) {
            SerBuild().aPIService!!.getAudiosInfoList(
                audioId,
                HilolManager.instance.publicKey!!,
                "items"
            )
                .enqueue(object : Callback<AudiosModel> {
                    override fun onResponse(call: Call<AudiosModel>, response: Response<AudiosModel>) {
                        try {
                            // A null body throws inside the try and is swallowed. The callback
                            // then returns without touching the book or the player.
                            homeViewModel.insertAudioInfo(response.body()!!)
                        } catch (e: Exception) {
                        }
                        book = response.body() ?: return
                        // Applies the same book-switch rule as the cached path before init()
                        // builds the screen.
                        if (playerState.audiosModel?.id != book?.id) {
                            stopUseCase.invoke(false)
                            playerState.audiosModel = book
                        }
                        init()
                    }

                    // Failures are dropped, and the screen stays without a list.
                    override fun onFailure(call: Call<AudiosModel>, t: Throwable) {}
                })
        }

        // Collected for the activity's lifetime. It maps each PlayerState onto the title, times,
        // seek bar, play icon, highlighted row and counter.
        playerState.state.onEach {
            if (!it.title.isNullOrEmpty()) {
                // Text and isSelected are set only when the translated title differs from what is
                // shown, not on every progress update.
                if (bindingChild.audioName.text != it.title.getTranslated()) {
                    bindingChild.audioName.text = it.title.getTranslated()
                    bindingChild.audioName.isSelected = true
                }
            }
            // Progress and duration arrive in milliseconds, while formatElapsedTime takes seconds.
            it.currentProgress?.let { current ->
                bindingChild.tvTime.text = DateUtils.formatElapsedTime(current / 1000L)
            }
            it.duration?.let { duration ->
                bindingChild.tvTimeDuration.text = DateUtils.formatElapsedTime(duration / 1000L)
            }
            val current = it.currentProgress
            val duration = it.duration
            // The seek bar shows a percent: 30000 of 120000 ms gives 25. A zero duration is
            // skipped so there is no division by zero.
            if (current != null && duration != null && duration != 0) {
                bindingChild.seekBarAudio.progress = (current * 100 / duration).toInt()
            }
            // A null position highlights row 0.
            if (it.playing == true) {
                bindingChild.playPauseButton.setImageResource(R.drawable.ic_pause_circle_filled)
                audiosListAdapter?.setPlaying(it.position ?: 0)
            } else {
                bindingChild.playPauseButton.setImageResource(R.drawable.ic_baseline_play_circle_filled)
                audiosListAdapter?.clearPlaying()
            }

            // The counter is 1-based, e.g. position 2 in a 10-item playlist shows "3/10". While
            // paused at position 0, the text set by preparePlayer stays.
            if (it.position != 0 || it.playing == true) {
                bindingChild.audioSoni.text = ((it.position ?: 0) + 1)
                    .toString() + "/" + playerState.mPlaylist?.size.toString()
            }
        }.launchIn(lifecycleScope)

    }



    /**
     * Builds the screen for the current book and may run again when onOldKey refetches it. The
     * download listener is created and registered first, so it exists even when the book has no
     * items and the method returns early. Everything after that needs a non-empty playlist, which
     * becomes the shared mPlaylist.
     */
    fun init() {

        hilolDownloadListener = object : HilolDownloadManager.DownloadListener {
            override fun onDownloadStart(position: Int, itemId: String) {}
            override fun onDownloadProgress(
                position: Int,
                current: Long,
                all: Long,
                isFile: Boolean
            ) {
                // The Long progress is narrowed to Int for the adapter, and the total is not
                // passed on.
                audiosListAdapter?.setprogress(position, current.toInt())
            }

            // Refreshes the finished row. If nothing is playing and the first item finished
            // outside download-all mode, that item starts playing at second 0.
            override fun onDownloadFinish(position: Int, id: String, key: String) {
                audiosListAdapter?.notifyItem(position)
                if (playerState.state.value.playing == false && position == 0 && !downloadAllMode) {
                    playUseCase.play(book!!.id.toInt(), position, 0)
                }
                // Scans the playlist for an audioDownloads entry and stops at the first one found.
                // If the last item is reached with none found, the flag is set true and
                // changeDownloadMode flips it off and clears the saved mode.
                for (i in playerState.mPlaylist!!.indices) {
                    if (hilolDownloadManager.audioDownloads[playerState.mPlaylist!![i].getID()
                            .toString()] == null
                    ) {
                        if (i == playerState.mPlaylist!!.lastIndex) {
                            downloadAllMode = true
                            changeDownloadMode()
                        }
                        continue
                    }
                    break
                }
            }

            // A failure redraws every row.
            override fun onDownloadFailure(message: String) {
                audiosListAdapter?.notifyDataSetChanged()
            }
        }
        hilolDownloadManager.listener = hilolDownloadListener


        if (book?.items.isNullOrEmpty())
            return


        // The cast needs the model's list to be an ArrayList at runtime; otherwise it throws
        // ClassCastException.
        playerState.mPlaylist = book?.items as ArrayList<Item>
        audio = playerState.mPlaylist!![0]
        downloadAudio = DownloadAudio(playerState.mPlaylist!!.indices)
        cancelAudio = CancelAudio(playerState.mPlaylist!!.indices)
        // Restores the download-all mode saved for this book. It is only toggled while
        // downloadAllMode is false, so the call turns the mode on.
        if (hilolDownloadManager.getDownloadMode(book!!.id.toInt()) && !downloadAllMode) {
            changeDownloadMode()
        }

        service = intent.getBooleanExtra("service", false)


        bindingChild.downloadAll.setOnClickListener { changeDownloadMode() }
        // The icon delegates to the download-all button, so both end in changeDownloadMode.
        bindingChild.imDown.setOnClickListener {
            bindingChild.downloadAll.performClick()
        }

        binding.toolbar.title = book?.title?.getTranslated()
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24)
        layoutManager = LinearLayoutManager(this)
        bindingChild.rvBooks.layoutManager = layoutManager


        bindingChild.seekBarAudio.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags seek. Updates made by the state collector arrive with
                    // fromUser false and do not loop back into the player.
                    seekPlayerUseCase.invoke(progress, seekBar!!.max)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        bindingChild.speed.setOnClickListener { showDialogSpeed() }
        bindingChild.stopAlert.setOnClickListener { showDialogStop() }

        bindingChild.replay10.setOnClickListener { prev10UseCase.invoke() }
        bindingChild.forward10.setOnClickListener { next10UseCase.invoke() }
        // Downloaded audio toggles playback, and a false result from playPauseUseCase starts
        // playback from the book's lastPosition and lastSecond. Audio not yet downloaded is
        // downloaded instead when online.
        bindingChild.playPauseButton.setOnClickListener {

            if (ApplicationHelper.isAudioDownloaded(audio)) {

                if (!playPauseUseCase.invoke()) {
                    playUseCase.play(book!!.id.toInt(), book!!.lastPosition, book!!.lastSecond)
                }

            } else {
                if (CloudCommons.isConnected(this)) {
                    downloadAudio(audio!!, playerState.mPlaylist!!.indexOf(audio))
                }
            }

        }

        val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        // Replaces the app bar's coordinator behavior with AppBarLayoutCustomBehavior.
        val behavior: AppBarLayoutCustomBehavior = AppBarLayoutCustomBehavior()
        layoutParams.behavior = behavior
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        // Touches on the toolbar are handed to the app bar behavior
        toolbar.setOnTouchListener { _, event ->
            behavior.onTouchEvent(appBarLayout.parent as CoordinatorLayout, appBarLayout, event)
        }


        // The adapter receives the manager's audioDownloads map to show download state per row.
        audiosListAdapter = AudiosListAdapter(this, book!!.items!!, hilolDownloadManager.audioDownloads)
        audiosListAdapter?.setOnClickListener(object : AudiosListAdapter.PlayOrDownload {
            override fun play(item: Item, position: Int) {
                val state: PlayerState = playerState.state.value


                // Tapping the row that is already playing pauses it instead of restarting it.
                if (state.playing == true && position == state.position) {
                    playPauseUseCase.invoke()
                    return
                }

                // Other rows start from the item's own lastSeconds, or 0.
                playUseCase.play(book!!.id.toInt(), position, item?.lastSeconds ?: 0)
                audio = item!!
            }
            override fun download(item: Item, position: Int) {
                if (CloudCommons.isConnected(this@PlayerActivity)) {
                    downloadAudio(item!!, position)
                    audiosListAdapter?.notifyDataSetChanged()
                }
            }

            override fun onCancel(item: Item, position: Int) {
                cancelDownload(item!!, position)
            }

            override fun pausePlay(item: Item, position: Int) {
                playPauseUseCase.invoke()
            }

            override fun delete(item: Item, position: Int) {
                showDeleteDialog(item!!, position)
            }
        })

        // Cover image; tapping it opens the title and description dialog.
        GlideHelper.getImage(book!!, binding.bookImage)
        binding.bookImage.setOnClickListener {
            showDialogDescription(book!!)
        }

        // The list height is the window height minus 400 px (e.g. 2000 → 1600), and the list is
        // placed below topBarList.
        val height = getWindowHeight() - 400
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, height
        )
        binding.appbar1.setExpanded(true)

        params.topToBottom = R.id.topBarList
        bindingChild.rvBooks.layoutParams = params
        bindingChild.rvBooks.adapter = audiosListAdapter
        // Scrolls to the saved chapter with a 20 px offset and shows its label and length before
        // any player state arrives.
        layoutManager?.scrollToPositionWithOffset(book!!.lastPosition, 20)
        preparePlayer(book?.lastPosition ?: 0)

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_player, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Shares a text link built from the book's friendlyURL and id through the system
            // chooser.
            R.id.action_share -> {
                val link = "https://links.example?" +
                        "apn=uz.hilal.ebook" +
                        "&ibi=app.example.reader" +
                        "&link=https://catalog.example/catalog/detail/" + book?.friendlyURL + "/" + "bookid=" + book?.getID()
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, link)
                sendIntent.type = "text/plain"

                startActivity(
                    Intent.createChooser(
                        sendIntent,
                        null
                    )
                )
                true
            }

            // Opens the car-mode player through Extensions.commitFragmenttoFragment with the tag
            // "Tag".
            R.id.action_car -> {
                val fragment = CarPlayerFragment()


                Extensions.commitFragmenttoFragment(
                    supportFragmentManager,
                    fragment,
                    "Tag"
                )
                true
            }
            // The toolbar up arrow closes the activity without the notification handling done in
            // onBackPressed.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Refreshes the cached book in HomeViewModel. Nothing on screen changes, and failures are
     * ignored.
     */
    fun getList(){
        if (CloudCommons.isConnectedThenFinish(this)) {
            SerBuild().aPIService!!.getAudiosInfoList(
                audioId,
                HilolManager.instance.publicKey!!,
                "items"
            )
                .enqueue(object : Callback<AudiosModel> {
                    override fun onResponse(call: Call<AudiosModel>, response: Response<AudiosModel>) {
                        try {
                            homeViewModel.insertAudioInfo(response.body()!!)
                        } catch (e: Exception) {
                        }
                    }
                    override fun onFailure(call: Call<AudiosModel>, t: Throwable) {}
                })
        }


    }

    /**
     * Starts one item's download; progress and completion come back through hilolDownloadListener.
     */
    fun downloadAudio(item: Item, position: Int) {
        hilolDownloadManager.downloadAudioItem(position, item)
    }

    /**
     * Cancels one item's download in the adapter and in the manager. In download-all mode it then
     * runs the same scan as onDownloadFinish and turns the mode off once no playlist item has an
     * audioDownloads entry. Any exception is printed and swallowed.
     */
    private fun cancelDownload(item: Item, position: Int) {
        try {
            audiosListAdapter?.cancelDownload(position)
            hilolDownloadManager.cancelDownload(item.getID().toString(), true)

            // changeDownloadMode sets the flag false before running CancelAudio, so this scan is
            // skipped during those bulk cancels.
            if (downloadAllMode) {
                for (i in playerState.mPlaylist!!.indices) {
                    if (hilolDownloadManager.audioDownloads[playerState.mPlaylist!![i].getID()
                            .toString()] == null
                    ) {
                        if (i == playerState.mPlaylist!!.lastIndex) {
                            downloadAllMode = true
                            changeDownloadMode()
                        }
                        continue
                    }
                    break
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * pos must be a valid playlist index; e.g. 0 shows "1/N". The item's second value goes
     * straight to formatElapsedTime, which takes seconds.
     */
    private fun preparePlayer(pos : Int) {
        bindingChild.audioSoni.text = "${pos + 1}/${playerState.mPlaylist!!.size}"
        bindingChild.audioName.text = playerState.mPlaylist!![pos].title?.getTranslated()
        bindingChild.audioName.isSelected = true
        bindingChild.tvTime.text = DateUtils.formatElapsedTime(0)
        bindingChild.tvTimeDuration.text =
            DateUtils.formatElapsedTime(playerState.mPlaylist!![pos].second)
    }

    /**
     * Selected speed index for the dialog, where 2 means 1f. The choice lasts only for this
     * activity instance.
     */
    var checkedItem = 2
    var spValues = floatArrayOf(
        0.8f,
        0.9f,
        1f,
        1.1f,
        1.2f,
        1.3f,
        1.4f,
        1.5f,
        2f
    ) // an array of floats for playback speed

    //ALERT DIALOGS WITH LISTENERS!
    private fun showDialogSpeed() {
        val builder = AlertDialog.Builder(
            this,
            R.style.MyDialogTheme
        )
        builder.setTitle(getString(R.string.speed))
        // Each choice applies at once, and the dialog stays open until it is dismissed or touched
        // outside.
        builder.setSingleChoiceItems(speeds, checkedItem) { _, which ->
            setSpeedUseCase.invoke(spValues[which])
            checkedItem = which
        }
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    private fun showDialogStop() {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        // Preselects the shared durationPosition. Indexes 0 and 1 call setNextAudioUseCase with
        // true and false, 2 to 5 call setDurationUseCase with 60, 45, 30 and 15, 6 calls it with
        // 0, and 7 turns on repeat mode. The dialog then closes.
        builder.setSingleChoiceItems(stopNames, playerState.durationPosition) { dialog, which ->
            when(which) {
                0 -> setNextAudioUseCase.invoke(true)
                1 -> setNextAudioUseCase.invoke(false)
                2 -> setDurationUseCase.invoke(60)
                3 -> setDurationUseCase.invoke(45)
                4 -> setDurationUseCase.invoke(30)
                5 -> setDurationUseCase.invoke(15)
                6 -> setDurationUseCase.invoke(0)
                7 -> setRepeatModeUseCase.invoke(true)
            }

            dialog?.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    /**
     * Full display height in pixels, from the default display.
     */
    private fun getWindowHeight(): Int {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * After a notification launch, back clears the task and starts MainActivity with extra "p"
     * true; otherwise normal back handling runs.
     */
    override fun onBackPressed() {
        if (isNotification) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("p", true)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Flips download-all mode and updates the button's color and text. Because run() is called
     * directly, each loop finishes on the calling thread before the saved mode for the book id
     * changes. It needs init() to have created both threads and a non-null book.
     */
    fun changeDownloadMode() {
        if (downloadAllMode) {
            downloadAllMode = false
            bindingChild.downloadAll.setTextColor(ApplicationHelper.getColor(R.color.colorPrimary))
            bindingChild.downloadAll.text = getString(R.string.download_all)
            downloadAudio.interrupt()
            cancelAudio.run()
            hilolDownloadManager.delDownloadMode(book!!.id.toInt())
        } else {
            downloadAllMode = true
            bindingChild.downloadAll.setTextColor(ApplicationHelper.getColor(android.R.color.holo_red_dark))
            bindingChild.downloadAll.text = getString(R.string.stop_all)
            downloadAudio.run()
            cancelAudio.interrupt()
            hilolDownloadManager.setDownloadMode(book!!.id.toInt())
        }
    }

    /**
     * Shows the book's title and description in a dialog with a transparent background; the close
     * button or a cancel dismisses it.
     */
    private fun showDialogDescription(book: AudiosModel) {
        val dialog = Dialog(this)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.description_in_player)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val title = dialog.findViewById<TextView>(R.id.title_text)
        val cancelDialog = dialog.findViewById<ImageButton>(R.id.close_button)
        val text = dialog.findViewById<TextView>(R.id.content_text)
        title.text = book.title
        text.text = book.description
        cancelDialog.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }



    /**
     * Once per instance, and only when online, refetches the book, updates the cache and reruns
     * init() with it. A null body leaves book null, so init() only re-registers the listener.
     */
    private fun onOldKey() {
        if (keysReplaced) return
        keysReplaced = true
        if (CloudCommons.isConnectedThenFinish(this)) {
            SerBuild().aPIService!!.getAudiosInfoList(
                audioId,
                HilolManager.instance.publicKey!!,
                "items"
            )
                .enqueue(object : Callback<AudiosModel> {
                    override fun onResponse(call: Call<AudiosModel>, response: Response<AudiosModel>) {
                        try {
                            homeViewModel.insertAudioInfo(response.body()!!)
                        } catch (e: Exception) {
                        }
                        book = response.body()
                        init()
                    }

                    override fun onFailure(call: Call<AudiosModel>, t: Throwable) {}
                })
        }
    }

    /**
     * On confirmation, deletes the audio file and resets the row's progress to 0; "No" only
     * dismisses the dialog.
     */
    fun showDeleteDialog(item: Item, position: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.delete) + "\n" + item.title)
        builder.setCancelable(true)
        builder.setPositiveButton(android.R.string.yes) { dialog, _ ->
            ApplicationHelper.deleteAudioFile(item)
            audiosListAdapter?.setprogress(position, 0)
            audiosListAdapter?.notifyItemChanged(position)
            dialog.dismiss()
        }
        builder.setNegativeButton(android.R.string.no) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }


    /**
     * The manager holds one listener. It is restored here on return to the screen and removed in
     * onStop, so callbacks do not reach a hidden activity.
     */
    override fun onStart() {
        super.onStart()
        if (::hilolDownloadListener.isInitialized) {
            hilolDownloadManager.listener = hilolDownloadListener
        }
    }

    override fun onStop() {
        super.onStop()
        hilolDownloadManager.listener = null
    }


    /**
     * Queues a download for each index in range while downloadAllMode is true.
     */
    inner class DownloadAudio(
            var range: IntRange
    ) : Thread() {

        override fun run() {
            for (i in range) {
                if (downloadAllMode) {
                    downloadAudio(playerState.mPlaylist!![i], i)
                }
            }
        }
    }

    /**
     * Cancels the download of each index in range through cancelDownload.
     */
    inner class CancelAudio(
            var range: IntRange
    ) : Thread() {

        override fun run() {
            for (i in range) {
                cancelDownload(playerState.mPlaylist!![i], i)
            }
        }
    }
}

/**
 * false maps to View.GONE and true to View.VISIBLE.
 */
private fun Boolean.toVisibility() = if (this.not()) View.GONE else View.VISIBLE
