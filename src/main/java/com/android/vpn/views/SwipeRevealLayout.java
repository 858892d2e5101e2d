/*
 * A ViewGroup that stacks a secondary view under a main view and lets the main view be dragged
 * sideways to reveal it. Measurement and layout place both children against the dragEdge side,
 * updateRects records their closed and open rectangles, and the layout then snaps to the state in
 * isOpen. Touches go to a ViewDragHelper and a gesture detector whose callbacks are built with
 * this layout; static accessors expose its state and pivot values. open and close either animate
 * through the drag helper, continued by computeScroll, or lay the children out directly.
 */
package com.android.vpn.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vpn.R;

/**
 * A layout that can be swiped (dragged) to one side to reveal an additional view.
 */
@SuppressLint("RtlHardcoded")
public class SwipeRevealLayout extends ViewGroup {

    // ==============================================================================================
    // Constants
    // ==============================================================================================

    public static final int DRAG_EDGE_LEFT = 0x1;
    /**
     * Values for dragEdge; the switches below handle only these two, and any other value falls to
     * defaults of 0.
     */
    public static final int DRAG_EDGE_RIGHT = 0x1 << 1;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SAME_LEVEL = 1;

    // ==============================================================================================
    // Fields
    // ==============================================================================================

    public final GestureDetector.OnGestureListener gestureListener;
    /**
     * Created in every constructor before initialize, which hands them to the drag helper and
     * gesture detector.
     */
    public final ViewDragHelper.Callback dragCallback;
    public ViewDragHelper dragHelper;
    public GestureDetectorCompat gestureDetector;
    public EventListener eventListener;

    public View mMainView;
    public View mSecondaryView;

    /**
     * The current rectangles are the closed positions captured after layout; the open rectangles
     * are where the children sit when the panel is open.
     */
    public Rect mainCurrentRect = new Rect();
    public Rect mainOpenRect = new Rect();
    public Rect secondaryCurrentRect = new Rect();
    public Rect secondaryOpenRect = new Rect();

    public int mode = MODE_NORMAL;
    public boolean isOpen = false;
    public volatile boolean isScrolling = false;
    public volatile boolean dragLocked = false;

    // attrs
    public int duration = 300;
    /**
     * When 1, onLayout pushes the secondary view outward by its own width; initialize sets 0
     * whenever XML attributes exist.
     */
    public int needsOffset = 0;
    public int dragEdge = DRAG_EDGE_LEFT;
    /**
     * dragDistance sums horizontal movement since the last ACTION_DOWN; lastX holds the x of the
     * previous intercepted event.
     */
    public float dragDistance = 0;
    public float lastX = -1f;

    // ==============================================================================================
    // Constructors
    // ==============================================================================================

