/*
 * Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, JitPack/JCenter only,
 * not served): lays the adapter's items out as a stack - the card at the top position in
 * front, up to visibleCount cards behind it, each further one shifted by the translation
 * interval (dp) towards StackFrom and scaled by the scale interval - and moves the top card as
 * the user drags it. A card swiped away advances the top position; the listener hears about
 * dragging, swipes, cancels and cards appearing and disappearing.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private int topPosition;
    private int announcedTop = -1;
    private View topView;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        topView = null;
        int count = state.getItemCount();
        if (topPosition >= count) {
            return;
        }
        int last = Math.min(count, topPosition + visibleCount) - 1;
        float density = context.getResources().getDisplayMetrics().density;
        // Back cards first, so the top card is drawn last, in front.
        for (int position = last; position >= topPosition; position--) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int left = getPaddingLeft();
            int top = getPaddingTop();
            layoutDecoratedWithMargins(child, left, top, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int depth = position - topPosition;
            // Cards behind the top one shrink by scaleInterval raised to their depth (0.95, then
            // 0.9025 at the default). CardStackView shrinks them linearly instead, by 1 - depth ×
            // (1 - scaleInterval), which gives 0.95, then 0.90.
            float scale = (float) Math.pow(scaleInterval, depth);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setRotation(0f);
            child.setTranslationX(stackFrom == StackFrom.Left ? -depth * translationInterval * density
                    : stackFrom == StackFrom.Right ? depth * translationInterval * density : 0f);
            child.setTranslationY(stackFrom == StackFrom.Top ? -depth * translationInterval * density
                    : stackFrom == StackFrom.Bottom ? depth * translationInterval * density : 0f);
            if (depth == 0) {
                topView = child;
            }
        }
        if (topView != null && announcedTop != topPosition && listener != null) {
            announcedTop = topPosition;
            listener.onCardAppeared(topView, topPosition);
        }
    }

    boolean canDragTopCard() {
        return topView != null && swipeableMethod.canSwipeManually();
    }

    void dragTopCard(float dx, float dy) {
        if (topView == null) {
            return;
        }
        float x = canScrollHorizontal ? dx : 0f;
        float y = canScrollVertical ? dy : 0f;
        topView.setTranslationX(x);
        topView.setTranslationY(y);
        topView.setRotation(maxDegree * x / Math.max(1, getWidth()));
        if (listener != null) {
            listener.onCardDragging(directionOf(x, y), ratioOf(x, y));
        }
    }

    void releaseTopCard(float dx, float dy) {
        if (topView == null) {
            return;
        }
        float x = canScrollHorizontal ? dx : 0f;
        float y = canScrollVertical ? dy : 0f;
        Direction direction = directionOf(x, y);
        if (ratioOf(x, y) >= swipeThreshold && directions.contains(direction)) {
            final View gone = topView;
            final int position = topPosition;
            topPosition++;
            gone.setTranslationX(direction == Direction.Left ? -2f * getWidth() : direction == Direction.Right ? 2f * getWidth() : x);
            gone.setTranslationY(direction == Direction.Top ? -2f * getHeight() : direction == Direction.Bottom ? 2f * getHeight() : y);
            if (listener != null) {
                listener.onCardSwiped(direction);
                listener.onCardDisappeared(gone, position);
            }
            requestLayout();
        } else {
            topView.setTranslationX(0f);
            topView.setTranslationY(0f);
            topView.setRotation(0f);
            if (listener != null) {
                listener.onCardCanceled();
            }
        }
    }

    private Direction directionOf(float x, float y) {
        if (Math.abs(x) >= Math.abs(y)) {
            return x < 0 ? Direction.Left : Direction.Right;
        }
        return y < 0 ? Direction.Top : Direction.Bottom;
    }

    private float ratioOf(float x, float y) {
        float rx = Math.abs(x) / Math.max(1, getWidth());
        float ry = Math.abs(y) / Math.max(1, getHeight());
        return Math.min(1f, Math.max(rx, ry));
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setTopPosition(int topPosition) {
        this.topPosition = topPosition;
        requestLayout();
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        if (visibleCount < 1) {
            throw new IllegalArgumentException("VisibleCount must be greater than 0.");
        }
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        // A negative interval is kept without a check, unlike CardStackView, which throws
        // IllegalArgumentException for values below 0.
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        // A negative value is kept without a check, unlike CardStackView, which throws
        // IllegalArgumentException for values below 0.
        this.scaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        // Any value is kept, unlike CardStackView, which throws IllegalArgumentException for a
        // threshold outside 0 to 1.
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        // Any value is kept, unlike CardStackView, which throws IllegalArgumentException outside
        // -90 to 90 degrees.
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }
}
