/*
 * Advances the playlist when an audio ends. With repeat mode off and nextAudio on, it scans
 * forward for the next item with a non-empty dbToken that is downloaded, then decrypts and plays
 * it. With nextAudio off it only refreshes the state.
 */
package uz.hilal.ebook.player.listener

import android.media.MediaPlayer
import javax.inject.Inject
import uz.hilal.ebook.player.PlayerStateHelper
import uz.hilal.ebook.player.player_use_case.DecryptAudioUseCase
import uz.hilal.ebook.player.player_use_case.UpdateStateUseCase
import uz.hilal.ebook.utils.ApplicationHelper

class HilolCompletionListener @Inject constructor(
    val playerState: PlayerStateHelper,
    val mediaPlayer: MediaPlayer,
    val decryptAudioUseCase: DecryptAudioUseCase,
    private val updateStateUseCase: UpdateStateUseCase,
): MediaPlayer.OnCompletionListener {
    init {
        mediaPlayer.setOnCompletionListener(this)
    }

    // Moves on to the next downloaded audio in the playlist
    override fun onCompletion(mp: MediaPlayer?) {
        if(playerState.repeatMode)
            return
        // A player that reports zero duration does not advance the playlist.
        if(mp != null && mp.duration == 0)
            return
        if (playerState.nextAudio) {
            // Throws if mPlaylist is null; the lock serializes this index walk with any other
            // block synchronized on the same list.
            synchronized(playerState.mPlaylist!!) {
                playerState.mCurrentAudio = playerState.mCurrentAudio + 1
                for (i in playerState.mCurrentAudio..<playerState.mPlaylist!!.size) {
                    val audio = playerState.mPlaylist!![i]
                    if (audio.dbToken != null && audio.dbToken != "" && ApplicationHelper.isAudioDownloaded(
                            audio
                        )
                    ) {
                        playerState.mCurrentAudio = i
                        decryptAudioUseCase.invokeDecryptAndPlay(playerState.mCurrentAudio)
                        return
                    }
                    mediaPlayer.pause()
                }
                // If no playable item was found, step back to the index that just finished. E.g.
                // at index 2 in a 5-item list where items 3 and 4 are not downloaded, the loop
                // scans 3 and 4, then the index returns to 2.
                playerState.mCurrentAudio = playerState.mCurrentAudio - 1
            }
        }
        else {
            updateStateUseCase.invoke()
        }
    }
}