    public SwipeRevealLayout(Context context) {
        super(context);
        gestureListener = new SwipeGestureListener(this);
        dragCallback = new SwipeDragCallback(this);
        initialize(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureListener = new SwipeGestureListener(this);
        dragCallback = new SwipeDragCallback(this);
        initialize(context, attrs);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureListener = new SwipeGestureListener(this);
        dragCallback = new SwipeDragCallback(this);
        initialize(context, attrs);
    }

    // ==============================================================================================
    // Accessors
    // ==============================================================================================

    public static boolean setScrolling(SwipeRevealLayout layout, boolean scrolling) {
        // Returns the value it was given, so callers can set and test the flag in one expression.
        layout.isScrolling = scrolling;
        return scrolling;
    }

    public static int getNeedsOffset(SwipeRevealLayout layout) {
        return layout.needsOffset;
    }

    public static int getMode(SwipeRevealLayout layout) {
        return layout.mode;
    }

    public static EventListener getEventListener(SwipeRevealLayout layout) {
        return layout.eventListener;
    }

    public static boolean getDragLocked(SwipeRevealLayout layout) {
        return layout.dragLocked;
    }

    public static ViewDragHelper getDragHelper(SwipeRevealLayout layout) {
        return layout.dragHelper;
    }

    public static int getDragEdge(SwipeRevealLayout layout) {
        return layout.dragEdge;
    }

    public static Rect getMainCurrentRect(SwipeRevealLayout layout) {
        return layout.mainCurrentRect;
    }

    public static int getDuration(SwipeRevealLayout layout) {
        return layout.duration;
    }

    public static int getHalfwayPivot(SwipeRevealLayout layout) {
        return layout.getHalfwayPivotHorizontal();
    }

    public static int getDistanceToClosestEdge(SwipeRevealLayout layout) {
        return layout.getDistToClosestEdge();
    }

    // ==============================================================================================
    // Public methods
    // ==============================================================================================

    /**
     * Opens the panel to show the secondary view.
     *
     * @param animation If transition should be animated
     */
    public void open(boolean animation) {
        // isOpen is set first because onLayout reapplies it, so a later layout pass keeps the
        // panel open.
        isOpen = true;

        if (animation) {
            dragHelper.smoothSlideViewTo(mMainView, mainOpenRect.left, mainOpenRect.top);
        } else {

            // Aborting stops any running slide, so it cannot move the main view away from the
            // positions set directly below.
            dragHelper.abort();

            mMainView.layout(
                    mainOpenRect.left,
                    mainOpenRect.top,
                    mainOpenRect.right,
                    mainOpenRect.bottom
            );

            mSecondaryView.layout(
                    secondaryOpenRect.left,
                    secondaryOpenRect.top,
                    secondaryOpenRect.right,
                    secondaryOpenRect.bottom
            );
        }

        // Schedules a frame, which calls computeScroll and advances an animated slide.
        ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);

        // The listener is called at once, before an animated slide ends, and also on every layout
        // pass, since onLayout calls open(false) or close(false).
        if (eventListener != null) {
            eventListener.onOpen(this);
        }
    }

    /**
     * Closes the panel (hides the secondary view).
     *
     * @param animation If transition should be animated
     */
    public void close(boolean animation) {
        isOpen = false;

        if (animation) {
            // Closing slides the main view back to mainCurrentRect, the position captured during
            // layout.
            dragHelper.smoothSlideViewTo(mMainView, mainCurrentRect.left, mainCurrentRect.top);
        } else {

            dragHelper.abort();
            mMainView.layout(
                    mainCurrentRect.left,
                    mainCurrentRect.top,
                    mainCurrentRect.right,
                    mainCurrentRect.bottom
            );
            mSecondaryView.layout(
                    secondaryCurrentRect.left,
                    secondaryCurrentRect.top,
                    secondaryCurrentRect.right,
                    secondaryCurrentRect.bottom
            );
        }

        ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);

