/*
 * Snaps a horizontal or vertical RecyclerView carousel so items settle at fixed offsets, leaving
 * part of a neighbouring item (the peek) visible, with support for a reversed layout. A fling
 * faster than the RecyclerView's minimum fling velocity goes to onFling. That picks a target at
 * most one item away through findTargetSnapPosition and starts a slowed smooth scroll to it. When
 * a scroll settles, the base SnapHelper asks findSnapView for the item to align and
 * calculateDistanceToFinalSnap for the pixels left to scroll.
 */
package com.daltanor.cortex.widget;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ページスナップ用のヘルパー
 */
public class CarouselSnapHelper extends LinearSnapHelper {
    /**
     * When true, items align to the right edge instead of the left, both in the fling scroller and
     * in the settle offsets.
     */
    private boolean isReversed;
    /**
     * Pixel width of the peek; three quarters of it offsets each settle position.
     */
    private int peekWidth;

    /**
     * Supplies the layout manager, adapter, context and minimum fling velocity used by onFling and
     * snapFromFling.
     */
    private RecyclerView recyclerView;

    /**
     * Created on first request by the getters and reused afterwards; null until then.
     */
    @Nullable private OrientationHelper verticalHelper;
    @Nullable private OrientationHelper horizontalHelper;

    public CarouselSnapHelper(RecyclerView recyclerView, int peekWidth, boolean isReversed) {
        this.recyclerView = recyclerView;
        this.peekWidth = peekWidth;
        this.isReversed = isReversed;
    }

    /**
     * Picks the item to align from the first attached child, not the child nearest the centre. If
     * the last adapter item is fully visible, the last child is chosen. Otherwise the second child
     * is chosen once the first child's centre passes the leading edge: 0, or the width when
     * reversed. Example: a first child starting at -120 with size 200 has its centre at -20, so
     * the second child is returned.
     */
    @Nullable
    private View findCenterView(RecyclerView.LayoutManager manager, OrientationHelper helper) {
        int childCount = manager.getChildCount();
        if (childCount < 1) {
            return null;
        }

        View firstView = manager.getChildAt(0);
        int length = helper.getDecoratedMeasurement(firstView);
        // Doubling half the measurement gives back the same integer, so this equals length.
        int firstViewSize = (int)(2 * (length / 2.0));
        int firstViewStart = helper.getDecoratedStart(firstView);

        int firstViewCenterX = firstViewStart + firstViewSize / 2;

        // Requires a LinearLayoutManager; the cast fails for any other manager.
        int scrollerX = ((LinearLayoutManager)manager).findLastCompletelyVisibleItemPosition();
        if(scrollerX == manager.getItemCount() -1)
        {
            return manager.getChildAt(childCount - 1);
        }
        else if(isReversed)
        {
            return firstViewCenterX >= manager.getWidth() ? manager.getChildAt(1) : firstView;
        }else
            return firstViewCenterX <= 0 ? manager.getChildAt(1) : firstView;
    }

