/*
 * Moves to the next playable track. Starting one past the current index, it scans forward for the
 * first entry whose encrypted file exists under the audios path and whose dbToken is not empty. It
 * then makes that entry current and plays it through DecryptAudioUseCase.
 */
package uz.hilal.ebook.player.player_use_case

import android.text.TextUtils
import java.io.File
import javax.inject.Inject
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.extensions.getAudiosPath
import uz.hilal.ebook.player.PlayerStateHelper

class NextAudioUseCase @Inject constructor(
    private val playerState: PlayerStateHelper,
    private val decryptAudioUseCase: DecryptAudioUseCase
) {

    operator fun invoke() {
        if (playerState.mPlaylist!!.size == 0) {
            return
        }
        playerState.mCurrentAudio++
        if (playerState.mCurrentAudio >= playerState.mPlaylist!!.size) {
            // Clamping means that on the last track the scan checks that same track and, if it is
            // playable, starts it again.
            playerState.mCurrentAudio = playerState.mPlaylist!!.size - 1
        }

        for (j in playerState.mCurrentAudio until playerState.mPlaylist!!.size) {
            val songCheck = playerState.mPlaylist!![j]
            val filenameCheck =
                if (songCheck.tasIx)
                    songCheck.tasixURL.substring(songCheck.tasixURL.lastIndexOf("/") + 1)
                else
                    songCheck.awsURL.substring(songCheck.awsURL.lastIndexOf("/") + 1)
            val path = MyApplication.context.getAudiosPath()

            val encFileCheck = File(path + filenameCheck)
            if (encFileCheck.exists() && !TextUtils.isEmpty(songCheck.dbToken)) {
                playerState.mCurrentAudio = j
                decryptAudioUseCase.invokeDecryptAndPlay(playerState.mCurrentAudio)

                return
            }

        }
        // When nothing ahead is playable, the index steps back one; for size 3 at index 2 it goes
        // 3, is clamped to 2, then ends at 1.
        playerState.mCurrentAudio--
    }
}
