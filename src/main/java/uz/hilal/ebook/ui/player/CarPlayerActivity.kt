/*
 * Runs a car-mode audio player for one book: it reads the book and the chosen audio from the
 * launching intent, then starts or binds to PlaybackServiceMy. Buttons and the seek bar send
 * commands through the bound AudioBinder, and the service calls back into this activity to update
 * the time labels, seek bar and play icon. The mBound flag and aBinder are shared state, and every
 * control checks mBound first. The playButtonClickedOnUnboundService flag decides whether the
 * book's items are handed to the service once it connects, and each onPlay callback prefetches the
 * next item.
 */
package uz.hilal.ebook.ui.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import uz.hilal.ebook.R
import uz.hilal.ebook.databinding.ActivityCarPlayerBinding
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.Item
import uz.hilal.ebook.service.PlaybackServiceMy
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.HilolDownloadManager

class CarPlayerActivity : AppCompatActivity(), ServiceConnection,
    PlaybackServiceMy.Callbacks {

    lateinit var binding: ActivityCarPlayerBinding

    var itemList: ArrayList<Item> = ArrayList()
    var audio: Item? = null
    var book: AudiosModel? = null

    private var mBound = false
    /**
     * Set only when this activity starts the service itself, so onServiceConnected knows it must
     * load the book's items with addAll.
     */
    private var playButtonClickedOnUnboundService = false
    private var aBinder: PlaybackServiceMy.AudioBinder? = null
    /**
     * Track length in milliseconds from the last onProgress call. The seek bar uses it to turn a
     * percentage back into a time, and it stays 0 until the first progress update.
     */
    var duration: Int? = 0
    var hilolDownloadManager: HilolDownloadManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCarPlayerBinding.inflate(layoutInflater)


        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // The launching intent must carry both extras, because these casts are to non-null types
        // and throw if an extra is missing.
        book = intent.getSerializableExtra("book") as AudiosModel
        audio = intent.getSerializableExtra("audio") as Item
        itemList = book!!.items as ArrayList<Item>
        supportActionBar?.title = book?.title



        // If the service is already running, this only binds and sends no item list, so whatever
        // queue the service holds keeps playing.
        if (PlaybackServiceMy.serviceRunning) {
            bindService(
                Intent(this, PlaybackServiceMy::class.java),
                this,
                Context.BIND_AUTO_CREATE
            )
        } else {
            playButtonClickedOnUnboundService = true
            createService()
        }

        binding.playPause.setOnClickListener(View.OnClickListener {
            if (mBound) aBinder?.service?.togglePause(
                book!!.id.toInt()
            )
        })
        binding.prev10.setOnClickListener(View.OnClickListener {
            if (mBound) aBinder?.service?.onSeek(-10000)
        })
        binding.forward10.setOnClickListener(View.OnClickListener {
            if (mBound) aBinder?.service?.onSeek(10000)
        })
        binding.seekBarAudio.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    if (mBound) {
                        // The position is sent as a percentage of the bar. For example, progress
                        // 50 with max 200 gives 25. The label then shows that share of duration:
                        // 25% of 240000 ms is 60 s, or "01:00".
                        aBinder?.service?.onSeek1(seekBar!!.progress * 100 / seekBar.max)
                        if (binding.tvTime != null) {

                            binding.tvTime.text = DateUtils.formatElapsedTime(
                                (duration!! * (seekBar!!.progress * 100 / seekBar.max)
                                        / 100 / 1000).toLong()
                            )
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

    }



    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        // Id 1 here is the id that onOptionsItemSelected matches to finish the screen. The value 1
        // passed to setShowAsAction is SHOW_AS_ACTION_IF_ROOM.
        menu?.add(0, 1, 1, "close")?.setIcon(R.drawable.ic_baseline_close_24)?.setShowAsAction(1)

        return super.onPrepareOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }
    /**
     * Registering makes the service deliver onProgress, onPlay and the other callbacks to this
     * activity.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        mBound = true
        aBinder = service as PlaybackServiceMy.AudioBinder
        aBinder!!.service.registerClient(this)

        if (playButtonClickedOnUnboundService) {
            aBinder?.service?.addAll(itemList, book!!)
        }
    }

    /**
     * The activity unregisters before unbinding so the service stops calling back into a destroyed
     * screen.
     */
    override fun onDestroy() {
        if (mBound) {
            aBinder?.service?.unregisterClient(this)
            unbindService(this)
        }
        super.onDestroy()
    }

    /**
     * Android calls this only when the connection is lost, not after unbindService. Clearing
     * mBound turns every control into a no-op.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        mBound = false;
        aBinder = null;
    }

    override fun onProgress(
        currentAudio: Int,
        currentProgress: Int,
        duration: Int,
        title: String
    ) {
        // Milliseconds are cut to whole seconds, so 95000 becomes 95 and shows as "01:35".
        binding.tvTime.text = DateUtils.formatElapsedTime((currentProgress / 1000).toLong())
        binding.tvTimeDuration.text = DateUtils.formatElapsedTime((duration / 1000).toLong())
        this.duration = duration
        // The bar position is a percentage of the track, so 30000 of 120000 gives 25.
        binding.seekBarAudio.progress = currentProgress * 100 / duration

        changePlayPause(true)
    }

    override fun onPlay(position: Int) {
        changePlayPause(true)
        // Prefetch the next audio of the book, if there is one
        if (position + 1 < itemList.size) {
            // This downloads only when the next item is not already stored.
            downloadAudio(itemList[position+1], position + 1)
        }

    }

    override fun paused(position: Int) {
        changePlayPause(false)
    }

    override fun onresume(position: Int) {
        changePlayPause(true)
    }


    /**
     * The screen reacts only to progress, play, pause and resume, so these callbacks are left
     * empty.
     */
    override fun prevAudio(position: Int) {

    }

    override fun nextAudio(position: Int) {

    }

    override fun download(position: Int) {

    }

    override fun updatePlayerControls(
        parentID: Int,
        currentAudio: Int,
        isPlaying: Boolean,
        currentPosition: Int,
        duration: Int
    ) {

    }

    override fun onOldKey() {

    }

    override fun onClose() {
    }

    private fun createService() {
        if (!mBound) {
            val intent = Intent(this, PlaybackServiceMy::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O onward, a service started from here has to be started as a
                // foreground service.
                startForegroundService(intent)
            } else startService(intent)
            bindService(intent, this, Context.BIND_AUTO_CREATE)
            // bindService connects asynchronously, so aBinder is set later in onServiceConnected.
            // That method runs addAll again because the flag was set before this call.
            aBinder?.service?.addAll(itemList, book!!)
        }
    }

    fun changePlayPause(playing: Boolean) {
        if (playing) {
            binding.playPause.setImageResource(R.drawable.ic_pause_circle_filled)
        } else {
            binding.playPause.setImageResource(R.drawable.ic_baseline_play_circle_filled)
        }
    }

    fun downloadAudio(item: Item, position: Int){
        if (!ApplicationHelper.isAudioDownloaded(item)) {
            // A new manager replaces the field each time a download is actually needed.
            hilolDownloadManager = HilolDownloadManager()
            hilolDownloadManager!!.downloadAudioItem(position, item)
        }
    }
}
