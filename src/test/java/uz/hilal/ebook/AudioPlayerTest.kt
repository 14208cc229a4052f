/*
 * Exercises the audiobook player for item 70 end to end. PlayerActivity loads a two-track
 * playlist; pressing play downloads and decrypts a track, starts PlaybackServiceMy and drives the
 * application's MediaPlayer, which the assertions read through
 * MyApplication.hilolCompletionListener. setUp makes Robolectric's MediaPlayer shadow recognise
 * the decrypted file's path as a 60-second source. tearDown clears the service flag, the data
 * source registry, the audio folder and the database, so each test starts with nothing downloaded.
 * The helpers find list rows, pick dialog entries and check notification buttons for three tests:
 * the controls, damaged or undecryptable files with deletion, and resuming at the saved position.
 */
package uz.hilal.ebook

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import uz.hilal.ebook.extensions.getAudiosPath
import uz.hilal.ebook.player.PlaybackServiceMy
import uz.hilal.ebook.room.BookDatabase
import uz.hilal.ebook.ui.player.PlayerActivity
import uz.hilal.ebook.ui.player.car_player.CarPlayerFragment
import uz.hilal.ebook.utils.ApplicationHelper
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** Robolectric's MediaPlayer has no playback parameters (the speed); this shadow keeps them. */
@Implements(MediaPlayer::class)
class SpeedKeepingMediaPlayerShadow : ShadowMediaPlayer() {
    /**
     * Starts as default PlaybackParams and holds whatever setPlaybackParams last stored. Each
     * MediaPlayer has its own shadow, so the speed chosen in the dialog can be read back from the
     * player the app uses.
     */
    private var params = PlaybackParams()

    @Implementation
    fun getPlaybackParams(): PlaybackParams = params

    @Implementation
    fun setPlaybackParams(value: PlaybackParams) {
        params = value
    }
}

