/*
 * A RecyclerView that claims each touch gesture from its parent on ACTION_DOWN, then on a move
 * lets the parent intercept again once vertical motion outweighs horizontal. This keeps a
 * horizontal list usable inside a vertically scrolling parent.
 */
package com.daltanor.cortex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ParentInterceptRecyclerView extends RecyclerView {
    private int lastX = 0;
    private int lastY = 0;

    public ParentInterceptRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                final int deltaX = x - lastX;
                final int deltaY = y - lastY;
                // Deltas are measured from the previous event; e.g. (100, 200) to (103, 210) gives
                // 3 < 10, so the parent may take the gesture, while equal deltas keep it blocked.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }

}
