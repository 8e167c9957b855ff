/*
 * Small bitmap and color helpers: rotating a bitmap, rasterizing a drawable, finding where a
 * bitmap lands inside a view under center-inside scaling, picking a random placeholder color, and
 * picking a dark or light color from a Palette with fallbacks.
 */
package com.daltanor.cortex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.daltanor.cortex.R;

import java.util.Random;

public class ImageUtils {

    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        // A null bitmap gives null instead of throwing. The rotated copy is filtered and may be
        // larger than the source for non-right angles.
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            return rotateBitmap;
        }
        return null;
    }

    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        // The drawable needs a positive intrinsic width and height, because Bitmap.createBitmap
        // rejects zero or negative sizes, and drawables without an intrinsic size report -1.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the rect the bitmap occupies inside the view when scaled with centerInside.
     */
    public static Rect getBitmapRectCenterInside(Bitmap bitmap, View v) {

        final int bW = bitmap.getWidth();
        final int bH = bitmap.getHeight();
        final int vW = v.getWidth();
        final int vH = v.getHeight();

        return getBitmapRectCenterInsideHelper(bW, bH, vW, vH);
    }

    private static Rect getBitmapRectCenterInsideHelper(int bW, int bH, int vW, int vH) {
        double wRatio;
        double hRatio;
        // A ratio is computed only when the bitmap exceeds the view on that axis; infinity marks
        // an axis that already fits.
        if (vW < bW) {
            wRatio = (double) vW / (double) bW;
        } else {
            wRatio = Double.POSITIVE_INFINITY;
        }
        if (vH < bH) {
            hRatio = (double) vH / (double) bH;
        } else {
            hRatio = Double.POSITIVE_INFINITY;
        }

        final double scaledW;
        final double scaledH;
        // When the bitmap fits on both axes it is not upscaled; for example, 200x100 in a
        // 1000x1000 view gives Rect(400, 450, 600, 550).
        if (wRatio == Double.POSITIVE_INFINITY && hRatio == Double.POSITIVE_INFINITY) {
            scaledW = bW;
            scaledH = bH;
        } else if (wRatio <= hRatio) {
            scaledW = vW;
            scaledH = bH * scaledW / bW;
        } else {
            scaledH = vH;
            scaledW = bW * scaledH / bH;
        }

        double l, t, b, r;

        if (scaledW == vW) {
            l = 0;
            r = vW;
            t = Math.round((vH - scaledH) / 2);
            b = t + scaledH;
        } else if (scaledH == vH) {
            t = 0;
            b = vH;
            l = Math.round((vW - scaledW) / 2);
            r = l + scaledW;
        } else {
            l = Math.round((vW - scaledW) / 2);
            t = Math.round((vH - scaledH) / 2);
            r = l + scaledW;
            b = t + scaledH;
        }

        // Right and bottom are rounded up so fractional scaled sizes are not clipped.
        return new Rect((int) l, (int) t, (int) Math.ceil(r), (int) Math.ceil(b));
    }

    @ColorRes
    public static int getRandomPlaceholderColorResource() {
        Random rand = new Random();
        // Yields 0, 1 or 2, selecting one of the three placeholder colors with equal chance.
        final int colorRand = rand.nextInt(3) % 3;
        int[] placeHolderColors = {
                R.color.placeholder_color_1,
                R.color.placeholder_color_2,
                R.color.placeholder_color_3
        };
        return placeHolderColors[colorRand];
    }

    public static int resolveDarkColor(@NonNull Palette palette, int defaultColor) {
        int darkVibrant = palette.getDarkVibrantColor(defaultColor);
        // Comparing with defaultColor detects a missing swatch, so the order is dark vibrant, then
        // dark muted, then muted, and finally defaultColor. A swatch whose color equals
        // defaultColor also falls through.
        if (darkVibrant == defaultColor) {
            darkVibrant = palette.getDarkMutedColor(defaultColor);
        }
        if (darkVibrant == defaultColor) {
            darkVibrant = palette.getMutedColor(defaultColor);
        }
        return darkVibrant;
    }

    public static int resolveLightColor(@NonNull Palette palette, int defaultColor) {
        int lightVibrant = palette.getLightVibrantColor(defaultColor);
        // Fallback order is light vibrant, then vibrant, then light muted, and finally
        // defaultColor.
        if (lightVibrant == defaultColor) {
            lightVibrant = palette.getVibrantColor(defaultColor);
        }
        if (lightVibrant == defaultColor) {
            lightVibrant = palette.getLightMutedColor(defaultColor);
        }
        return lightVibrant;
    }
}
