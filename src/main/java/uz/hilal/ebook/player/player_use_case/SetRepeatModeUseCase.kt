/*
 * Turns single-track looping on or off on the shared MediaPlayer and mirrors the setting in
 * PlayerStateHelper. It stops any sleep-timer countdown whichever state is set.
 */
package uz.hilal.ebook.player.player_use_case

import android.media.MediaPlayer
import javax.inject.Inject
import uz.hilal.ebook.player.PlayerStateHelper

class SetRepeatModeUseCase @Inject constructor(
    private val mediaPlayer: MediaPlayer,
    private val playerState: PlayerStateHelper,
    private val setDurationUseCase: SetDurationUseCase

) {
    operator fun invoke(state: Boolean) {
        mediaPlayer.isLooping = state
        playerState.repeatMode = state
        setDurationUseCase.stopCountdown()
    }
}
