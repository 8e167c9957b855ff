/*
 * Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, JitPack/JCenter only,
 * not served): the RecyclerView that shows the stack. A horizontal or vertical drag
 * moves and tilts the top card; released past the swipe threshold in an allowed direction the
 * card flies out and counts as swiped, otherwise it springs back and the swipe is cancelled.
 */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {
    private float downX;
    private float downY;
    private boolean dragging;

    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        CardStackLayoutManager manager = manager();
        if (manager != null && manager.canDragTopCard() && e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        CardStackLayoutManager manager = manager();
        if (manager == null || !dragging) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                manager.dragTopCard(e.getX() - downX, e.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                manager.releaseTopCard(e.getX() - downX, e.getY() - downY);
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private CardStackLayoutManager manager() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof CardStackLayoutManager ? (CardStackLayoutManager) lm : null;
    }
}
