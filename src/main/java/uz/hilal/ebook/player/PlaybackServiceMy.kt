/*
 * Runs audio playback as a bound foreground service and shows an ongoing notification whose prev,
 * play/pause, next and close buttons carry action intents that onStartCommand hands to injected
 * use cases. onCreate wires up a media session for hardware buttons, a call-state listener and a
 * headset receiver, and it subscribes to flows from the shared PlayerStateHelper. Prepared and
 * update signals redraw the notification in place. Each new item from playAudioState rebuilds the
 * notification and restarts a one-second loop that pushes player state and saves the listening
 * position through BookDao. updateNotification only mutates the remoteViews and builder that start
 * or createNotification built, so one of those must run first; onDestroy undoes the setup and
 * cancels every coroutine.
 */
package uz.hilal.ebook.player

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.session.MediaSession
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.SystemClock
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.KeyEvent
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import dagger.hilt.android.AndroidEntryPoint

import java.io.Serializable

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.archext.throttleLatest
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.model.Item
import uz.hilal.ebook.player.player_use_case.ClosePlayerUseCase
import uz.hilal.ebook.player.player_use_case.DecryptAudioUseCase
import uz.hilal.ebook.player.player_use_case.NextAudioUseCase
import uz.hilal.ebook.player.player_use_case.PlayPauseUseCase
import uz.hilal.ebook.player.player_use_case.PreviousAudioUseCase
import uz.hilal.ebook.player.player_use_case.UpdateStateUseCase
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.room.dao.BookDao
import uz.hilal.ebook.ui.player.PlayerActivity

@AndroidEntryPoint(Service::class)
class PlaybackServiceMy : Hilt_PlaybackServiceMy() {

    /**
     * Action strings identify notification button presses in onStartCommand; NOTIFICATION_ID is
     * shared by every post, so each post replaces the same notification.
     */
    companion object {
        const val nextIntentCode = "uz.hilal.ebook.INTENT_NEXT"
        const val previousIntentCode = "uz.hilal.ebook.INTENT_PREVIOUS"
        const val playpauseIntentCode = "uz.hilal.ebook.INTENT_PLAYPAUSE"
        const val closePlayerIntentCode = "uz.hilal.ebook.INTENT_CLOSEPLAYER"
        const val openPlayerIntentCode = "uz.hilal.ebook.INTENT_OPENPLAYER"
        const val NOTIFICATION_ID = 257
        const val TAG = "PlaybackService"
        const val CHANNEL_ID = "1"
        /**
         * Process-wide flag, true from onCreate until onDestroy, that other code can read without
         * binding.
         */
        var serviceRunning: Boolean = false
    }

    /**
     * Reused by updateNotification; replaced together with remoteViews whenever the notification
     * is rebuilt.
     */
    private var builder: NotificationCompat.Builder? = null
    private var pausedByCall: Boolean = false

    @Inject
    lateinit var playerState: PlayerStateHelper
    private var mBinder: AudioBinder? = null
    private var mgr: TelephonyManager? = null
    var mMediaSession: MediaSession? = null
    private var myHeadsetReceiver: HeadSetReceiver? = null

    @Inject
    lateinit var mPlayer: MediaPlayer

    val database = BookDatabase.getInstance()
    val bookDao = database.bookDao()
    private val hilolChannel = "hilol_ebook_channel"
    private var remoteViews: RemoteViews? = null

    @Inject
    lateinit var playPauseUseCase: PlayPauseUseCase

    @Inject
    lateinit var nextAudio: NextAudioUseCase

    @Inject
    lateinit var updatePlayerState: UpdateStateUseCase

    @Inject
    lateinit var prevAudio: PreviousAudioUseCase

    @Inject
    lateinit var closePlayerUseCase: ClosePlayerUseCase

    @Inject
    lateinit var decryptAudioUseCase: DecryptAudioUseCase

    /**
     * All coroutines run on IO under this single job, so scope.cancel() in onDestroy stops every
     * flow collector, the updater loop and pending saves at once.
     */
    private val parentJob = Job()
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.IO

