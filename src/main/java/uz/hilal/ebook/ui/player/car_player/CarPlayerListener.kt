/*
 * Callbacks for car-player controls: seek, playPause, backward10 and forward10.
 */
package uz.hilal.ebook.ui.player.car_player

interface CarPlayerListener {
    fun seek(progress: Int)
    fun playPause()
    fun backward10()
    fun forward10()
}
