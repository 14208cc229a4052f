/*
 * Prefetches the track after the position published in player state. It does nothing when the
 * playlist is empty, when no position is set, or when the current track is the last one.
 */
package uz.hilal.ebook.player.player_use_case

import javax.inject.Inject
import uz.hilal.ebook.player.PlayerStateHelper
import uz.hilal.ebook.utils.ApplicationHelper
import uz.hilal.ebook.utils.HilolDownloadManager

class DownloadNextAudio @Inject constructor(
    private val playerState: PlayerStateHelper,
    private var hilolDownloadManager: HilolDownloadManager,
) {

    operator fun invoke() {
        //Download next audio
        if (playerState.mPlaylist.isNullOrEmpty()) return
        if (playerState.state.value.position == null) return
        // For example, with size 3 and position 1, index 2 is checked and downloaded only if not
        // already present.
        if (playerState.mPlaylist!!.size > playerState.state.value.position!! + 1) {
            if (!ApplicationHelper.isAudioDownloaded(playerState.mPlaylist!![playerState.state.value.position!! + 1])) {
                hilolDownloadManager.downloadAudioItem(
                    playerState.state.value.position!! + 1,
                    playerState.mPlaylist!![playerState.state.value.position!! + 1]
                )
            }
        }
    }

}
