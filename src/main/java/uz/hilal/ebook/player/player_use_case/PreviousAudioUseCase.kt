/*
 * Moves to the nearest playable track before the current one. From one below the current index, it
 * scans down for an entry whose encrypted file exists and whose dbToken is not empty. It then
 * makes that entry current and plays it through DecryptAudioUseCase.
 */
package uz.hilal.ebook.player.player_use_case

import android.text.TextUtils
import java.io.File
import javax.inject.Inject
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.extensions.getAudiosPath
import uz.hilal.ebook.player.PlayerStateHelper

class PreviousAudioUseCase @Inject constructor(
    private val playerState: PlayerStateHelper,
    private val decryptAudioUseCase: DecryptAudioUseCase
) {
    operator fun invoke() {
        playerState.mCurrentAudio--

        for (j in playerState.mCurrentAudio downTo 0) {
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
        // When nothing below is playable, the index is restored; from index 0 the loop runs from
        // -1 down to 0, does no passes, and the index returns to 0.
        playerState.mCurrentAudio++

        if (playerState.mCurrentAudio < 0) {
            playerState.mCurrentAudio = 0
        }
    }

}
