/*
 * Runs audio-book playback as a foreground service around a single MediaPlayer, over a playlist of
 * Item objects and an AudiosModel handed in through addAll. Commands come from four places: a
 * bound client through AudioBinder, notification buttons delivered as service intents to
 * onStartCommand, media-session key events, and call-state and headset-unplug events. Each track
 * goes through startMP3Player, which builds a playable file under filesDir with CryptoManager and
 * HCMain, resets the player and calls prepareAsync. onPrepared then starts playback, resumes at a
 * saved offset and schedules the once-a-second Updater. Updater reports progress to the registered
 * Callbacks client and saves the position to Room through a throttled bookDao insert.
 */
package uz.hilal.ebook.service

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.session.MediaSession
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException
import java.io.Serializable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import uz.ehilolnashr.hilolcrypto.HCMain
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.archext.throttleLatest
import uz.hilal.ebook.cipher.CryptoManager
import uz.hilal.ebook.extensions.getAudiosPath
import uz.hilal.ebook.manager.HilolManager
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.Item
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.room.dao.BookDao
import uz.hilal.ebook.ui.player.PlayerActivity
import uz.hilal.ebook.utils.ApplicationHelper

/**
 * The service is its own prepared and completion listener; createMediaPlayer registers it on every
 * new MediaPlayer, so onPrepared and onCompletion always act on the current mPlayer.
 */
