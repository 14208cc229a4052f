/*
 * Turns auto-advance to the next track on or off. It first clears repeat mode and any sleep-timer
 * countdown, so only one playback mode stays active.
 */
package uz.hilal.ebook.player.player_use_case

import javax.inject.Inject
import uz.hilal.ebook.player.PlayerStateHelper

class SetNextAudioUseCase @Inject constructor(
    private var setRepeatModeUseCase: SetRepeatModeUseCase,
    private val playerState: PlayerStateHelper,
    private val setDurationUseCase: SetDurationUseCase,
) {
    operator fun invoke(state: Boolean) {
        setRepeatModeUseCase(false)
        setDurationUseCase.stopCountdown()
        // Position 0 marks advancing, and 1 marks not advancing.
        if (state) {
            playerState.durationPosition = 0
        } else {
            playerState.durationPosition = 1
        }
        playerState.nextAudio = state
    }
}
