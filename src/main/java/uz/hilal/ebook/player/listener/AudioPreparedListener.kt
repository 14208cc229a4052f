/*
 * Starts playback once the shared MediaPlayer is prepared. It marks the helper as prepared,
 * applies the saved speed and starts playing, seeking to the resume point if there is one. It then
 * signals onPreparedCallback, refreshes the state and triggers the next audio's download.
 */
package uz.hilal.ebook.player.listener

import android.media.MediaPlayer
import android.os.Build
import javax.inject.Inject
import kotlin.random.Random
import uz.hilal.ebook.player.PlayerStateHelper
import uz.hilal.ebook.player.player_use_case.DownloadNextAudio
import uz.hilal.ebook.player.player_use_case.UpdateStateUseCase

class AudioPreparedListener @Inject constructor(
    val playerState: PlayerStateHelper,
    private val mPlayer: MediaPlayer,
    private val updatePlayerState: UpdateStateUseCase,
    private val downloadNextAudio: DownloadNextAudio
) : MediaPlayer.OnPreparedListener {
    init {
        // Registering in init means that creating this object is enough to attach it to the
        // injected player.
        mPlayer.setOnPreparedListener(this)
    }
    override fun onPrepared(mp: MediaPlayer) {
        playerState.mIsPrepared = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.playbackParams = mPlayer.playbackParams.setSpeed(playerState.playbackSpeed)
        }
        mPlayer.start()
        // Resume from the saved position unless it is within the last 10 seconds
        if (playerState.lastPosition > 0 && (mPlayer.duration > playerState.lastPosition + 10000)) {
            // E.g. lastPosition 30000 with duration 35000 fails the check (35000 is not above
            // 40000), so playback starts from zero.
            mPlayer.seekTo(
                playerState.lastPosition
            )
            // Set to -1 so that later prepares do not seek again.
            playerState.lastPosition = -1
        }

        playerState.onPreparedCallback.trySend(Random.nextInt(100000))
        updatePlayerState.invoke()
        downloadNextAudio.invoke()
    }
}
