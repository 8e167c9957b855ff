/*
 * Tints every non-transparent pixel of a Fresco-processed image with one fixed color. The image
 * pipeline calls process with a destination and source bitmap, and the cache key built from the
 * color lets results for the same color be reused. The color is set once in the constructor and
 * never changes.
 */
package com.daltanor.cortex.utils.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;

import kotlin.jvm.internal.Intrinsics;

public final class ColorFilterPostprocessor extends BasePostprocessor {
    private final int color;

    public ColorFilterPostprocessor(int color) {
        this.color = color;
    }

    @Override
    public String getName() {
        String simpleName = ColorFilterPostprocessor.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "javaClass.simpleName");
        return simpleName;
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The key depends only on the color, so two instances with equal colors share cached
        // output. For example, color -16777216 gives the key "color=-16777216".
        return new SimpleCacheKey("color=" + this.color);
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        Intrinsics.checkNotNullParameter(source, "source");
        super.process(dest, source);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_ATOP draws the filter color only where the source has pixels and keeps the source
        // alpha. The image's shape survives while its colors are replaced.
        paint.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_ATOP));
        // The base processing runs first. The source is then drawn at the origin over dest through
        // the filter, so dest ends up holding the tinted copy.
        canvas.drawBitmap(source, 0.0f, 0.0f, paint);
    }
}
