/*
 * Runs a sleep timer that closes the player after a chosen number of minutes, and as a singleton
 * it holds the one CountDownTimer that every caller shares. Starting a timer cancels any earlier
 * one, turns off looping and repeat, and then publishes the remaining milliseconds each second
 * along with an active flag. Passing 0 only cancels the timer and resets the position to 0.
 */
package uz.hilal.ebook.player.player_use_case

import android.media.MediaPlayer
import android.os.CountDownTimer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import uz.hilal.ebook.player.PlayerStateHelper

@Singleton
class SetDurationUseCase @Inject constructor(
    private val closePlayerUseCase: ClosePlayerUseCase,
    private val playerState: PlayerStateHelper,
    private val mediaPlayer: MediaPlayer
) {
    private var countDownTimer: CountDownTimer? = null
    /**
     * This is a rendezvous channel, so trySend drops a tick unless a collector is waiting at that
     * moment.
     */
    val millisecondUntilFinish = Channel<Long>(onUndeliveredElement = {})
    val countdownActiveFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    operator fun invoke(timeMinute: Int) {
        mediaPlayer.isLooping = false
        playerState.repeatMode = false
        val time = timeMinute * 60 * 1000L
        // Only 15, 30, 45 and 60 map to positions 5 to 2; other nonzero minutes still start a
        // timer but keep the previous position.
        when (timeMinute) {
            15 -> playerState.durationPosition = 5
            30 -> playerState.durationPosition = 4
            45 -> playerState.durationPosition = 3
            60 -> playerState.durationPosition = 2
            0 -> {
                playerState.durationPosition = 6
                countDownTimer?.cancel()
                countdownActiveFlow.tryEmit(false)
                playerState.durationPosition = 0
                return
            }
        }
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                millisecondUntilFinish.trySend(millisUntilFinished)
            }

            override fun onFinish() {
                closePlayerUseCase()
                countdownActiveFlow.tryEmit(false)
                playerState.durationPosition = 0
            }
        }
        countdownActiveFlow.tryEmit(true)
        // Publish the full remaining time before the timer starts ticking
        countDownTimer?.onTick(time)
        countDownTimer?.start()
    }

    fun stopCountdown() {
        countdownActiveFlow.tryEmit(false)
        countDownTimer?.cancel()
    }
}
