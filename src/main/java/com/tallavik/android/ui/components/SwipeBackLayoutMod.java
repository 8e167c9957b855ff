/*
 * Lets the user drag the screen content away from one edge and dismiss the activity. When a drag
 * edge is set and there is a first child, touches go to a ViewDragHelper whose DragCallback lets
 * the child move only along that edge's axis and in its direction. On release the child settles
 * either back to 0 or fully off-screen. computeScroll advances the settle one frame at a time, and
 * once the settle ends with mFinishing set it finishes the activity. The dragged child is cached
 * on first use.
 */
package com.tallavik.android.ui.components;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Lets the user dismiss the screen by dragging its content away from one edge. With no drag edge
 * (null) dragging is off. Released past a third of the way, the content slides out and the
 * activity finishes; otherwise it springs back.
 */
public class SwipeBackLayoutMod extends FrameLayout {

    public enum DragEdge {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }

    private DragEdge mDragEdge;
    private final ViewDragHelper mDragHelper;
    private View mTarget;
    private boolean mFinishing;

    public SwipeBackLayoutMod(Context context) {
        this(context, null);
    }

    public SwipeBackLayoutMod(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 1f uses the helper's normal touch slop.
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
    }

    public DragEdge getDragEdge() {
        return mDragEdge;
    }

    private View target() {
        // The first child is cached on first use, so a child that is added or replaced later is
        // not picked up.
        if (mTarget == null && getChildCount() > 0) {
            mTarget = getChildAt(0);
        }
        return mTarget;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With no edge or no child, touches get plain FrameLayout handling.
        if (mDragEdge == null || target() == null) {
            return super.onInterceptTouchEvent(event);
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragEdge == null || target() == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper sees
        // every move and the final up.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the child one step and returns true while it is still moving;
        // invalidating asks for another computeScroll on the next frame.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (mFinishing) {
            // The settle has ended after a release past the threshold, so the activity is
            // finished, with no window animation on top of the slide.
            Activity activity = activity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    private Activity activity() {
        Context context = getContext();
        // A view's context can be a wrapper around the activity, so the chain of base contexts is
        // walked; without an activity the result is null and nothing is finished.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == target() && mDragEdge != null;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (mDragEdge == DragEdge.TOP) {
                // The content moves down from the top: top is kept in 0..height, so with height
                // 1000 a top of -50 gives 0 and a top of 1200 gives 1000.
                return Math.max(0, Math.min(top, getHeight()));
            }
            if (mDragEdge == DragEdge.BOTTOM) {
                // The content moves up: top is kept in -height..0.
                return Math.min(0, Math.max(top, -getHeight()));
            }
            // For a horizontal edge the child never moves vertically.
            return 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (mDragEdge == DragEdge.LEFT) {
                return Math.max(0, Math.min(left, getWidth()));
            }
            if (mDragEdge == DragEdge.RIGHT) {
                return Math.min(0, Math.max(left, -getWidth()));
            }
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // Only the axis of the edge gets a drag range, and the other axis reports 0.
            return mDragEdge == DragEdge.TOP || mDragEdge == DragEdge.BOTTOM ? getHeight() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mDragEdge == DragEdge.LEFT || mDragEdge == DragEdge.RIGHT ? getWidth() : 0;
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int left = 0;
            int top = 0;
            boolean vertical = mDragEdge == DragEdge.TOP || mDragEdge == DragEdge.BOTTOM;
            // Only the distance moved decides; the release velocities are not used.
            int moved = vertical ? Math.abs(child.getTop()) : Math.abs(child.getLeft());
            int range = vertical ? getHeight() : getWidth();
            // With width 900, range / 3 is 300: a left of 350 finishes, and for LEFT the child
            // settles at 900, while a left of 250 springs back to 0. Exactly 300 springs back.
            if (moved > range / 3) {
                mFinishing = true;
                if (mDragEdge == DragEdge.TOP) {
                    top = getHeight();
                } else if (mDragEdge == DragEdge.BOTTOM) {
                    top = -getHeight();
                } else if (mDragEdge == DragEdge.LEFT) {
                    left = getWidth();
                } else {
                    left = -getWidth();
                }
            }
            mDragHelper.settleCapturedViewAt(left, top);
            postInvalidateOnAnimation();
        }
    }
}
