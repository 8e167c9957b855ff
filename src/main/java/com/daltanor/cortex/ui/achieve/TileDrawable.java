/*
 * Tiles a bitmap across whatever canvas it draws on. The constructor makes one anti-aliased Paint
 * whose BitmapShader repeats with the same tile mode on both axes. draw fills the canvas's whole
 * clip with that paint and ignores bounds, so the tiles line up with the canvas origin. setAlpha
 * and setColorFilter change that shared paint for later draws.
 */
package com.daltanor.cortex.ui.achieve;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

final class TileDrawable extends Drawable {
    private final Paint paint;

    public TileDrawable(Bitmap bitmap, Shader.TileMode tileMode) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(tileMode, "tileMode");
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
        paint.setAntiAlias(true);
        Unit unit = Unit.INSTANCE;
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.drawPaint(this.paint);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
