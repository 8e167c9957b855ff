/*
 * An image view that scales its drawable to cover the view and anchors the bottom-left corner,
 * cropping from the top and right. Every constructor switches to matrix scaling. Each layout pass
 * rebuilds the matrix from the current size, so the crop follows resizes. Padding is subtracted
 * before the fit is computed.
 */
package com.daltanor.cortex.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class BottomCropImage extends AppCompatImageView {
    public BottomCropImage(Context context) {
        super(context);
        setup();
    }

    /**
     * Skipped when there is no drawable; otherwise it reuses the view's matrix and maps a crop
     * rectangle of the drawable onto the padded view area.
     */
    private void recomputeImgMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Matrix imageMatrix = getImageMatrix();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // Scale so the image covers the view, keeping its bottom edge visible
        float scale;
        // Cross-multiplication compares aspect ratios without division. A relatively wider image
        // is scaled by height, and a taller one by width, so both sides are covered.
        if (intrinsicWidth * viewHeight > intrinsicHeight * viewWidth) {
            scale = ((float) viewHeight) / ((float) intrinsicHeight);
        } else {
            scale = ((float) viewWidth) / ((float) intrinsicWidth);
        }
        // The source rectangle's height is viewHeight/scale, ending at the image bottom, and its
        // width is viewWidth/scale, starting at the left. For a 100x200 image in a 100x100 view,
        // scale is 1 and the rect is (0,100,100,200), the bottom half. For a 200x100 image, it is
        // (0,0,100,100), the left half.
        imageMatrix.setRectToRect(new RectF(0.0f, ((float) intrinsicHeight) - (((float) viewHeight) / scale), ((float) viewWidth) / scale, (float) intrinsicHeight), new RectF(0.0f, 0.0f, (float) viewWidth, (float) viewHeight), Matrix.ScaleToFit.FILL);
        setImageMatrix(imageMatrix);
    }

    private void setup() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        recomputeImgMatrix();
    }

    public BottomCropImage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setup();
    }

    public BottomCropImage(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setup();
    }
}
