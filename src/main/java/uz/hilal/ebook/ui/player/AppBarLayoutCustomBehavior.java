/*
 * Extends the AppBarLayout behavior with two switches: one decides whether touches reaching the
 * app bar are intercepted, the other blocks dragging it. Both constructors install a drag callback
 * that reads lockAppBar on every check, so lockAppBar and unlockAppBar take effect at once without
 * registering anything again.
 */
package uz.hilal.ebook.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutCustomBehavior extends AppBarLayout.Behavior {

    /**
     * Both start false, so by default touches are not intercepted and dragging is allowed.
     */
    private boolean setIntercept=false,lockAppBar=false;
    DragCallback mDragCallback;
    public AppBarLayoutCustomBehavior() {

        mDragCallback=new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return !lockAppBar;
            }
        };
        setDragCallback(mDragCallback);

    }

    public AppBarLayoutCustomBehavior(Context c, AttributeSet a) {
        super(c, a);

        mDragCallback=new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return !lockAppBar;
            }
        };
        setDragCallback(mDragCallback);

    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // The parent's handling still runs, but its return value is discarded and only
        // setIntercept decides whether the event is taken.
        super.onInterceptTouchEvent(parent, child, ev);
        return setIntercept;
    }

    public void setInterceptTouchEvent(boolean set) {
        setIntercept = set;
    }

    public void lockAppBar(){
        lockAppBar=true;
    }
    public void unlockAppBar(){
        lockAppBar=false;
    }



}
