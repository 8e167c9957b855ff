/*
 * A RecyclerView that settles which view handles a touch gesture when it sits inside another
 * scrolling parent. On every down event it asks the parent not to intercept. On each move it
 * compares the change in x and y since the previous event, and it lets the parent intercept again
 * once the step is more vertical than horizontal. The two fields carry the previous coordinates
 * from one event to the next.
 */
package com.daltanor.cortex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalChildRecyclerView extends RecyclerView {

    /**
     * Previous event position, overwritten after every event, so the first move is measured from
     * the down point.
     */
    private int mLastX = 0;
    private int mLastY = 0;

    public HorizontalChildRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HorizontalChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the parent from intercepting touches from the start of a gesture,
     * and hands them back to the parent once a move is more vertical than horizontal.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastX;
                int deltaY = y - mLastY;
                // Ties keep the parent blocked: dx=4, dy=4 does nothing, while dx=3, dy=5 releases
                // it. Once released, only a new down event blocks the parent again.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        mLastX = x;
        mLastY = y;
        return super.dispatchTouchEvent(event);
    }

}