    /**
     * Estimates one item's pixel size from the attached children with the lowest and highest
     * positions. It takes the span from the smaller start to the larger end and divides it by the
     * inclusive position count. Example: positions 3 to 5 with starts 0 and 600 and ends 300 and
     * 900 give 900 / 3 = 300. Returns 1 when nothing usable is attached or the span is zero, so no
     * division by zero occurs.
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager manager, OrientationHelper helper) {
        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;

        int childCount = manager.getChildCount();
        if (childCount == 0) {
            return 1.0F;
        }

        for (int i = 0; i < childCount; i++) {
            View child = manager.getChildAt(i);
            int pos = manager.getPosition(child);
            if (pos != RecyclerView.NO_POSITION) {
                if (pos < minPos) {
                    minPos = pos;
                    minPosView = child;
                }

                if (pos > maxPos) {
                    maxPos = pos;
                    maxPosView = child;
                }
            }
        }

        if(minPosView == null || maxPosView == null)
            return 1.0F;

        int minPosStart = helper.getDecoratedStart(minPosView);
        int maxPosStart = helper.getDecoratedStart(maxPosView);

        int distance = Math.min(minPosStart, maxPosStart);
        int minPosEnd = helper.getDecoratedEnd(minPosView);
        int maxPosEnd = helper.getDecoratedEnd(maxPosView);

        int distanceBetweenEdges = Math.max(minPosEnd, maxPosEnd) - distance;
        if(distanceBetweenEdges == 0)
            return 1.0F;
        else
            return distanceBetweenEdges * 1.0F / (float)(maxPos - minPos + 1);
    }

    /**
     * Converts velocity into a jump of -1, 0 or 1 items. The fling distance is divided by the item
     * size, rounded away from zero and clamped. Example: 900 px at 300 px per item gives ceil(3) =
     * 3, clamped to 1. A distance of -50 px gives floor(-0.17) = -1, and 0 px gives 0.
     */
    private int estimateNextPositionDiffForFling(RecyclerView.LayoutManager manager, OrientationHelper helper, int velocityX, int velocityY) {
        int[] distances = this.calculateScrollDistance(velocityX, velocityY);
        float distancePerChild = this.computeDistancePerChild(manager, helper);
        if(distancePerChild <= 0.0F) {
            return 0;
        } else {
            // Callers pass 0 for the other axis, so this is the measured axis.
            int distance = Math.abs(distances[0]) > Math.abs(distances[1])?distances[0]:distances[1];
            return (int)(distance > 0?Math.min(Math.ceil((double)((float)distance / distancePerChild)), 1.0D):Math.max(Math.floor((double)((float)distance / distancePerChild)), -1.0D));
        }
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Returns false, so the RecyclerView performs its normal fling, when the manager gives no
     * scroll vectors or no target is found.
     */
    private boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this.recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // LinearSmoothScroller's speed is milliseconds per pixel, so doubling it makes the
                // snap scroll take twice as long.
                return super.calculateSpeedPerPixel(displayMetrics) * 2.0F;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return isReversed ? SNAP_TO_END : SNAP_TO_START;
            }
        };
        int targetPosition = this.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return true;
    }

    /**
     * Returns the pixels left to scroll on each axis; positive values move toward later content.
     * When more than one child is attached, the last child is aligned to the edge without the peek
     * offset. Any other target's start is placed 0.75 × peekWidth from the left, or its end that
     * far from the right when reversed. Example: peekWidth 40 gives 30, so a start at 230 yields
     * 200, leaving the item at x = 30.
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[]{0, 0};
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helperHor = getHorizontalHelper(layoutManager);
            // レイアウト済み且つ scrollターゲットが最後の要素の場合は
            // 最後が正しい位置になるようにscrollする
            if(layoutManager.getChildCount() > 1 && targetView.equals(layoutManager.getChildAt(layoutManager.getChildCount() - 1)))
            {
                if(isReversed)
                {
                    out[0] = helperHor.getDecoratedEnd(targetView) - layoutManager.getWidth();
                }
                else
                {
                    out[0] = helperHor.getDecoratedEnd(targetView);
                }

            }else {
                    // peek幅の0.75倍だけ位置を補正する
                    if(isReversed) {
                        out[0] = helperHor.getDecoratedEnd(targetView) - layoutManager.getWidth() + (int) (peekWidth * 0.75f);
                    }else{
                        out[0] = helperHor.getDecoratedStart(targetView) - (int) (peekWidth * 0.75f);
                    }
            }
        }

        if (layoutManager.canScrollVertically()) {
            OrientationHelper helperVert = getVerticalHelper(layoutManager);

            // Vertical scrolling uses no peek offset.
            if(layoutManager.getChildCount() > 1 && targetView.equals(layoutManager.getChildAt(layoutManager.getChildCount() - 1)))
            {
                out[1] = helperVert.getDecoratedEnd(targetView);
            }else {
                out[1] = helperVert.getDecoratedStart(targetView);
            }
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        } else if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        }
        return null;
    }

    /**
     * Returns the position one item before or after the current snap view in the fling direction.
     * It returns NO_POSITION when it cannot tell or the fling is too short to move an item.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(currentView);

        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }


        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        int endBoundary = itemCount - 1;
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(endBoundary);
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION;
        }


        int deltaJumpX = 0;
        if (layoutManager.canScrollHorizontally()) {
            deltaJumpX = estimateNextPositionDiffForFling(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0);
            // A negative x toward the last item means later items lie to the left, so the sign is
            // flipped to stay in position terms.
            if (vectorForEnd.x < 0) {
                deltaJumpX = -deltaJumpX;
            }
        }

        int deltaJumpY = 0;
        if (layoutManager.canScrollVertically()) {
            deltaJumpY = estimateNextPositionDiffForFling(layoutManager, getVerticalHelper(layoutManager), 0, velocityY);
            if (vectorForEnd.y < 0) {
                deltaJumpY = -deltaJumpY;
            }
        }


        // If both axes scroll, the vertical jump wins.
        int deltaJump = deltaJumpX;
        if (layoutManager.canScrollVertically()) {
            deltaJump = deltaJumpY;
        }
        if (deltaJump == 0) {
            return RecyclerView.NO_POSITION;
        }

        // Clamped to 0..itemCount-1, so a jump of -1 from position 0 stays at 0.
        int targetPos = currentPosition + deltaJump;
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = endBoundary;
        }

        return targetPos;
    }

    /**
     * Consumes the fling only when a velocity component exceeds the minimum and a snap scroll
     * starts; the && skips snapFromFling for slower flings.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        final int minFlingVelocity = recyclerView.getMinFlingVelocity();
        return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity) &&
                snapFromFling(layoutManager, velocityX, velocityY);
    }
}
