package com.tallavik.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the background video at the video's aspect ratio, scaled to cover the screen. With
 * parallax it is wider than the screen by twice the largest sideways shift, so moving it never
 * shows an edge.
 */
public class AspectFrameLayout extends FrameLayout {
    /**
     * Largest sideways parallax shift, in px (as BgCustomizableActivity moves it).
     */
    private static final int PARALLAX_MARGIN = 250;

    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mParallax;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoDimension(int width, int height, boolean parallax) {
        mVideoWidth = width;
        mVideoHeight = height;
        mParallax = parallax;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec) + (mParallax ? 2 * PARALLAX_MARGIN : 0);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        double aspect = mVideoWidth / (double) mVideoHeight;
        if (width / (double) height > aspect) {
            height = (int) Math.round(width / aspect);
        } else {
            width = (int) Math.round(height * aspect);
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
