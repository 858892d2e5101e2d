/*
 * Decides, for SwipeRevealLayout's ViewDragHelper, which view moves, how far it moves and where it
 * settles. It reads the layout's drag edge, lock flag, mode and pivot through SwipeRevealLayout's
 * static accessors. It moves only the main view and calls layout.open or layout.close on release.
 * Position changes are passed on to the secondary view in same-level mode, and to the layout's
 * EventListener while a finger drags.
 */
package com.android.vpn.views;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Drag callback of SwipeRevealLayout. Only the main view is ever dragged, and only horizontally
 * between its closed position and the position that reveals the whole secondary view. On release
 * the main view settles open or closed, by fling direction or else by the halfway pivot.
 */
public class SwipeDragCallback extends ViewDragHelper.Callback {

    /**
     * Fling speed, in dp per second, above which the release direction decides the end state.
     */
    private static final int MIN_FLING_VELOCITY_DP = 300;

    private final SwipeRevealLayout layout;
    /**
     * Converted to pixels once, at construction. For example, density 2.0 gives 600 px/s.
     */
    private final int minFlingVelocity;

    public SwipeDragCallback(SwipeRevealLayout layout) {
        this.layout = layout;
        float density = layout.getResources().getDisplayMetrics().density;
        this.minFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * density);
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // A locked layout refuses every capture, so nothing moves.
        if (SwipeRevealLayout.getDragLocked(layout)) {
            return false;
        }

        // A touch on either child drags the main view. Capturing it directly means the helper
        // does not capture the touched child itself, hence false.
        SwipeRevealLayout.getDragHelper(layout).captureChildView(layout.mMainView, pointerId);
        return false;
    }

    @Override
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        if (SwipeRevealLayout.getDragLocked(layout)) {
            return;
        }

        // A drag starting at the edge on the secondary view's side pulls the main view open.
        int dragEdge = SwipeRevealLayout.getDragEdge(layout);
        // An edge drag from the opposite side matches neither case and is ignored, so it cannot
        // open the view.
        boolean fromLeft = dragEdge == SwipeRevealLayout.DRAG_EDGE_LEFT
                && edgeFlags == ViewDragHelper.EDGE_LEFT;
        boolean fromRight = dragEdge == SwipeRevealLayout.DRAG_EDGE_RIGHT
                && edgeFlags == ViewDragHelper.EDGE_RIGHT;

        if (fromLeft || fromRight) {
            SwipeRevealLayout.getDragHelper(layout).captureChildView(layout.mMainView, pointerId);
        }
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // This rect serves as the closed position, and both bounds are measured from it. For
        // example, closed.left 0 and a secondary width of 200 allow 0..200 for the left edge and
        // -200..0 for the right edge.
        Rect closed = SwipeRevealLayout.getMainCurrentRect(layout);
        int range = layout.mSecondaryView.getWidth();

        switch (SwipeRevealLayout.getDragEdge(layout)) {
            case SwipeRevealLayout.DRAG_EDGE_LEFT:
                // Closed at the left, open one secondary width to the right.
                return Math.max(Math.min(left, closed.left + range), closed.left);

            case SwipeRevealLayout.DRAG_EDGE_RIGHT:
                // Closed at the left, open one secondary width to the left.
                return Math.max(Math.min(left, closed.left), closed.left - range);

            default:
                // An unknown drag edge keeps the view where it is.
                return child.getLeft();
        }
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // The main view never moves vertically.
        return child.getTop();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // A non-zero range lets the helper treat the view as horizontally draggable and scale its
        // settle duration.
        return layout.mSecondaryView.getWidth();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        // The fling checks come first, so a fast release wins over the position. For example, at
        // density 2 an xvel of 700 counts as a right fling.
        boolean flingRight = xvel >= minFlingVelocity;
        boolean flingLeft = xvel <= -minFlingVelocity;
        int pivot = SwipeRevealLayout.getHalfwayPivot(layout);

        switch (SwipeRevealLayout.getDragEdge(layout)) {
            case SwipeRevealLayout.DRAG_EDGE_LEFT:
                // The main view opens to the right.
                if (flingRight) {
                    layout.open(true);
                } else if (flingLeft) {
                    layout.close(true);
                } else if (layout.mMainView.getLeft() < pivot) {
                    layout.close(true);
                } else {
                    layout.open(true);
                }
                break;

            case SwipeRevealLayout.DRAG_EDGE_RIGHT:
                // The main view opens to the left.
                if (flingRight) {
                    layout.close(true);
                } else if (flingLeft) {
                    layout.open(true);
                } else if (layout.mMainView.getRight() < pivot) {
                    layout.open(true);
                } else {
                    layout.close(true);
                }
                // Any other edge value starts no settle, and the view stays where it was released.
                break;
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        // In same-level mode a secondary view laid out beside the main view moves with it.
        if (SwipeRevealLayout.getMode(layout) == SwipeRevealLayout.MODE_SAME_LEVEL
                && SwipeRevealLayout.getNeedsOffset(layout) == 1) {
            // dx is the shift the helper just applied to the main view, so the secondary view
            // keeps its distance from it.
            layout.mSecondaryView.offsetLeftAndRight(dx);
        }

        // Only a move by the finger is reported as a scroll, not the settling after a release.
        SwipeRevealLayout.EventListener listener = SwipeRevealLayout.getEventListener(layout);
        if (listener != null
                && SwipeRevealLayout.getDragHelper(layout).getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            listener.onScroll(layout);
        }

        // Redraws on the next animation frame so the moved views show.
        ViewCompat.postInvalidateOnAnimation(layout);
    }
}
