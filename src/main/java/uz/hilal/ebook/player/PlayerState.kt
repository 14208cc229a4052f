/*
 * Holds an immutable snapshot of the player's fields, each nullable so a partial state can exist,
 * and builds updated copies through copyWith.
 */
package uz.hilal.ebook.player

class PlayerState(
    val position: Int? = null,
    val title: String? = null,
    val playing: Boolean? = null,
    val currentProgress: Int? = null,
    val duration: Int? = null,
    val isActive: Boolean? = null
) {
    // Null arguments keep the current value
    fun copyWith(
        position: Int? = null,
        title: String? = null,
        playing: Boolean? = null,
        currentProgress: Int? = null,
        duration: Int? = null,
        isActive: Boolean? = null
    ): PlayerState {
        // Because of the elvis fallback, copyWith cannot clear a field back to null;
        // copyWith(playing = false) keeps every other field unchanged.
        return PlayerState (
            position= position?: this.position,
            title= title?: this.title,
            playing= playing?: this.playing,
            currentProgress= currentProgress?: this.currentProgress,
            duration= duration?: this.duration,
            isActive= isActive?: this.isActive,
        )
    }
}
