/*
 * Seeks 10 seconds back on the shared MediaPlayer, then republishes player state through
 * UpdateStateUseCase.
 */
package uz.hilal.ebook.player.player_use_case

import android.media.MediaPlayer
import javax.inject.Inject

class Prev10UseCase @Inject constructor(
    private val mediaPlayer: MediaPlayer,
    private val updateStateUseCase: UpdateStateUseCase
) {
    operator fun invoke() {
        mediaPlayer.seekTo(mediaPlayer.currentPosition - 10000)
        updateStateUseCase.invoke()
    }
}
