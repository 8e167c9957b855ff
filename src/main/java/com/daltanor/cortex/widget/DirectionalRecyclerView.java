/*
 * A RecyclerView that settles drag direction early. Vertical drags beyond a small threshold are
 * intercepted, while horizontal drags beyond it are left to the children. The start point is
 * recorded on touch down and compared on each move.
 */
package com.daltanor.cortex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class DirectionalRecyclerView extends RecyclerView {
    private static final int DP_THRESHOLD = 3;
    /**
     * Static, so it is shared by all instances and overwritten by each constructor with the latest
     * context's density.
     */
    private static float LOCK_THRESHOLD;
    private float startX;
    private float startY;

    public DirectionalRecyclerView(Context context) {
        super(context);
        findThreshold(context);
    }

    private void findThreshold(Context context) {
        // The threshold is three density-independent pixels; with density 2.0, it is 6.0 pixels.
        LOCK_THRESHOLD = (float) (((double) context.getResources().getDisplayMetrics().density) * 3.0d);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; other actions go straight to the default
        // handling.
        if (action == 0) {
            this.startX = motionEvent.getX();
            this.startY = motionEvent.getY();
        } else if (action == 2) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Horizontal movement past the threshold is left to children, vertical movement is taken over
            if (Math.abs(x - this.startX) > LOCK_THRESHOLD) {
                return false;
            }
            // Reached only when horizontal travel is within the threshold, so horizontal wins on
            // diagonals. With a 6px threshold, dx 7 and dy 10 returns false, while dx 2 and dy 10
            // returns true.
            if (Math.abs(y - this.startY) > LOCK_THRESHOLD) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public DirectionalRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        findThreshold(context);
    }

    public DirectionalRecyclerView(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        findThreshold(context);
    }
}
