/*
 * Stores the requested playback speed and applies it to the shared MediaPlayer.
 */
package uz.hilal.ebook.player.player_use_case

import android.media.MediaPlayer
import android.os.Build
import javax.inject.Inject
import uz.hilal.ebook.player.PlayerStateHelper

class SetSpeedUseCase @Inject constructor(
    private val mediaPlayer: MediaPlayer,
    private val playerState: PlayerStateHelper
) {
    operator fun invoke(speed: Float) {
        try {
            // The speed is saved before the version check, so below API 23 it is recorded but
            // never applied.
            playerState.playbackSpeed = speed
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(speed)
            }
        } catch (e: Exception) {
        }
    }
}
