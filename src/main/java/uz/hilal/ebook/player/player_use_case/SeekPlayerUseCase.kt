/*
 * Seeks the shared MediaPlayer to a progress-bar fraction, then republishes player state.
 */
package uz.hilal.ebook.player.player_use_case

import android.media.MediaPlayer
import javax.inject.Inject

class SeekPlayerUseCase @Inject constructor(
    private val mediaPlayer: MediaPlayer,
    private val updateStateUseCase: UpdateStateUseCase
) {
    operator fun invoke(progress: Int, max: Int) {
        // Whole percent comes first: 50 of 200 gives 25, so an 80000 ms track seeks to 20000.
        mediaPlayer.seekTo((progress * 100 / max) * mediaPlayer.duration / 100)
        updateStateUseCase()
    }
}
