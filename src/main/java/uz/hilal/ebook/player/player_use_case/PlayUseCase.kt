/*
 * Starts one playlist index. It launches PlaybackServiceMy as a foreground service unless the
 * serviceRunning flag is set. It then records the parent id, index and last position in
 * PlayerStateHelper and decrypts and plays that entry.
 */
package uz.hilal.ebook.player.player_use_case

import android.content.Context
import android.content.Intent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import uz.hilal.ebook.player.PlaybackServiceMy
import uz.hilal.ebook.player.PlayerStateHelper

class PlayUseCase @Inject constructor(
    @ApplicationContext val context: Context,
    private val playerState: PlayerStateHelper,
    private val decryptAudioUseCase: DecryptAudioUseCase
) {

    fun play(parentId: Int, position: Int, lastPos: Int) {
        if (!PlaybackServiceMy.serviceRunning) {
            val intent = Intent(context, PlaybackServiceMy::class.java)
            context.startForegroundService(intent)
        }
        playerState.parentID = parentId
        playerState.mCurrentAudio = position
        playerState.lastPosition = lastPos
        decryptAudioUseCase.invokeDecryptAndPlay(position)
    }
}
