/*
 * Toggles the shared MediaPlayer: it pauses if playing, or starts if PlayerStateHelper marks it
 * prepared. Otherwise it returns false and does not refresh state; true means the player changed.
 */
package uz.hilal.ebook.player.player_use_case

import android.media.MediaPlayer
import javax.inject.Inject
import uz.hilal.ebook.player.PlayerStateHelper

class PlayPauseUseCase @Inject constructor(
    private val mediaPlayer: MediaPlayer,
    private val updateStateUseCase: UpdateStateUseCase,
    private val playerState: PlayerStateHelper
) {
    operator fun invoke(): Boolean {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        } else if (playerState.mIsPrepared) {
            mediaPlayer.start()
        } else {
            return false
        }
        updateStateUseCase.invoke()
        return true
    }
}
