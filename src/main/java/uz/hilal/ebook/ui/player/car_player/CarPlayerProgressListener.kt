/*
 * Callbacks for playback start, pause, resume and progress updates that carry a title.
 */
package uz.hilal.ebook.ui.player.car_player

interface CarPlayerProgressListener {
    fun onPlay()
    fun paused()
    fun onProgress(currentAudio: Int, currentProgress: Int, duration: Int, title: String)
    fun onresume()
}
