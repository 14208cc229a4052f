package uz.hilal.ebook.player.player_use_case

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.player.PlaybackServiceMy
import uz.hilal.ebook.player.PlayerStateHelper
import uz.hilal.ebook.room.BookDatabase

class ClosePlayerUseCase @Inject constructor(
    @ApplicationContext val context: Context,
    private val mediaPlayer: MediaPlayer,
    private val playerState: PlayerStateHelper
) {
    /**
     * Resets the shared player state to empty and stops the playback service. Passing false for
     * closeActivity keeps the screen open by skipping the close signal.
     */
    operator fun invoke(closeActivity: Boolean = true) {
        // The service saves the place only while playing, and its onDestroy comes after the player has stopped
        // and the state below is cleared, so the place is saved here first, by the service's rule.
        playerState.audiosModel?.takeIf { mediaPlayer.isPlaying }?.let { model ->
            model.lastPosition = playerState.mCurrentAudio
            model.lastSecond = if (mediaPlayer.currentPosition + 10000 > mediaPlayer.duration) 0 else mediaPlayer.currentPosition
            model.items[playerState.mCurrentAudio].lastSeconds = model.lastSecond
            runBlocking(Dispatchers.IO) { BookDatabase.getInstance().bookDao().insertAudiosInfo(model) }
        }
        mediaPlayer.stop()
        playerState.apply {
            audiosModel = null
            mCurrentAudio = 0
            mPlaylist = null
            mIsPrepared = false
            // Publishes the emptied state so observers see no track and no playback.
            state.tryEmit(state.value.copyWith(0, "", false, 0, 1, false))
            if (closeActivity) {
                playerCloseListener.trySend(Unit)
            }
        }
        context.stopService(Intent(MyApplication.context, PlaybackServiceMy::class.java))
    }
}
