/*
 * Receives the events of SwipeRevealLayout's GestureDetector. onDown resets the scrolling flag and
 * the disallow state, while scroll and fling set the flag through the layout's static setter.
 * During a scroll, the listener checks getDistanceToClosestEdge until the distance reaches the
 * threshold. From then on it keeps telling the parent not to intercept until the next onDown.
 */
package com.android.vpn.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * Gesture listener of SwipeRevealLayout. It marks the layout as scrolling once a scroll or fling
 * starts, and keeps the parent (for example a list) from taking the gesture over once the main
 * view has left its rest positions.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Distance, in dp, the main view must be away from both rest positions before the parent is
     * asked not to intercept.
     */
    private static final int MIN_DIST_REQUEST_DISALLOW_PARENT_DP = 1;

    private final SwipeRevealLayout layout;
    /**
     * For example, density 3 gives 3 px.
     */
    private final int minDistRequestDisallowParent;
    private boolean hasDisallowed = false;

    public SwipeGestureListener(SwipeRevealLayout layout) {
        this.layout = layout;
        float density = layout.getResources().getDisplayMetrics().density;
        this.minDistRequestDisallowParent = (int) (MIN_DIST_REQUEST_DISALLOW_PARENT_DP * density);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new gesture starts: not scrolling yet, and the parent may intercept again.
        SwipeRevealLayout.setScrolling(layout, false);
        hasDisallowed = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        SwipeRevealLayout.setScrolling(layout, true);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        SwipeRevealLayout.setScrolling(layout, true);

        ViewParent parent = layout.getParent();
        if (parent != null) {
            // Once disallowed, it stays so for the rest of the gesture.
            if (!hasDisallowed) {
                hasDisallowed = SwipeRevealLayout.getDistanceToClosestEdge(layout) >= minDistRequestDisallowParent;
            }
            // This is called on every scroll step. It passes false until the threshold is reached,
            // so the parent may still intercept small early movements.
            parent.requestDisallowInterceptTouchEvent(hasDisallowed);
        }

        return false;
    }
}