class PlaybackServiceMy : Service(), MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private var mPlayer: MediaPlayer? = null
    /**
     * Playback flag kept apart from mPlayer.isPlaying; togglePause, the media buttons and the
     * notification icon read this field, so every pause or start path must update it too.
     */
    var isPlaying = false
    /**
     * Set true only in onPrepared and cleared by startMP3Player and release; togglePause starts
     * the player only while this is true.
     */
    private var mIsPrepared = false
    private var mPlaylist: ArrayList<Item>? = null
    /**
     * Index into mPlaylist for the track being played; it is passed to every client callback and
     * used for the notification title.
     */
    var mCurrentAudio = 0
    var audiosModel: AudiosModel? = null
    var parentID = 0
    private var pausedByCall = false
    /**
     * Mirrored into mPlayer.isLooping; while true, onCompletion does nothing and durationPosition
     * reports 7.
     */
    private var repeatMode = false
    /**
     * Code reported through durationPosition: 0 or 1 from setNextAudio, 2 to 5 for the 60, 45, 30
     * and 15 minute timers, and 6 for no timer.
     */
    private var durPos = 0
    /**
     * Resume offset in milliseconds for the next prepared track; onPrepared seeks to it and sets
     * it to -1 once it has been used.
     */
    private var lastPosition = 0
    //MEDIA SESSION
    var mMediaSession: MediaSession? = null


    /**
     * Parent job for scope; the throttled save and the Room insert both run under it.
     */
    private val parentJob = Job()
    /**
     * The scope reads the coroutineContext getter once, at construction, so it combines parentJob
     * with the IO dispatcher.
     */
    private val scope = CoroutineScope(coroutineContext)


    /**
     * Computed on every access rather than stored; only the scope initializer above reads it.
     */
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.IO


    /**
     * Room access used only by the saving block in saveLastAudioThrottle, through
     * bookDao.insertAudiosInfo.
     */
    val database = BookDatabase.getInstance()
    val bookDao = database.bookDao()

    //Interface
    interface Callbacks {
        // Called once from registerClient so a newly attached client can show the current track,
        // play state and position.
        fun updatePlayerControls(parentID: Int, currentAudio: Int, isPlaying: Boolean, currentPosition: Int, duration: Int)
        fun paused(position: Int)
        fun onresume(position: Int)
        fun onPlay(position: Int)
        fun onClose()
        fun download(position: Int)
        fun prevAudio(position: Int)
        fun nextAudio(position: Int)
        // Sent each second by Updater while playing; positions and duration are in milliseconds.
        fun onProgress(currentAudio: Int, currentProgress: Int, duration: Int, title: String)
        // Fired when an item has no dbToken or its key cannot be decoded, so the client can react
        // to a track that cannot be played.
        fun onOldKey()
    }

    //SetPlaybackSpeed
    private var playbackSpeed = 1f

    /**
     * Channel id shared by createNotificationChannel and both notification builders; they must
     * match or the notification has no channel on Android O and newer.
     */
    private val hilolChannel = "hilol_ebook_channel"
    private var mgr: TelephonyManager? = null
    /**
     * The single registered client; while it is null, each activityTask call throws
     * NullPointerException, which activityTask catches, so playback goes on with no UI attached.
     */
    private var activity: Callbacks? = null
    /**
     * When false, onCompletion only reports a pause instead of moving on to the next playable
     * track.
     */
    private var nextAudio = true
    /**
     * Created in onCreate and returned by onBind; clients read its service property to call this
     * instance directly.
     */
    private var mBinder: AudioBinder? = null

    // Pauses playback when a call rings or is answered
    var phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (mPlayer != null && isPlaying) {
                    mPlayer!!.pause()
                    pausedByCall = true
                    activityTask(ActivityTask.pause)
                    isPlaying = false
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                if (mPlayer != null && isPlaying) {
                    mPlayer!!.pause()
                    pausedByCall = true
                    activityTask(ActivityTask.pause)
                    isPlaying = false
                }
            }
            updateNotification()
            super.onCallStateChanged(state, incomingNumber)
        }
    }

    // Handler to update UI timer, progress bar etc,.
    var mHandler = Handler()
    private var builder: NotificationCompat.Builder? = null
    private var remoteViews: RemoteViews? = null
    /**
     * First posted by onPrepared; after that it posts itself again every 1000 ms.
     */
    var updater = Updater()

    /**
     * Creates the session only once but sets flags and callback again on each call, so play() can
     * call this each time without building a second session.
     */
    fun createMediaButton() {
        if (mMediaSession == null) {
            mMediaSession = MediaSession(MyApplication.context, "media")
        }
        mMediaSession?.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
        mMediaSession?.setCallback(object : MediaSession.Callback() {
            override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                if (Intent.ACTION_MEDIA_BUTTON == mediaButtonIntent.action) {
                    val event: KeyEvent? = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)

                    // Only ACTION_DOWN is handled, so one press toggles once instead of once for
                    // the press and again for the release.
                    if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                        if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                            // The toggle follows the isPlaying field, not the player's own state,
                            // so the two must be kept in step.
                            if (isPlaying) {
                                isPlaying = false
                                mPlayer?.pause()
                                activityTask(ActivityTask.pause)
                            } else {
                                isPlaying = true
                                mPlayer?.start()
                                activityTask(ActivityTask.resume)
                            }
                        } else if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                            isPlaying = true
                            mPlayer?.start()
                            activityTask(ActivityTask.resume)
                        } else if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                            isPlaying = false
                            mPlayer?.pause()
                            activityTask(ActivityTask.pause)
                        } else if (event.keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                            skipForward()
                        } else if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                            skipBackward()
                        }
                    }
                }
                // Key events are handled above and then also passed on to the default session
                // handling.
                return super.onMediaButtonEvent(mediaButtonIntent)
            }

        })
        mMediaSession?.setActive(true)
    }

    fun removeMediaButton() {
        mMediaSession?.release()
        mMediaSession?.setActive(false)
    }

    /**
     * Returns the binder created in onCreate; it is null for any bind that happens before onCreate
     * has run.
     */
    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    /**
     * The channel is created before start() posts the foreground notification, and mPlaylist
     * starts empty so the skip methods and startMP3Player find a list before addAll is called.
     */
    override fun onCreate() {
        super.onCreate()
        createMediaButton()
        serviceRunning = true
        HilolManager.instance!!.setServiceStarted(true)
        createNotificationChannel()
        mBinder = AudioBinder()
        createMediaPlayer()
        mPlaylist = ArrayList()
        try {
            mgr = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            // On Android S and newer the listener is registered only when READ_PHONE_STATE is
            // granted; without it, calls do not pause playback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_PHONE_STATE
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    mgr?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
                }
            } else {
                mgr?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        } catch (e: Exception) {
            Log.e("erroe", e.toString())
        }


        //Broadcast Receiver
        myHeadsetReceiver = HeadSetReceiver()
        // Listens for headset plug changes; HeadSetReceiver pauses playback when the state extra
        // is 0.
        val filter = IntentFilter(AudioManager.ACTION_HEADSET_PLUG)
        registerReceiver(myHeadsetReceiver, filter)

        val filter2 = IntentFilter(Intent.ACTION_MEDIA_BUTTON)
        filter2.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED)
        // Posts a foreground notification with an empty title right away, so the service is in the
        // foreground from creation, before any track is loaded.
        start()
    }

    /**
     * Builds the player notification: four service PendingIntents with request codes 101, 102, 103
     * and 105, kept distinct so they do not replace one another. Their actions come back through
     * onStartCommand, and the content intent opens PlayerActivity with the current parentID.
     */
    private fun start() {
        val previous = Intent(previousIntentCode)
        val next = Intent(nextIntentCode)
        val play = Intent(playpauseIntentCode)
        val close = Intent(closePlayerIntentCode)

        val pendingPrevious: PendingIntent? =
            PendingIntent.getService(this, 101, previous, PendingIntent.FLAG_IMMUTABLE)

        val pendingNext: PendingIntent? =
            PendingIntent.getService(this, 102, next, PendingIntent.FLAG_IMMUTABLE)

        val pendingPlay: PendingIntent? =
            PendingIntent.getService(this, 103, play, PendingIntent.FLAG_IMMUTABLE)

        val pendingClose: PendingIntent? =
            PendingIntent.getService(this, 105, close, PendingIntent.FLAG_IMMUTABLE)
        val intenApp = Intent(this, PlayerActivity::class.java)
        intenApp.putExtra("id", parentID)
        intenApp.putExtra("service", true)

        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(intenApp)

        val pendingIntent: PendingIntent? = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_MUTABLE)


        remoteViews = RemoteViews(
            this.packageName,
            R.layout.player_layout_notification
        )
        // The title stays empty until createNotification or updateNotification fills it in for a
        // track.
        remoteViews!!.setTextViewText(R.id.nplayer_title, "")
        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_prev, pendingPrevious)
        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_play_pause, pendingPlay)
        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_next, pendingNext)
        remoteViews!!.setOnClickPendingIntent(R.id.ncancel_play, pendingClose)

        builder = NotificationCompat.Builder(this, hilolChannel)
            .setSmallIcon(R.drawable.ic_ebook_notification)
            .setContent(remoteViews)
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
        // Every notification path here uses NOTIFICATION_ID, so each rebuild replaces the same
        // single notification.
        startForeground(NOTIFICATION_ID, builder!!.build())
    }

    /**
     * Channels exist only on Android O and newer; IMPORTANCE_LOW shows the notification without
     * sound, and creating an existing id again does not add a duplicate channel.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val importance = NotificationManager.IMPORTANCE_LOW
            val channelName = "HiloleBook"
            val description = "Hilol eBook Channel"
            val channel = NotificationChannel(hilolChannel, channelName, importance)
            channel.description = description
            notificationManager.createNotificationChannel(channel)
        }
    }


    /**
     * Each new player uses the music stream and reports preparation and completion back to this
     * service.
     */
    private fun createMediaPlayer() {
        mPlayer = MediaPlayer()
        mPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mPlayer!!.setOnPreparedListener(this)
        mPlayer!!.setOnCompletionListener(this)
    }

    /**
     * saveLastAudio is requested before the player is released, because the saving block returns
     * early once mPlayer is null. The client is told to close before the service stops and its
     * notification is removed.
     */
    fun closePlayerService() {
        mMediaSession?.setActive(false)
        saveLastAudio()
        serviceRunning = false
        HilolManager.instance!!.setServiceStarted(false)
        activityTask(ActivityTask.close)
        stopSelf()
        if (mPlayer != null) {
            mPlayer!!.release()
            mPlayer = null
        }
        stopForeground(true)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Releases the same resources as closePlayerService and also unregisters the call listener
     * with LISTEN_NONE.
     */
    override fun onDestroy() {
        saveLastAudio()
        removeMediaButton()
        serviceRunning = false
        if (mPlayer != null) {
            mPlayer!!.release()
            mPlayer = null
        }
        try {
            mgr?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        stopForeground(true)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)

        HilolManager.instance!!.setServiceStarted(false)
        mMediaSession?.setActive(false)
        stopSelf()
        super.onDestroy()
    }

    /**
     * Every save request goes through saveLastAudioThrottle, built by throttleLatest with a 1000
     * ms interval on scope, so the once-a-second calls from Updater all take the same route.
     */
    fun saveLastAudio() {
        saveLastAudioThrottle(Unit)
    }

    val saveLastAudioThrottle = throttleLatest<Unit>(1000L, scope) {

        // Saves only while a model exists and the player reports that it is playing.
        if (audiosModel == null || mPlayer == null || !mPlayer!!.isPlaying)
            return@throttleLatest
        audiosModel?.lastPosition = mCurrentAudio
        // Within the last 10 s the saved offset becomes 0, so the track starts over next time; for
        // example, with duration 300000 and position 295000 the sum 305000 exceeds the duration
        // and 0 is stored, while at position 200000 the value 200000 is stored.
        audiosModel?.lastSecond =
            if (mPlayer!!.currentPosition + 10_000 > mPlayer!!.duration) 0 else mPlayer!!.currentPosition
        // map is used only for its side effect of clearing progress on every item before the
        // current item's lastSeconds is set.
        audiosModel!!.items.map { it.progress = 0 }
        audiosModel!!.items[mCurrentAudio].lastSeconds =
            if (mPlayer!!.currentPosition + 10_000 > mPlayer!!.duration) 0 else mPlayer!!.currentPosition
        // The Room insert runs on the IO dispatcher of scope, off the calling thread.
        scope.launch {
            bookDao.insertAudiosInfo(audiosModel!!)
        }
    }


    /**
     * Sleep-timer handler and task; setDuration schedules durationPlay on it, and DurationPlay
     * pauses playback when it fires.
     */
    var mHandlerDuration = Handler()
    var durationPlay = DurationPlay()
    @Synchronized
    fun skipForward() {
        if (mPlaylist!!.size == 0) return
        if (mPlayer != null) {
            mCurrentAudio++
            if (mCurrentAudio >= mPlaylist!!.size) mCurrentAudio = mPlaylist!!.size - 1
            var i = mCurrentAudio
            while (i < mPlaylist!!.size) {
                val item = mPlaylist!![i]
                // The file name is the last path segment of the chosen URL; for example, a URL
                // ending in /books/a1.mp3 gives a1.mp3. It is joined to the audios path with no
                // separator, so it relies on that path string ending in one.
                val s1: String = if (item.tasIx) {
                    item.tasixURL.substring(item.tasixURL.lastIndexOf("/") + 1)
                } else {
                    item.awsURL.substring(item.awsURL.lastIndexOf("/") + 1)
                }
                val list = MyApplication.context.getAudiosPath().toString()
                val file = File(list + s1)
                if (file.exists()) {
                    if (!TextUtils.isEmpty(item.dbToken)) {
                        mCurrentAudio = i
                        skipTrack()
                        activityTask(ActivityTask.nextAudio)
                        return
                    }
                }
                i++
            }
            mCurrentAudio--
        }
    }

    @Synchronized
    fun skipBackward() {
        if (mPlayer != null) {
            var i = --mCurrentAudio
            while (i > -1) {
                val item = mPlaylist!![i]
                val s1: String? = if (item.tasIx) {
                    item.tasixURL.substring(item.tasixURL.lastIndexOf("/") + 1)
                } else {
                    item.awsURL.substring(item.awsURL.lastIndexOf("/") + 1)
                }
                val list = MyApplication.context.getAudiosPath().toString()
                val file = File(list + s1)
                if (file.exists()) {
                    if (!TextUtils.isEmpty(item.dbToken)) {
                        mCurrentAudio = i
                        skipTrack()
                        activityTask(ActivityTask.prevAudio)
                        return
                    }
                }
                --i
            }
            mCurrentAudio++
            if (mCurrentAudio < 0)
                mCurrentAudio = 0
        }

    }

    /**
     * Each constant maps to exactly one Callbacks method in activityTask.
     */
    private enum class ActivityTask {
        pause, playCurrentAudio, close, resume, nextAudio, prevAudio, oldKey, download

    }

    /**
     * Every client notification goes through here, so any exception thrown by a missing client or
     * by the client itself is printed instead of reaching playback code.
     */
    private fun activityTask(task: ActivityTask) {
        try {
            when (task) {
                ActivityTask.pause -> activity!!.paused(mCurrentAudio)
                ActivityTask.playCurrentAudio -> activity!!.onPlay(mCurrentAudio)
                ActivityTask.close -> activity!!.onClose()
                ActivityTask.resume -> activity!!.onresume(mCurrentAudio)
                ActivityTask.nextAudio -> activity!!.nextAudio(mCurrentAudio)
                ActivityTask.prevAudio -> activity!!.prevAudio(mCurrentAudio)
                ActivityTask.oldKey -> activity!!.onOldKey()
                ActivityTask.download -> activity!!.download(mCurrentAudio)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playpause() {
        togglePause(parentID)
    }

    @Synchronized
    fun togglePause(parentId: Int): Boolean {
        if (mPlayer == null) {
            createMediaPlayer()
            saveLastAudio()
            updateNotification()
            return true
        }
        if (isPlaying) {
            mPlayer!!.pause()
            activityTask(ActivityTask.pause)
            isPlaying = false
            updateNotification()
            saveLastAudio()
            return true
        } else {
            if (mIsPrepared) {
                mPlayer!!.start()
                isPlaying = true
                activityTask(ActivityTask.resume)
                updateNotification()
                return true
            }
            updateNotification()
        }
        return false
    }

    /**
     * Sets the source and looping, posts the track notification, then calls prepareAsync, and
     * onPrepared continues from there. On IOException the player is released and set to null, so
     * preparation is skipped and later calls see no player.
     */
    private fun playSong(_song: Item, fd: FileDescriptor) {
        try {
            mPlayer!!.setDataSource(fd)
            mPlayer?.isLooping = repeatMode
            createNotification(_song)
        } catch (e: IOException) {
            mPlayer!!.release()
            mPlayer = null
        }
        if (mPlayer != null && !mIsPrepared) {
            mPlayer!!.prepareAsync()
        }
    }

    /**
     * Handles the notification button actions built in start and createNotification.
     * START_REDELIVER_INTENT asks the system to restart the service and deliver the last intent
     * again if the process is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        if (intent.action != null) {
            val action = intent.action
            if (action != null) {
                when (action) {
                    previousIntentCode -> skipBackward()
                    nextIntentCode -> skipForward()
                    playpauseIntentCode -> togglePause(parentID)
                    closePlayerIntentCode -> closePlayerService()
                    openPlayerIntentCode -> {
                    }
                }
            }
        }
        return START_REDELIVER_INTENT
    }

    /**
     * Rebuilds the whole notification for a new track and replaces the stored builder and
     * remoteViews that updateNotification later changes. The content intent carries audiosModel as
     * "book", and FLAG_UPDATE_CURRENT makes the existing request-code-0 PendingIntent take these
     * new extras.
     */
    private fun createNotification(_song: Item) {
        val previous = Intent(previousIntentCode)
        val next = Intent(nextIntentCode)
        val play = Intent(playpauseIntentCode)
        val close = Intent(closePlayerIntentCode)

        val pendingPrevious: PendingIntent? =
            PendingIntent.getService(this, 101, previous, PendingIntent.FLAG_IMMUTABLE)

        val pendingNext: PendingIntent? =
            PendingIntent.getService(this, 102, next, PendingIntent.FLAG_IMMUTABLE)

        val pendingPlay: PendingIntent? =
            PendingIntent.getService(this, 103, play, PendingIntent.FLAG_IMMUTABLE)

        val pendingClose: PendingIntent? =
            PendingIntent.getService(this, 105, close, PendingIntent.FLAG_IMMUTABLE)
        val intenApp = Intent(this, PlayerActivity::class.java)
        intenApp.putExtra("id", parentID)
        intenApp.putExtra("n", true)
        intenApp.putExtra("book", audiosModel as Serializable?)
        intenApp.putExtra("service", true)
        intenApp.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(intenApp)

        val pendingIntent: PendingIntent? =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        remoteViews = RemoteViews(
            this.packageName,
            R.layout.player_layout_notification
        )
        remoteViews!!.setTextViewText(R.id.nplayer_title, _song.title)

        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_prev, pendingPrevious)
        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_play_pause, pendingPlay)
        remoteViews!!.setOnClickPendingIntent(R.id.nplayer_next, pendingNext)
        remoteViews!!.setOnClickPendingIntent(R.id.ncancel_play, pendingClose)

        builder = NotificationCompat.Builder(this, hilolChannel)
            .setSmallIcon(R.drawable.ic_ebook_notification)
            .setContent(remoteViews)
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentIntent(pendingIntent)

        // startForeground and notify both use NOTIFICATION_ID, so the new track's notification
        // replaces the old one in place.
        startForeground(NOTIFICATION_ID, builder!!.build())
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.notify(NOTIFICATION_ID, builder!!.build())
    }

    /**
     * Changes the stored remoteViews, which the stored builder already refers to, and posts it
     * again. Any exception, such as an index out of range on the empty playlist present right
     * after onCreate, is caught and printed.
     */
    private fun updateNotification() {
        Log.e("print", "update notefication true")
        try {
            remoteViews!!.setTextViewText(R.id.nplayer_title, mPlaylist!![mCurrentAudio].title)
            if (!isPlaying) {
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

    /**
     * Replaces any previous client and immediately sends it the current state; exceptions from
     * reading the player's position or duration are swallowed.
     */
    fun registerClient(activity: Activity) {
        this.activity = activity as Callbacks
        try {
            if (mPlayer != null)
                this.activity!!.updatePlayerControls(
                    parentID,
                    mCurrentAudio,
                    isPlaying,
                    mPlayer!!.currentPosition,
                    mPlayer!!.duration
                )
        } catch (e: Exception) {
        }
    }

    fun unregisterClient(activity: Activity) {
        // A client that has been replaced by a newer one leaves the newer one registered.
        if (this.activity === activity) this.activity = null
    }

    /**
     * Local binder: clients in the same process get this service instance directly through
     * service.
     */
    inner class AudioBinder : Binder() {
        val service: PlaybackServiceMy
            get() = this@PlaybackServiceMy
    }

    /**
     * Restarts playback at mCurrentAudio only when a player exists.
     */
    private fun skipTrack() {
        if (mPlayer != null)
            startMP3Player(mCurrentAudio)
    }

    /**
     * The speed is always stored. On Android M and newer it is also applied to the live player by
     * copying its current params with the new speed, and if that throws, the stored value is still
     * applied at the next onPrepared.
     */
    fun setSpeed(speed: Float) {
        try {
            playbackSpeed = speed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPlayer?.playbackParams?.setSpeed(speed)?.let { params ->
                    mPlayer?.playbackParams = params
                }
            }
        } catch (e: Exception) {
        }
    }

    fun getSpeed(): Float {
        return playbackSpeed
    }

    /**
     * After stop the player needs a new source and preparation, and clearing both flags keeps
     * togglePause from calling start on it.
     */
    fun release() {
        mIsPrepared = false
        isPlaying = false
        mPlayer?.stop()
    }

    /**
     * parentID is set before start() so the notification's content intent carries it; the index
     * and resume offset are set before startMP3Player reads them.
     */
    fun play(parentId: Int, position: Int, lastPos: Int) {
        createMediaButton()
        parentID = parentId
        start()
        mCurrentAudio = position
        lastPosition = lastPos
        if (mPlayer == null) {
            createMediaPlayer()
        }
        if (mPlayer != null) {
            startMP3Player(position)
        }
    }

    // Seeks to a percentage of the track duration
    fun onSeek1(milliseconds: Int) {
        // For example, with a duration of 200000 ms, an argument of 25 seeks to 50000 ms.
        mPlayer?.let {
            it.seekTo(it.duration * milliseconds / 100)
        }
    }

    fun onSeek(milliseconds: Int) {
        // Relative seek: a negative argument rewinds by that many milliseconds from the current
        // position.
        mPlayer!!.seekTo(mPlayer!!.currentPosition + milliseconds)
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so changes the caller makes to it
     * show up here; a null list makes later mPlaylist!! accesses throw.
     */
    fun addAll(list: ArrayList<Item>?, audiosModel: AudiosModel) {
        mPlaylist = list
        this.audiosModel = audiosModel
    }

    /**
     * Replaces the item in place so indexes stay the same; an out-of-range index is caught and
     * printed.
     */
    fun updateItem(item: Item, index: Int) {
        try {
            mPlaylist!!.removeAt(index)
            mPlaylist!!.add(index, item)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the speed again, starts playback, then seeks to lastPosition only if more than 10 s
     * would remain. For example, lastPosition 60000 with duration 65000 gives 70000, which is not
     * below 65000, so there is no seek and lastPosition is kept. Finally it notifies the client,
     * schedules Updater after 1 s and refreshes the notification.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mIsPrepared = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer!!.playbackParams = mPlayer!!.playbackParams.setSpeed(playbackSpeed)
        }
        mPlayer!!.start()
        if (lastPosition > 0) {
            if (mPlayer!!.duration > lastPosition + 10_000) {
                mPlayer!!.seekTo(lastPosition)
                lastPosition = -1
            }
        }
        isPlaying = true
        activityTask(ActivityTask.playCurrentAudio)
        mHandler.postDelayed(updater, 1000)
        updateNotification()
    }

    /**
     * Applies looping to the current player at once and stores it so that playSong applies it to
     * later tracks.
     */
    fun setRepeatMode(b: Boolean) {
        mPlayer?.isLooping = b
        repeatMode = b
    }

    /**
     * With repeat on, nothing happens here. Otherwise, if nextAudio is set, it scans forward for
     * an item that has a dbToken and is downloaded according to ApplicationHelper, and plays it
     * only if isPlaying is still true. If no item matches, the index goes back to its previous
     * value.
     */
    override fun onCompletion(mp: MediaPlayer) {
        if (repeatMode) {
            return
        }
        if (nextAudio) {
            synchronized(mPlaylist!!) {
                mCurrentAudio++
                var i = mCurrentAudio
                while (i < mPlaylist!!.size) {
                    val item = mPlaylist!![i]

                    if (item.dbToken != null && item.dbToken != "" && ApplicationHelper.isAudioDownloaded(item)) {
                        if (isPlaying) {
                            mCurrentAudio = i
                            startMP3Player(mCurrentAudio)
                        }
                        return
                    }
                    mPlayer!!.pause()
                    activityTask(ActivityTask.pause)
                    isPlaying = false
                    i++
                }
                mCurrentAudio--
            }
        } else {
            activityTask(ActivityTask.pause)
        }
    }

    //Duration Play
    fun setNextAudio(nextAudio: Boolean) {
        setRepeatMode(false)
        durPos = if (nextAudio) 0 else 1
        this.nextAudio = nextAudio
    }

    /**
     * Argument in minutes. For example, 30 sets durPos to 4 and schedules durationPlay after 30 *
     * 60 * 1000 = 1800000 ms. Any pending timer is removed first, so only one is ever queued. 0
     * cancels the timer. Values other than 60, 45, 30, 15 and 0 leave durPos as it was but still
     * start a timer.
     */
    fun setDuration(i: Int) {
        setRepeatMode(false)
        when (i) {
            60 -> durPos = 2
            45 -> durPos = 3
            30 -> durPos = 4
            15 -> durPos = 5
            0 -> durPos = 6
        }
        if (i != 0) {
            nextAudio = true
            mHandlerDuration.removeCallbacks(durationPlay)
            mHandlerDuration.postDelayed(durationPlay, i * 60 * 1000L)
        } else {
            durPos = 6
            mHandlerDuration.removeCallbacks(durationPlay)
        }
    }

    /**
     * Repeat mode overrides the timer code with 7.
     */
    val durationPosition: Int
        get() = if (repeatMode) 7 else durPos

    private var myHeadsetReceiver: HeadSetReceiver? = null

    /**
     * The ACTION_HEADSET_PLUG state extra is 0 when the headset is unplugged; plugging it back in
     * does not resume playback.
     */
    private inner class HeadSetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.ACTION_HEADSET_PLUG) {
                val state = intent.getIntExtra("state", -1)
                when (state) {
                    0 -> {
                        if (mPlayer != null) {
                            mPlayer!!.pause()
                        }
                        activityTask(ActivityTask.pause)
                        isPlaying = false
                        updateNotification()
                    }
                }
            }
        }
    }

    /**
     * Runs once per setDuration timer and pauses only when a client is registered and the player
     * is actually playing.
     */
    inner class DurationPlay : Runnable {
        override fun run() {
            if (mPlayer != null) {
                try {
                    if (activity != null)
                        if (mPlayer!!.isPlaying) {
                            mPlayer!!.pause()
                            activityTask(ActivityTask.pause)
                            isPlaying = false
                            updateNotification()
                            saveLastAudio()

                        }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Resets the player and clears both flags before anything else, so an early return leaves the
     * player idle. The encrypted file's name comes from the URL the same way as in the skip
     * methods. The playable copy is kept at filesDir/title.mp3 and reused if it already exists.
     * Otherwise filesDir is cleared and the key is decoded; a null key deletes the downloaded file
     * and blanks dbToken, so the skip checks pass over this item afterwards.
     */
    private fun startMP3Player(position: Int) {
        if (mPlaylist!!.size == 0) return
        val time = System.currentTimeMillis()
        Log.e("Start mp3 player", "")
        mPlayer?.reset()
        mIsPrepared = false
        isPlaying = false
        val item = mPlaylist!![position]
        val s4: String
        if (item.tasIx) {
            val s1 = item.tasixURL
            val s2 = item.awsURL
            s4 = s1.substring(s1.lastIndexOf("/") + 1)
        } else {
            val s1 = item.tasixURL
            val s2 = item.awsURL
            s4 = s2.substring(s2.lastIndexOf("/") + 1)
        }
        val list = MyApplication.context.getAudiosPath().toString()
        val file = File(list + s4)

        if (item.dbToken == null || item.dbToken == "") {
            activityTask(ActivityTask.oldKey)
            return
        }
        // Path of the playable file, which is also the output path given to decryptHEAR below and
        // the file opened for playback.
        val s3 = this.filesDir.toString() + "/" + item.title + ".mp3"
        var f: File = File(s3)
        if (!f.exists()) {
            // Remove previously decrypted files before decrypting a new one
            val list: List<File>? = getFilesDir().listFiles().toList()

            if (list != null) {
                for (i in list.indices) {
                    val file: File = list.get(i)
                    if (!file.isDirectory) {
                        try {
                            file.delete()
                        } catch (_: Exception) {
                        }
                    }
                }
            }
            val hc = HCMain.getInstance()
            val dKey = CryptoManager.decodeAudioKey(MyApplication.context, item.dbToken)
            if (dKey == null) {
                try {
                    File(file.absolutePath).delete()
                    item.dbToken = ""
                    activityTask(ActivityTask.oldKey)
                } catch (e: Exception) {
                }
                return
            }
            // decryptHEAR gets the decoded key, the downloaded file's path and s3; the code below
            // then opens s3 for playback.
            hc.decryptHEAR(dKey, file.absolutePath, s3)
        }
        try {
            val fis = FileInputStream(f)
        Log.e(
            "Start mp3 player",
            " STARTINg TO play timeleft: " + (System.currentTimeMillis() - time) / 1000
        )
            // MediaPlayer.setDataSource takes its own copy of the descriptor, so the stream can be
            // closed right after playSong returns.
            val fd = fis.fd
            playSong(item, fd)
            fis.close()
        } catch (e1: IOException) {
            e1.printStackTrace()
        }
    }

    /**
     * Same setup as play without touching the media session, followed by an immediate togglePause.
     * Unless onPrepared has already run, mIsPrepared is still false at that point, so the toggle
     * only refreshes the notification and onPrepared starts playback.
     */
    fun playandpause(
        parentId: Int,
        position: Int,
        lastPos: Int
    ) {
        parentID = parentId
        start()
        mCurrentAudio = position
        lastPosition = lastPos
        if (mPlayer == null) {
            createMediaPlayer()
        }
        if (mPlayer != null) {
            startMP3Player(position)
        }
        togglePause(parentId)
    }

    inner class Updater : Runnable {
        /**
         * Reports progress and requests a save only when a client is registered and the player is
         * playing, but posts itself again each second even while paused. It stops once mPlayer is
         * null or any exception skips the repost inside the try.
         */
        override fun run() {
            if (mPlayer != null) {
                try {
                    if (activity != null)
                        if (mPlayer!!.isPlaying) {
                            activity!!.onProgress(
                                mCurrentAudio,
                                mPlayer!!.currentPosition,
                                mPlayer!!.duration,
                                mPlaylist!![mCurrentAudio].title!!
                            )
                            val count = mPlaylist!![mCurrentAudio].title

                            saveLastAudio()
                        }
                    mHandler.postDelayed(this, 1000)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * The action strings here are matched in onStartCommand and used to build the notification
     * intents, and NOTIFICATION_ID is shared by every notification call.
     */
    companion object {
        private const val TAG = "PlaybackService"

        private const val closePlayerIntentCode = "uz.hilal.ebook.INTENT_CLOSEPLAYER"
        private const val openPlayerIntentCode = "uz.hilal.ebook.INTENT_OPENPLAYER"
        private const val nextIntentCode = "uz.hilal.ebook.INTENT_NEXT"
        private const val previousIntentCode = "uz.hilal.ebook.INTENT_PREVIOUS"
        private const val playpauseIntentCode = "uz.hilal.ebook.INTENT_PLAYPAUSE"

        private const val CHANNEL_ID = "1"
        private const val NOTIFICATION_ID = 257
        /**
         * Set true in onCreate and false in closePlayerService and onDestroy; it lives in the
         * companion so other code can read it without binding.
         */
        var serviceRunning = false

    }
}
