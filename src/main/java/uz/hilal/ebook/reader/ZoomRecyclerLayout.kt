/*
 * Scales every attached child by how far its centre sits from the list's centre, and recomputes
 * this after each scroll along the layout's own orientation. The parent scroll runs first, so the
 * scaling reads the decorated bounds after the scroll. Nothing rescales outside scrolling, so
 * children keep their initial scale until the first scroll.
 */
package uz.hilal.ebook.reader

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ZoomRecyclerLayout : LinearLayoutManager {
    private val mShrinkDistance = 0.1f
    /**
     * Only this class can set it and it stays 0, so s1 equals s0 and every child is scaled to 0.5.
     */
    private var mShrinkAmount = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) :
            super(context, orientation, reverseLayout)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val orientation = orientation
        // A horizontal layout consumes no vertical scroll and scales nothing.
        if (orientation == VERTICAL) {
            val scrolled = super.scrollVerticallyBy(dy, recycler, state)
            val midpoint = height / 2f
            val d0 = 0f
            val d1 = mShrinkDistance * midpoint
            val s0 = 0.5f
            val s1 = 0.5f - mShrinkAmount
            // Scale each child by its distance from the vertical centre of the layout
            for (i in 0 until childCount) {
                val child = getChildAt(i)!!
                val childMidpoint = (getDecoratedBottom(child) + getDecoratedTop(child)) / 2f
                val d = d1.coerceAtMost(abs(midpoint - childMidpoint))
                // Interpolates from s0 at the centre to s1 at distance d1 or more: with height
                // 1000, d1 is 50, so a child centred at 520 gets d = 20 and scale s0 + 0.4 * (s1 -
                // s0).
                val scale = (s1 - s0) * (d - d0) / (d1 - d0) + s0
                child.scaleX = scale
                child.scaleY = scale
            }
            return scrolled
        } else return 0
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val orientation = orientation
        if (orientation == HORIZONTAL) {
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
            val midpoint = width / 2f
            val d0 = 0f
            val d1 = mShrinkDistance * midpoint
            val s0 = 0.5f
            val s1 = 0.5f - mShrinkAmount
            // Scale each child by its distance from the horizontal centre of the layout
            for (i in 0 until childCount) {
                val child = getChildAt(i)!!
                val childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f
                val d = d1.coerceAtMost(abs(midpoint - childMidpoint))
                val scale = (s1 - s0) * (d - d0) / (d1 - d0) + s0
                child.scaleX = scale
                child.scaleY = scale
            }
            return scrolled
        } else return 0
    }
}
