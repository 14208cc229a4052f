/*
 * Item-touch callback that reports left swipes to its DeleteCallback with the swiped row's adapter
 * position. No drag directions are enabled.
 */
package uz.hilal.ebook.ui.player

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeToDelete(var d: DeleteCallback) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        TODO("Not yet implemented")
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        d.onSwipe(viewHolder.adapterPosition)
    }
}
