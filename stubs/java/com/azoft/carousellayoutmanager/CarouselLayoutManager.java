// Stand-in for the carousel layout manager (not served): a LinearLayoutManager (horizontal or vertical) that, after
// each layout and scroll, lets a PostLayoutListener transform every child by its distance from the centre and tells
// the selection listeners when the item nearest the centre changes. The ends of the list are not joined into a
// circle, and maxVisibleItems is kept but does not limit the layout.
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends LinearLayoutManager {
    public static final int INVALID_POSITION = RecyclerView.NO_POSITION;

    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();
    private PostLayoutListener postLayoutListener;
    private int maxVisibleItems;
    private int centerItemPosition = INVALID_POSITION;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        super(null, orientation, false);
    }

    public void setPostLayoutListener(PostLayoutListener listener) {
        postLayoutListener = listener;
        requestLayout();
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        afterMove();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = super.scrollHorizontallyBy(dx, recycler, state);
        afterMove();
        return moved;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int moved = super.scrollVerticallyBy(dy, recycler, state);
        afterMove();
        return moved;
    }

    /** Signed distance in pixels from the centre of the list to the centre of the child nearest it; 0 if none. */
    int offsetToCenter() {
        View child = centerChild();
        return child == null ? 0 : childCenter(child) - listCenter();
    }

    private void afterMove() {
        int center = listCenter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            if (postLayoutListener != null && size > 0) {
                postLayoutListener.transformChild(child, (childCenter(child) - center) / (float) size, getOrientation());
            }
        }
        View centerChild = centerChild();
        int position = centerChild == null ? INVALID_POSITION : getPosition(centerChild);
        if (position != centerItemPosition) {
            centerItemPosition = position;
            for (OnCenterItemSelectionListener l : new ArrayList<>(selectionListeners)) l.onCenterItemChanged(position);
        }
    }

    private View centerChild() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - listCenter());
            if (distance < bestDistance) {
                best = child;
                bestDistance = distance;
            }
        }
        return best;
    }

    private int childCenter(View child) {
        return getOrientation() == HORIZONTAL
                ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
    }

    private int listCenter() {
        return getOrientation() == HORIZONTAL
                ? (getPaddingLeft() + getWidth() - getPaddingRight()) / 2
                : (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
    }

    public interface OnCenterItemSelectionListener {
        /** adapterPosition is INVALID_POSITION when the list is empty. */
        void onCenterItemChanged(int adapterPosition);
    }

    public interface PostLayoutListener {
        /** itemPositionToCenterDiff: distance of the child's centre from the list's centre, in child sizes. */
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }
}
