// Stand-in for the carousel's CenterScrollListener (not served): when a scroll comes to rest, the list scrolls on
// until the item nearest the centre sits in the centre (as far as the list can scroll).
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        if (!(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) return;
        CarouselLayoutManager manager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        int offset = manager.offsetToCenter();
        if (offset == 0) return;
        // At an end of the list the centre may be out of reach; then it stays where it is.
        if (manager.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
            if (recyclerView.canScrollHorizontally(offset)) recyclerView.smoothScrollBy(offset, 0);
        } else {
            if (recyclerView.canScrollVertically(offset)) recyclerView.smoothScrollBy(0, offset);
        }
    }
}