/** Issue 13: the audiobook player, its downloads and decryption, the playback service and its notification. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SpeedKeepingMediaPlayerShadow::class])
class AudioPlayerTest {
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * This is a getter, not a stored value: it reads the application's player on every access, so
     * assertions see whatever MediaPlayer the app holds at that moment.
     */
    private val player: MediaPlayer get() = app.hilolCompletionListener.mediaPlayer

    @Before
    fun setUp() {
        StubBackend.start()
        // The app plays the decrypted file through its descriptor: name the source by the file it is open on.
        DataSource.setFileDescriptorTransform { fd, _ ->
            File("/proc/self/fd").listFiles().orEmpty()
                .mapNotNull { runCatching { Files.readSymbolicLink(it.toPath()).toString() }.getOrNull() }
                .firstOrNull { it.startsWith(app.filesDir.path) && it.endsWith(".mp3") } ?: fd.toString()
        }
        // Registers both track titles as 60 000 ms sources with no preparation delay, keyed by the
        // same paths the transform yields. The seek-bar check expects 30 000..31 000 ms because of
        // this length.
        for (title in listOf("Онага ҳурмат", "Отага ҳурмат")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File(app.filesDir, "$title.mp3").path),
                ShadowMediaPlayer.MediaInfo(60_000, 0))
        }
        // With SILENT, the shadow ignores calls made in a state it does not accept instead of
        // throwing, so the app's play, pause and seek calls at any moment do not end the test.
        shadowOf(player).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.SILENT
        // Clears downloads left by an earlier test so the first track really has to be fetched.
        File(app.getAudiosPath()).deleteRecursively()
    }

    @After
    fun tearDown() {
        // serviceRunning is a static flag that outlives a test; resetting it keeps one test's
        // service state out of the next.
        PlaybackServiceMy.serviceRunning = false
        DataSource.reset()
        File(app.getAudiosPath()).deleteRecursively()
        BookDatabase.destroyDataBase()
    }

    /**
     * Opens the player for an item id and returns only once its playlist holds two tracks;
     * otherwise the assertion fails the test.
     */
    private fun openPlayer(id: Int): PlayerActivity {
        val activity = Robolectric.buildActivity(PlayerActivity::class.java,
            Intent(app, PlayerActivity::class.java).putExtra("id", id)).setup().get()
        assertTrue(waitFor { activity.playerState.mPlaylist?.size == 2 })
        return activity
    }

    /**
     * RecyclerView creates holders only for rows near the screen. So this scrolls to the row,
     * advances the looper 20 ms, looks for the holder, and otherwise sleeps 50 ms of real time for
     * background work. It makes at most 100 tries, about 5 s of sleep, before failing.
     */
    private fun row(activity: PlayerActivity, index: Int): View {
        repeat(100) {
            activity.binding.child.rvBooks.scrollToPosition(index)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            activity.binding.child.rvBooks.findViewHolderForAdapterPosition(index)?.let { return it.itemView }
            Thread.sleep(50)
        }
        throw AssertionError("no row $index")
    }

    /**
     * Clicks the entry at index in the latest AlertDialog's list and idles so the handler runs.
     * getChildAt(index) is the entry at that position only while the list shows its first option
     * at the top. The tests' numbers (4, 5, 7) therefore depend on the order of the dialog's
     * options.
     */
    private fun chooseInDialog(index: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(dialog.listView.getChildAt(index), index, index.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A button of the posted media notification: it has a click action, and the service's pending intent for that
     * action (by its request code) resolves to the service; returns the intent it sends.
     */
    private fun tapInNotification(button: Int, action: String, requestCode: Int): Intent {
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(notifications).getNotification(PlaybackServiceMy.NOTIFICATION_ID)
        assertTrue(notification.contentView.apply(app, FrameLayout(app)).findViewById<View>(button).hasOnClickListeners())
        // With FLAG_NO_CREATE, getService returns an existing PendingIntent that matches the
        // request code and the intent, or null. The !! below therefore checks that the app already
        // built one for this action and code.
        val pending = PendingIntent.getService(app, requestCode, Intent(action), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        // The action is implicit: the system finds the service by the manifest's intent filter in this package.
        val sent = shadowOf(pending!!).savedIntent
        // resolveService returns null when no filter in this package accepts the action. The !!
        // and the class-name check fail the test in that case, or when another service would take
        // the intent.
        assertEquals(PlaybackServiceMy::class.java.name,
            app.packageManager.resolveService(Intent(sent).setPackage(app.packageName), 0)!!.serviceInfo.name)
        return sent
    }

    /**
     * A download is stored in the audios folder under the last path segment of the track's awsURL.
     * For example, a URL ending in /a.hear maps to getAudiosPath() followed by a.hear, with no
     * separator added here.
     */
    private fun encryptedFile(activity: PlayerActivity, index: Int): File {
        val item = activity.playerState.mPlaylist!![index]
        return File(app.getAudiosPath() + item.awsURL.substringAfterLast('/'))
    }

    @Test
    fun playDownloadsDecryptsAndPlaysInTheForegroundServiceAndTheControlsDriveIt() {
        StubBackend.logIn(70)
        val activity = openPlayer(70)
        val child = activity.binding.child
        assertEquals(2, child.rvBooks.adapter!!.itemCount)
        assertNotNull(BookDatabase.getInstance().bookDao().getAudioInfo(70))

        // Play: the first track is not on disk, so it downloads; when done it plays.
        child.playPauseButton.performClick()
        val first = activity.playerState.mPlaylist!![0]
        assertTrue(waitFor { ApplicationHelper.isAudioDownloaded(first) })
        // The stored download is 21 bytes longer than the item's fileSize. The damaged-file test
        // uses the same size so that its fake files pass as downloaded.
        assertEquals(first.fileSize + 21, encryptedFile(activity, 0).length())
        // The play click only records a request to start the service. The test builds the service
        // from that intent and calls startCommand itself, because Robolectric does not run it.
        val started = shadowOf(app).nextStartedService
        assertEquals(PlaybackServiceMy::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(PlaybackServiceMy::class.java, started).create().startCommand(0, 1)
        assertTrue(waitFor { player.isPlaying })
        // Decryption check: the plain file written under filesDir, named by the track title, must
        // equal the backend's plain source for that track byte for byte.
        assertArrayEquals(Files.readAllBytes(StubBackend.server.plainFile("ota-ona-haqqi-701.hear")),
            File(app.filesDir, "Онага ҳурмат.mp3").readBytes())
        assertEquals("Онага ҳурмат", activity.playerState.state.value.title)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(shadowOf(notifications).getNotification(PlaybackServiceMy.NOTIFICATION_ID))

        // Pause and play, ±10 s, speed.
        child.playPauseButton.performClick()
        assertFalse(player.isPlaying)
        assertEquals(false, activity.playerState.state.value.playing)
        child.playPauseButton.performClick()
        assertTrue(player.isPlaying)
        child.forward10.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // forward10 and replay10 each jump 10 s. From a start near 0 that gives at least 10 000 ms
        // after the forward jump and under 10 000 ms after the jump back.
        assertTrue(player.currentPosition >= 10_000)
        child.replay10.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.currentPosition < 10_000)
        child.speed.performClick()
        // Option 4 must be 1.2x. The app's playbackSpeed and the player's PlaybackParams must both
        // carry it, and the latter is readable only through the shadow above.
        chooseInDialog(4)
        assertEquals(1.2f, activity.playerState.playbackSpeed)
        assertEquals(1.2f, player.playbackParams.speed)

        // The seek bar moved by the user to the middle; repeat mode from the stop dialog.
        child.seekBarAudio.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.id,
            Bundle().apply { putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, child.seekBarAudio.max / 2f) })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.currentPosition in 30_000..31_000)
        child.stopAlert.performClick()
        // Option 7 is the repeat choice; both MediaPlayer.isLooping and the app's repeatMode must
        // turn on.
        chooseInDialog(7)
        assertTrue(player.isLooping && activity.playerState.repeatMode)

        // The next track was fetched after the first started; the notification's actions reach the service.
        assertTrue(waitFor { ApplicationHelper.isAudioDownloaded(activity.playerState.mPlaylist!![1]) })
        // Each notification tap is replayed on the same service controller with the next startId
        // (2, 3, 4), as successive startService calls arrive.
        service.withIntent(tapInNotification(R.id.nplayer_next, PlaybackServiceMy.nextIntentCode, 102)).startCommand(0, 2)
        assertTrue(waitFor { activity.playerState.state.value.position == 1 && player.isPlaying })
        assertEquals("Отага ҳурмат", activity.playerState.state.value.title)
        service.withIntent(tapInNotification(R.id.nplayer_prev, PlaybackServiceMy.previousIntentCode, 101)).startCommand(0, 3)
        assertTrue(waitFor { activity.playerState.state.value.position == 0 && player.isPlaying })
        service.withIntent(tapInNotification(R.id.nplayer_play_pause, PlaybackServiceMy.playpauseIntentCode, 103)).startCommand(0, 4)
        assertFalse(player.isPlaying)
        // Close is only checked for its routing here; the last test sends it for real.
        assertEquals(PlaybackServiceMy.closePlayerIntentCode, tapInNotification(R.id.ncancel_play, PlaybackServiceMy.closePlayerIntentCode, 105).action)

        // Car mode shows the track and drives play/pause.
        shadowOf(activity).clickMenuItem(R.id.action_car)
        shadowOf(Looper.getMainLooper()).idle()
        val car = activity.supportFragmentManager.fragments.filterIsInstance<CarPlayerFragment>().single()
        assertEquals("Онага ҳурмат", car.binding!!.toolbar.title)
        car.binding!!.playPause.performClick()
        assertTrue(player.isPlaying)
        car.binding!!.forward10.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.currentPosition >= 10_000)
        car.binding!!.prev10.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.currentPosition < 10_000)
        // Pops the car fragment so the next clicks go to the main controls again.
        activity.supportFragmentManager.popBackStackImmediate()

        // Sleep timer: 15 minutes on the clock closes the player and stops the service.
        child.playPauseButton.performClick()
        child.stopAlert.performClick()
        chooseInDialog(5)
        assertEquals(View.VISIBLE, child.tvStopDuration.visibility)
        // Option 5 is the 15-minute timer. Advancing the looper clock one second past 15 minutes
        // fires it. Then the activity must be finishing, the state inactive, and a stop of
        // PlaybackServiceMy recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(1))
        assertTrue(activity.isFinishing)
        assertEquals(false, activity.playerState.state.value.isActive)
        assertEquals(PlaybackServiceMy::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // destroy runs the service's onDestroy, which must clear the static serviceRunning flag.
        service.destroy()
        assertFalse(PlaybackServiceMy.serviceRunning)
    }

    @Test
    fun aDamagedFileOrAWrongKeyPlaysNothingAndADownloadedTrackCanBeDeleted() {
        StubBackend.logIn(70)
        val activity = openPlayer(70)
        val child = activity.binding.child
        val items = activity.playerState.mPlaylist!!
        // Files of the right size count as downloaded; the first is damaged, the second has a token this device
        // cannot open.
        encryptedFile(activity, 0).apply { parentFile!!.mkdirs(); writeBytes(ByteArray((items[0].fileSize + 21).toInt())) }
        encryptedFile(activity, 1).writeBytes(ByteArray((items[1].fileSize + 21).toInt()))
        // A different token makes decrypting the second file fail. notifyDataSetChanged rebinds
        // the rows so they show both files as downloaded.
        items[1].dbToken = "d3Jvbmcga2V5"
        activity.audiosListAdapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()

        row(activity, 0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Failed decryption must leave no plain mp3 behind and must not start playback.
        assertFalse(File(app.filesDir, "Онага ҳурмат.mp3").exists())
        assertFalse(player.isPlaying)

        row(activity, 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // For a token that does not open the file, the app also deletes the encrypted file and
        // resets the item's dbToken.
        assertFalse(encryptedFile(activity, 1).exists())
        assertEquals("", items[1].dbToken)
        assertFalse(player.isPlaying)

        // Long-press and confirm deletes the downloaded file.
        row(activity, 0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(encryptedFile(activity, 0).exists())
    }

    @Test
    fun closingThePlayerSavesTheLastPositionAndReopeningResumesThere() {
        StubBackend.logIn(70)
        val activity = openPlayer(70)
        activity.binding.child.playPauseButton.performClick()
        assertTrue(waitFor { ApplicationHelper.isAudioDownloaded(activity.playerState.mPlaylist!![0]) })
        val service = Robolectric.buildService(PlaybackServiceMy::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        assertTrue(waitFor { player.isPlaying })
        // Two forward jumps from the start put the position at 20 000 ms or more.
        repeat(2) {
            activity.binding.child.forward10.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The notification's close: the player stops, and the system then ends the stopped service.
        service.withIntent(Intent(PlaybackServiceMy.closePlayerIntentCode)).startCommand(0, 2)
        // Destroying the service after close stands in for the system ending it; the saved state
        // is then read from the database.
        service.destroy()
        val dao = BookDatabase.getInstance().bookDao()
        // lastSecond is compared with the millisecond position, at least 20 000 after two 10 s
        // jumps; lastPosition 0 is the first track's index.
        assertTrue(waitFor { dao.getAudioInfo(70).lastSecond >= 20_000 })
        assertEquals(0, dao.getAudioInfo(70).lastPosition)

        // Opened again, play resumes at the saved second.
        val again = openPlayer(70)
        again.binding.child.playPauseButton.performClick()
        // Resuming means the player starts at the saved point, so currentPosition is already at
        // least 20 000 ms once it plays.
        assertTrue(waitFor { player.isPlaying && player.currentPosition >= 20_000 })
    }
}
