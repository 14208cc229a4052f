package uz.hilal.ebook.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the first visible item of a row to the start edge instead of the centre. At the end of the
 * list, where the last item is already fully shown, nothing is snapped.
 */
class StartSnapHelper : LinearSnapHelper() {
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, horizontal(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, vertical(layoutManager))
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        val helper = if (layoutManager.canScrollHorizontally()) horizontal(layoutManager) else vertical(layoutManager)
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION) return null
        // The end is reached: leave the row where it is.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val first = layoutManager.findViewByPosition(firstPosition) ?: return null
        // Snap to the first item when at least half of it shows, otherwise to the next one.
        return if (helper.getDecoratedEnd(first) >= helper.getDecoratedMeasurement(first) / 2 &&
            helper.getDecoratedEnd(first) > 0
        ) first else layoutManager.findViewByPosition(firstPosition + 1)
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int =
        helper.getDecoratedStart(targetView) - helper.startAfterPadding

    private fun vertical(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        verticalHelper ?: OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }

    private fun horizontal(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        horizontalHelper ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }
}