        if (eventListener != null) {
            eventListener.onClose(this);
        }
    }


    @Override
    public void computeScroll() {
        // continueSettling advances the slide one step; posting another frame while it returns
        // true repeats this until the slide finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void dragLock(Boolean locked) {
        // The boxed parameter is unboxed here, so passing null throws NullPointerException.
        dragLocked = locked;
    }

    public boolean isDragLocked() {
        return dragLocked;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // With two or more children the first is the secondary view and the second the main view;
        // any further children are ignored here. A single child sets only the main view, and
        // onMeasure rejects fewer than two.
        if (getChildCount() >= 2) {
            mSecondaryView = getChildAt(0);
            mMainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mMainView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // While locked, interception falls back to the ViewGroup default and no drag tracking
        // happens.
        if (isDragLocked()) {
            return super.onInterceptTouchEvent(event);
        }

        // Every event is fed to the helper and detector, even when not intercepting, so a drag can
        // start from a touch that began on a child.
        dragHelper.processTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        trackDragDistance(event);

        boolean intercept = isSwipeOnMainView(event);

        boolean settling = dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING;
        boolean idleAfterScrolled = dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && isScrolling;
        // lastX is updated after trackDragDistance so that its delta uses the previous event's x.
        lastX = event.getX();

        // A touch on the main view still within touch slop is left to the children, for example as
        // a click. Otherwise events are taken while a slide is settling, or once the helper is
        // idle after scrolling.
        return !intercept && (settling || idleAfterScrolled);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            int minLeft = getPaddingLeft();
            // Coordinates are relative to this layout, so the bounds use r - l. Example: l = 0, r
            // = 1080, right padding 16 gives maxRight 1064.
            int maxRight = Math.max(r - getPaddingRight() - l, 0);
            int minTop = getPaddingTop();
            int maxBottom = Math.max(b - getPaddingBottom() - t, 0);

            int vChildHeight = child.getMeasuredHeight();
            int vChildWidth = child.getMeasuredWidth();

            boolean matchParentHeight = false;
            boolean matchParentWidth = false;

            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params != null) {
                // After these lines a match-parent child's params hold a fixed pixel size, so
                // later passes no longer treat it as match-parent.
                matchParentHeight = (params.height == ViewGroup.LayoutParams.MATCH_PARENT
                        || params.height == LayoutParams.FILL_PARENT);
                matchParentWidth = (params.width == ViewGroup.LayoutParams.MATCH_PARENT
                        || params.width == ViewGroup.LayoutParams.FILL_PARENT);
            }

            if (matchParentHeight) {
                vChildHeight = maxBottom - minTop;
                params.height = vChildHeight;
            }

            if (matchParentWidth) {
                vChildWidth = maxRight - minLeft;
                params.width = vChildWidth;
            }

            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;

            switch (dragEdge) {
                case DRAG_EDGE_RIGHT:
                    // Right edge: the child is aligned to the right padding edge. Example: width
                    // 1080, no padding, child width 300 gives left 780 and right 1080, with left
                    // clamped to minLeft.
                    left = Math.max(r - vChildWidth - getPaddingRight() - l, minLeft);
                    top = Math.min(getPaddingTop(), maxBottom);
                    right = Math.max(r - getPaddingRight() - l, minLeft);
                    bottom = Math.min(vChildHeight + getPaddingTop(), maxBottom);
                    break;
                case DRAG_EDGE_LEFT:
                    // Left edge: the child starts at the left padding. Example: child width 300,
                    // no padding gives 0 to 300, with right clamped to maxRight.
                    left = Math.min(getPaddingLeft(), maxRight);
                    top = Math.min(getPaddingTop(), maxBottom);
                    right = Math.min(vChildWidth + getPaddingLeft(), maxRight);
                    bottom = Math.min(vChildHeight + getPaddingTop(), maxBottom);
                    break;
            }

            child.layout(left, top, right, bottom);
        }

        if (needsOffset == 1) {
            if (dragEdge == DRAG_EDGE_RIGHT) {
                mSecondaryView.offsetLeftAndRight(mSecondaryView.getWidth());
            } else if (dragEdge == DRAG_EDGE_LEFT) {
                mSecondaryView.offsetLeftAndRight(-mSecondaryView.getWidth());
            }
        }

        // Runs after every child is placed, so the current rectangles hold the closed positions.
        updateRects();

        // Layout has just put the main view in its closed place; this restores the recorded state
        // without animation.
        if (isOpen) {
            open(false);
        } else {
            close(false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() < 2) {
            // Both a secondary and a main view are required; fewer children throw here.
            throw new RuntimeException("Layout must have two children");
        }

        ViewGroup.LayoutParams params = getLayoutParams();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // First pass: measure each child with the parent's specs to find the largest child
            // size.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            maxWidth = Math.max(child.getMeasuredWidth(), maxWidth);
            maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);
        }

        // New specs take the largest child size with the parent's modes, so the second pass
        // measures match-parent children at that size.
        final int widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        final int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMode);

        final int minWidth = MeasureSpec.getSize(widthSpec);
        final int minHeight = MeasureSpec.getSize(heightSpec);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lParams = child.getLayoutParams();

            if (lParams != null) {
                // Match-parent children get the largest size as a minimum, so they fill the space
                // taken by the biggest sibling.
                if (lParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    child.setMinimumHeight(minHeight);
                }

                if (lParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    child.setMinimumWidth(minWidth);
                }
            }

            measureChild(child, widthSpec, heightSpec);

            maxWidth = Math.max(child.getMeasuredWidth(), maxWidth);
            maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);
        }

        // Padding is added only to maxWidth and maxHeight; minWidth and minHeight stay the largest
        // first-pass child size.
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        int finalWidth;
        int finalHeight;

        // EXACTLY uses the largest first-pass child width. AT_MOST takes that width if this layout
        // is match-parent, otherwise the padded width, and caps the result at minWidth. Other
        // modes take the same choice without a cap.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                finalWidth = minWidth;
                break;

            case MeasureSpec.AT_MOST:
                finalWidth = (params.width == ViewGroup.LayoutParams.MATCH_PARENT) ?
                        minWidth : maxWidth;

                finalWidth = finalWidth > minWidth ? minWidth : finalWidth;
                break;

            default:
                finalWidth = (params.width == ViewGroup.LayoutParams.MATCH_PARENT) ?
                        minWidth : maxWidth;
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                finalHeight = minHeight;
                break;

            case MeasureSpec.AT_MOST:
                finalHeight = (params.height == ViewGroup.LayoutParams.MATCH_PARENT) ?
                        minHeight : maxHeight;

                finalHeight = finalHeight > minHeight ? minHeight : finalHeight;
                break;

            default:
                finalHeight = (params.height == ViewGroup.LayoutParams.MATCH_PARENT) ?
                        minHeight : maxHeight;
                break;
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        // The key must match the one written in onSaveInstanceState. Only the superclass state is
        // kept; the bundle holds no open or drag state.
        Parcelable superState = bundle.getParcelable("saved_instance_state_parcelable");
        super.onRestoreInstanceState(superState);
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("saved_instance_state_parcelable", superState);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so that this view keeps receiving the rest of the gesture.
        gestureDetector.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    // ==============================================================================================
    // Private methods
    // ==============================================================================================

    public final void initialize(Context context, AttributeSet attrs) {

        // Without XML attributes the defaults stay: left edge and normal mode. With attributes
        // only dragEdge is read from XML, and mode becomes same-level while needsOffset and
        // duration are fixed.
        if (attrs != null
                && context != null) {

            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.SwipeRevealLayout,
                    0,
                    0
            );

            dragEdge = attributes.getInteger(R.styleable.SwipeRevealLayout_dragEdge, DRAG_EDGE_LEFT);
            needsOffset = 0;
            duration = 300;
            mode = MODE_SAME_LEVEL;

        }

        // A sensitivity of 1.0f keeps the helper's standard touch slop, which exceedsTouchSlop
        // compares against.
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);

        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    public final boolean isSwipeOnMainView(MotionEvent e) {
        // A touch counts as a tap on the main view when it lies inside the view's bounds and the
        // accumulated drag distance is still below touch slop.
        return isTouchOnMainView(e)
                && !exceedsTouchSlop();
    }

    public final boolean isTouchOnMainView(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        // Bounds are inclusive on all four sides.
        boolean withRangeOfView = mMainView.getTop() <= y && y <= mMainView.getBottom();
        boolean withRectOfView = mMainView.getLeft() <= x && x <= mMainView.getRight();

        return withRangeOfView && withRectOfView;
    }

    /**
     * Returns how far the main view is from the nearer of its closed position and its fully open
     * pivot. Example (left edge): closed left 0, secondary width 200, main left 150 gives min(150,
     * 50) = 50.
     */
    private int getDistToClosestEdge() {

        switch (dragEdge) {

            case DRAG_EDGE_LEFT:

                int pivotRight = mainCurrentRect.left + mSecondaryView.getWidth();
                return Math.min(
                        mMainView.getLeft() - mainCurrentRect.left,
                        pivotRight - mMainView.getLeft()
                );

            case DRAG_EDGE_RIGHT:

                int pivotLeft = mainCurrentRect.right - mSecondaryView.getWidth();
                return Math.min(
                        mMainView.getRight() - pivotLeft,
                        mainCurrentRect.right - mMainView.getRight()
                );

            default:
                return 0;
        }
    }

    /**
     * Returns the midpoint of the reveal distance, using integer division. Example: left edge with
     * left 0 and secondary width 200 gives 100; right edge with right 1080 gives 980.
     */
    private int getHalfwayPivotHorizontal() {
        if (dragEdge == DRAG_EDGE_LEFT) {
            return mainCurrentRect.left + mSecondaryView.getWidth() / 2;
        } else {
            return mainCurrentRect.right - mSecondaryView.getWidth() / 2;
        }
    }

    /**
     * When open, the main view is shifted by the secondary view's width toward the side away from
     * the drag edge. Example: left edge, closed left 0, width 200 gives open left 200.
     */
    private int getMainOpenLeft() {
        switch (dragEdge) {
            case DRAG_EDGE_LEFT:
                return mainCurrentRect.left + mSecondaryView.getWidth();

            case DRAG_EDGE_RIGHT:
                return mainCurrentRect.left - mSecondaryView.getWidth();

            default:
                return 0;
        }
    }

    private int getMainOpenTop() {
        switch (dragEdge) {
            case DRAG_EDGE_LEFT:
                return mainCurrentRect.top;

            case DRAG_EDGE_RIGHT:
                return mainCurrentRect.top;

            default:
                return 0;
        }
    }

    /**
     * The secondary view's open position equals its current one, so only the main view moves when
     * opening.
     */
    private int getSecOpenLeft() {
        return secondaryCurrentRect.left;
    }

    private int getSecOpenTop() {
        return secondaryCurrentRect.top;
    }

    public final void updateRects() {
        mainCurrentRect.set(mMainView.getLeft(), mMainView.getTop(), mMainView.getRight(), mMainView.getBottom());
        secondaryCurrentRect.set(mSecondaryView.getLeft(), mSecondaryView.getTop(), mSecondaryView.getRight(), mSecondaryView.getBottom());
        // Each open rectangle keeps its view's current size at the shifted position.
        mainOpenRect.set(getMainOpenLeft(), getMainOpenTop(), getMainOpenLeft() + mMainView.getWidth(), getMainOpenTop() + mMainView.getHeight());
        secondaryOpenRect.set(getSecOpenLeft(), getSecOpenTop(), getSecOpenLeft() + mSecondaryView.getWidth(), getSecOpenTop() + mSecondaryView.getHeight());
    }

    public final boolean exceedsTouchSlop() {
        float touchSlop = dragHelper.getTouchSlop();
        // The comparison is inclusive, so a drag of exactly touch slop counts as exceeding it.
        return dragDistance >= touchSlop;
    }

    public final void trackDragDistance(MotionEvent event) {
        // ACTION_DOWN starts a new gesture, so the sum resets and no movement is added for this
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragDistance = 0f;
            return;
        }

        float x = event.getX();
        // The absolute value makes back-and-forth motion accumulate. Example: x moving 0 to 10 to
        // 4 adds 10 + 6 = 16.
        float dx = Math.abs(x - lastX);
        dragDistance += dx;
    }

    // ==============================================================================================
    // Event listeners
    // ==============================================================================================

    public interface EventListener {
        /**
         * onOpen and onClose are called from open and close, whether animated or not, including
         * during layout passes.
         */
        void onClose(SwipeRevealLayout view);

        void onOpen(SwipeRevealLayout view);

        void onScroll(SwipeRevealLayout view);
    }
}
