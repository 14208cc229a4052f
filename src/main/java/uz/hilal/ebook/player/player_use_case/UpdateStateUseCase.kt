/*
 * Builds a fresh player snapshot from the MediaPlayer and the current playlist index. It emits the
 * snapshot to the shared state flow and pings the notification channel.
 */
package uz.hilal.ebook.player.player_use_case

import android.media.MediaPlayer
import android.util.Log
import javax.inject.Inject
import kotlin.random.Random
import uz.hilal.ebook.player.PlayerStateHelper

class UpdateStateUseCase @Inject constructor(
    private val mediaPlayer: MediaPlayer,
    private val playerState: PlayerStateHelper
) {
    operator fun invoke() {
        // copyWith starts from the previous state value; the title argument is null when mPlaylist
        // is null.
        val newState = playerState.state.value.copyWith(
            position = playerState.mCurrentAudio,
            title = playerState.mPlaylist?.get(playerState.mCurrentAudio)?.title,
            playing = mediaPlayer.isPlaying,
            currentProgress = mediaPlayer.currentPosition,
            duration = mediaPlayer.duration,
            isActive = true
        )
        Log.e("PlayerState", newState.hashCode().toString())

        playerState.state.tryEmit(newState)
        playerState.updateNotificationCallback.trySend(Random.nextInt(100000))
    }
}
