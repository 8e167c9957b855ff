/*
 * Shows one child at a time and cross-fades to another every mDuration ms while flipping is on.
 * startFlipping posts mFlip on a main-thread Handler, and mFlip calls showNext and then posts
 * itself again, so one chain of posts drives the flips. stopFlipping clears mFlipping and removes
 * the pending post, and detaching from the window calls it. The single-argument addView leaves the
 * first child opaque and makes each later child transparent, so only one child shows before the
 * first fade.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows its children one at a time, cross-fading to the next one every duration ms while
 * flipping.
 */
public class CustomFlipper extends FrameLayout {
    private static final long FADE_MS = 600;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mDuration = 3000;
    private int mCurrent;
    private boolean mFlipping;

    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            // Ends the chain when flipping has been turned off, so this run does not post itself
            // again.
            if (!mFlipping) {
                return;
            }
            showNext();
            mHandler.postDelayed(this, mDuration);
        }
    };

    public CustomFlipper(Context context) {
        super(context);
    }

    public CustomFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFlipper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Time each child stays on screen, in ms.
     */
    public void setDuration(long duration) {
        // The fade lasts FADE_MS, so a shorter duration is raised to it: setDuration(200) stores
        // 600, and a fade can finish before the next one is posted.
        mDuration = Math.max(duration, FADE_MS);
    }

    @Override
    public void addView(View child) {
        // Only this overload sets the starting alpha; children added through other addView
        // overloads keep their own alpha.
        child.setAlpha(getChildCount() == 0 ? 1f : 0f);
        super.addView(child);
    }

    public void startFlipping() {
        // Without this guard a second call would start a second chain of posts, and flips would
        // come twice as often.
        if (mFlipping) {
            return;
        }
        mFlipping = true;
        mHandler.postDelayed(mFlip, mDuration);
    }

    public void stopFlipping() {
        mFlipping = false;
        mHandler.removeCallbacks(mFlip);
    }

    private void showNext() {
        int count = getChildCount();
        // With fewer than two children there is nothing to fade to.
        if (count < 2) {
            return;
        }
        View out = getChildAt(mCurrent);
        out.bringToFront();
        View in = getChildAt(0);
        in.bringToFront();
        mCurrent = count - 1;
        in.animate().alpha(1f).setDuration(FADE_MS).start();
        out.animate().alpha(0f).setDuration(FADE_MS).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops flipping so that no flip stays posted on the main handler after the view has left
        // the window.
        stopFlipping();
        super.onDetachedFromWindow();
    }
}
