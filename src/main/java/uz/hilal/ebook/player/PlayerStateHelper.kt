/*
 * Shared mutable player state used by the listeners: the playlist and its current index, the
 * resume position, speed and repeat flags, a PlayerState flow, and channels the listeners send
 * signals on.
 */
package uz.hilal.ebook.player

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.Item

class PlayerStateHelper {
    var mIsPrepared: Boolean = false
    /**
     * These channels use the default rendezvous capacity, so trySend only succeeds when a receiver
     * is already waiting; otherwise the value is dropped.
     */
    val onPreparedCallback = Channel<Int>(onUndeliveredElement = {})
    val updateNotificationCallback = Channel<Int>(onUndeliveredElement = {})
    val playerCloseListener = Channel<Unit>(onUndeliveredElement = {})
    val onOldKey = Channel<Unit>(onUndeliveredElement = {})
    var nextAudio: Boolean = true
    var playbackSpeed: Float = 1f
    var mPlaylist: ArrayList<Item>? = null
    var mCurrentAudio: Int = 0
    val state = MutableStateFlow(PlayerState())
    var durationPosition: Int = 0
        // The stop dialog's index: 7 ("repeat") while repeat mode is on.
        get() = if (repeatMode) 7 else field
    var repeatMode: Boolean = false
    /**
     * AudioPreparedListener seeks here when it is positive, then sets it to -1.
     */
    var lastPosition = 0
    var parentID: Int = 0
    var audiosModel: AudiosModel? = null
    val playAudioState = MutableStateFlow<Item?>(null)
}