    /**
     * Reuses an existing session if there is one and re-installs the callback, then activates the
     * session so headset and Bluetooth buttons reach this service.
     */
    private fun createMediaButton() {
        if (mMediaSession == null) mMediaSession = MediaSession(MyApplication.context, "media")

        mMediaSession?.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
        mMediaSession?.setCallback(object : MediaSession.Callback() {
            override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                if (mediaButtonIntent.action == Intent.ACTION_MEDIA_BUTTON) {
                    // Debounce: an accepted press blocks presses for 500 ms. For example, a press
                    // at t=1000 sets keyEventTime to 1500, a press at t=1300 returns false
                    // unhandled, and a press at t=1600 is accepted.
                    if (keyEventTime > SystemClock.elapsedRealtime()) return false
                    else keyEventTime = SystemClock.elapsedRealtime() + 500
                    val ke = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    if (ke != null) {
                        // Play/pause, play and pause act on the player directly and then publish
                        // state; next and previous go through their use cases.
                        if (ke.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                            if (mPlayer.isPlaying) mPlayer.pause()
                            else mPlayer.start()
                            updatePlayerState()
                        } else if (ke.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                            mPlayer.start()
                            updatePlayerState()
                        } else if (ke.keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                            mPlayer.pause()
                            updatePlayerState()
                        } else if (ke.keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) nextAudio()
                        else if (ke.keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) prevAudio()
                    }
                }
                // The default session handling result is returned whether or not a key was acted
                // on above.
                return super.onMediaButtonEvent(mediaButtonIntent)
            }
        })
        mMediaSession?.setActive(true)
    }

    private fun removeMediaButton() {
        mMediaSession?.setCallback(null)
        mMediaSession?.release()
        mMediaSession?.setActive(false)
    }

    @SuppressLint("ForegroundServiceType")
    override fun onCreate() {
        super.onCreate()

        // Setup order matters here: the channel must exist before start() posts the foreground
        // notification, and the binder must exist before any client binds.
        createMediaButton()
        serviceRunning = true
        HilolManager.instance!!.setServiceStarted(true)
        createNotificationChannel()

        mBinder = AudioBinder()

        try {
            mgr = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            // From Android S, the listener is registered only if READ_PHONE_STATE is granted;
            // older versions register unconditionally. Any exception during registration is
            // swallowed, so playback continues without call handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    mgr?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                }
            } else mgr?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Exception) {
        }

        // Both channels only trigger a redraw of the existing notification; the view objects are
        // not rebuilt.
        playerState.onPreparedCallback.receiveAsFlow()
            .onEach {
                updateNotification()
            }.launchIn(scope)

        playerState.updateNotificationCallback.receiveAsFlow()
            .onEach { updateNotification() }.launchIn(scope)

        myHeadsetReceiver = HeadSetReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)

        registerReceiver(myHeadsetReceiver, intentFilter)

        IntentFilter(Intent.ACTION_MEDIA_BUTTON).apply {
            addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
        }
        // Goes to the foreground right away with an untitled placeholder notification; the titled
        // one replaces it once playAudioState emits an item.
        start()

        // A null item is ignored. Each non-null item rebuilds the notification with its title and
        // restarts the per-second updater.
        playerState.playAudioState.onEach { item ->
            item?.let {
                createNotification(item)
                updaterSeconds()
            }
        }.launchIn(scope)
    }

    private fun start() {
        val previous = Intent(previousIntentCode)
        val next = Intent(nextIntentCode)
        val playpause = Intent(playpauseIntentCode)
        val closeplayer = Intent(closePlayerIntentCode)

        // Each button has its own action and request code (101, 102, 103, 105), so the four
        // PendingIntents stay distinct; onStartCommand dispatches on these actions.
        val ppreviousIntent = PendingIntent.getService(this, 101, previous, PendingIntent.FLAG_IMMUTABLE)
        val pnextIntent = PendingIntent.getService(this, 102, next, PendingIntent.FLAG_IMMUTABLE)
        val pplaypauseIntent = PendingIntent.getService(this, 103, playpause, PendingIntent.FLAG_IMMUTABLE)
        val pcloseIntent = PendingIntent.getService(this, 105, closeplayer, PendingIntent.FLAG_IMMUTABLE)

        // Tapping the notification body opens PlayerActivity above its parent stack, carrying the
        // parent id and a flag saying the launch came from the service.
        val intentPlayer = Intent(this, PlayerActivity::class.java)
        intentPlayer.putExtra("id", playerState.parentID)
        intentPlayer.putExtra("service", true)
        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(intentPlayer)
        val pIntent: PendingIntent? = stackBuilder.getPendingIntent(
            0,
            PendingIntent.FLAG_MUTABLE
        )

        remoteViews = RemoteViews(packageName, R.layout.player_layout_notification)
        remoteViews!!.setTextViewText(R.id.nplayer_title, "")
        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_prev, ppreviousIntent)
        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_play_pause, pplaypauseIntent)
        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_next, pnextIntent)
        remoteViews!!.setOnClickPendingIntent(R.id.ncancel_play, pcloseIntent)
        builder = NotificationCompat.Builder(this, hilolChannel)
            .setSmallIcon(R.drawable.ic_ebook_notification)
            .setContent(remoteViews)
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentIntent(pIntent)
        startForeground(NOTIFICATION_ID, builder!!.build())
    }

    /**
     * The channel exists only on Android O and newer; IMPORTANCE_LOW keeps the ongoing
     * notification silent. hilolChannel must match the id passed to NotificationCompat.Builder.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val channel = NotificationChannel(
                hilolChannel, "HiloleBook",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "Hilol eBook Channel"

            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Teardown mirrors onCreate. The position save is requested before the player is stopped, and
     * the notification is cancelled explicitly after stopForeground removes it.
     */
    override fun onDestroy() {
        saveLastAudio()
        removeMediaButton()
        unregisterReceiver(myHeadsetReceiver)
        updaterJob?.cancel()
        serviceRunning = false

        mPlayer.stop()
        try {
            mgr?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        stopForeground(true)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
        HilolManager.instance!!.setServiceStarted(false)
        mMediaSession?.isActive = false
        stopSelf()
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Declared after coroutineContext and before saveLastAudioThrottle, which captures it during
     * construction, so the order of these property initializers matters.
     */
    private val scope = CoroutineScope(coroutineContext)
    /**
     * Every save request goes through the 1000 ms throttle wrapper, so the per-second loop and
     * explicit callers share one path.
     */
    fun saveLastAudio() {
        saveLastAudioThrottle.invoke(Unit)
    }

    val saveLastAudioThrottle = throttleLatest<Unit>(1000, scope) {
        // Saves only while a model is loaded and audio is actually playing; a paused player leaves
        // the stored position untouched.
        if (playerState.audiosModel != null && mPlayer.isPlaying) {

            playerState.audiosModel?.lastPosition = playerState.mCurrentAudio
            // Positions within 10 s of the end are stored as 0, so a nearly finished track
            // restarts. With a duration of 300000 ms, position 295000 gives 305000 > 300000 and
            // stores 0, while 280000 gives 290000 and stores 280000.
            playerState.audiosModel?.lastSecond = if (mPlayer.currentPosition + 10000 > mPlayer.duration) {
                0
            } else mPlayer.currentPosition

            // map is used only for its side effect: every item's progress is reset to 0 before the
            // current item's lastSeconds is set. The index must be valid or this throws.
            playerState.audiosModel!!.items.map { it.progress = 0 }

            playerState.audiosModel!!.items[playerState.mCurrentAudio].lastSeconds =
                if (mPlayer.currentPosition + 10000 > mPlayer.duration) {
                    0
                } else mPlayer.currentPosition

            // The whole model is written in a separate coroutine on the IO scope.
            scope.launch {
                bookDao.insertAudiosInfo(playerState.audiosModel!!)
            }
        }
    }

    private var updaterJob: Job? = null

    /**
     * Cancelling the previous job first keeps only one loop running when playAudioState emits
     * again.
     */
    private fun updaterSeconds() {
        updaterJob?.cancel()
        updaterJob = scope.launch {
            while (true) {
                if (mPlayer.isPlaying) {
                    // State updates are sent to the main thread, while the loop itself sleeps on
                    // IO. Ticks happen every 1000 ms and do nothing while paused; the loop ends
                    // only on cancellation.
                    launch(Dispatchers.Main) {
                        updatePlayerState()
                    }
                    saveLastAudio()
                }
                delay(1000)
            }
        }
    }

    /**
     * Gives bound clients a direct reference to this service instance; onBind returns the one
     * created in onCreate.
     */
    inner class AudioBinder : Binder() {
        val service: PlaybackServiceMy
            get() = this@PlaybackServiceMy
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createNotification(song: Item) {

        val previous = Intent(previousIntentCode)
        val next = Intent(nextIntentCode)
        val playpause = Intent(playpauseIntentCode)
        val closeplayer = Intent(closePlayerIntentCode)

        val ppreviousIntent =
            PendingIntent.getService(this, 101, previous, PendingIntent.FLAG_IMMUTABLE)
        val pnextIntent =
            PendingIntent.getService(this, 102, next, PendingIntent.FLAG_IMMUTABLE)
        val pplaypauseIntent =
            PendingIntent.getService(this, 103, playpause, PendingIntent.FLAG_IMMUTABLE)
        val pcloseIntent =
            PendingIntent.getService(this, 105, closeplayer, PendingIntent.FLAG_IMMUTABLE)

        val intentPlayer = Intent(this, PlayerActivity::class.java)
        intentPlayer.putExtra("id", playerState.parentID)
        intentPlayer.putExtra("n", true)
        intentPlayer.putExtra("book", playerState.audiosModel as Serializable?)
        intentPlayer.putExtra("service", true)
        intentPlayer.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(intentPlayer)
        // FLAG_UPDATE_CURRENT lets the PendingIntent with request code 0 pick up the new extras,
        // such as a different book model, instead of keeping the old ones.
        val pIntent: PendingIntent? =
            stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        remoteViews = RemoteViews(packageName, R.layout.player_layout_notification)
        remoteViews!!.setTextViewText(R.id.nplayer_title, song.title)

        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_prev, ppreviousIntent)
        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_play_pause, pplaypauseIntent)
        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_next, pnextIntent)
        remoteViews!!.setOnClickPendingIntent(R.id.ncancel_play, pcloseIntent)

        builder = NotificationCompat.Builder(this, hilolChannel)
            .setSmallIcon(R.drawable.ic_ebook_notification)
            .setContent(remoteViews)
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentIntent(pIntent)

        // The rebuilt notification is posted under the same id both as the foreground notification
        // and through NotificationManagerCompat.
        startForeground(NOTIFICATION_ID, builder!!.build())

        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder!!.build())
    }

    /**
     * Changes the title and play/pause icon in the current remoteViews and re-posts the builder,
     * whose content still refers to those views. The icon shows play while paused and pause while
     * playing. A null view, builder or playlist, or an index out of range, is caught and only
     * printed.
     */
    private fun updateNotification() {
        Log.e("print", "update notefication true")

        try {
            remoteViews!!.setTextViewText(
                R.id.nplayer_title, playerState.mPlaylist!![playerState.mCurrentAudio].title
            )

            if (!mPlayer.isPlaying) {
                Log.e("print", "printt true")
                remoteViews!!.setImageViewResource(
                    R.id.nplayer_play_pause,
                    R.drawable.ic_baseline_play_arrow_24
                )
            } else {
                Log.e("print", "printt false")
                remoteViews!!.setImageViewResource(
                    R.id.nplayer_play_pause,
                    R.drawable.ic_baseline_pause_24
                )
            }
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(NOTIFICATION_ID, builder!!.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    private val mHandlerDuration = Handler()
    private val durationPlay = DurationPlay()

    inner class DurationPlay : Runnable {
        override fun run() {
            try {
                if (mPlayer.isPlaying) {
                    mPlayer.pause()
                    updateNotification()
                    saveLastAudio()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Pauses playback when a call rings or goes off-hook, but only if audio was playing. The
     * notification is redrawn on every state change, including idle.
     */
    private var phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(stateC: Int, incomingNumberC: String) {
            when (stateC) {
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    if (mPlayer.isPlaying) {
                        mPlayer.pause()
                        pausedByCall = true
                    }
                }

                TelephonyManager.CALL_STATE_RINGING -> if (mPlayer.isPlaying) {
                    mPlayer.pause()
                    pausedByCall = true
                }

                else -> {}
            }
            updateNotification()
            super.onCallStateChanged(stateC, incomingNumberC)
        }
    }

    /**
     * Time until which further media button presses are ignored; set by the session callback.
     */
    private var keyEventTime: Long = 0

    private inner class HeadSetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_HEADSET_PLUG) {
                intent.getIntExtra("state", -1)
            }
        }
    }

    @SuppressLint("LaunchActivityFromNotification")
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        intent.let {
            val action = intent.action
            when (action) {
                nextIntentCode -> {
                    nextAudio()
                }

                previousIntentCode -> {
                    prevAudio()
                }

                playpauseIntentCode -> {
                    playPauseUseCase()
                }

                closePlayerIntentCode -> {
                    closePlayerUseCase()
                }

                openPlayerIntentCode -> {
                }

                null -> {}
                else -> {}
            }
        }
        return START_REDELIVER_INTENT
    }
}
