/*
 * Draws the image clipped to the largest circle that fits the view and is centred in it; the clip
 * is rebuilt on every draw, so size changes need no extra handling.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view clipped to a circle (avatars).
 */
public class RoundedImageView extends AppCompatImageView {
    /**
     * Reused on every draw and reset first, so no Path is allocated per frame.
     */
    private final Path mClip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taking the smaller side keeps the circle inside the view: 200×100 gives a circle centred
        // at (100, 50) with radius 50.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Save and restore keep the circular clip from reaching anything drawn after this view.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
