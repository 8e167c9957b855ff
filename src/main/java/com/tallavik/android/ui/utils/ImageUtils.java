/*
 * Loads a picture from a content Uri in two passes: first only its bounds, to pick a power-of-two
 * sample size, then the sampled pixels. If the decoded image is still over MAX_PICTURE_SIDE on its
 * longest side, it is scaled down once more, keeping its aspect ratio.
 */
package com.tallavik.android.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Image helpers for profile pictures.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";
    /**
     * Longest side of a profile picture after down-scaling.
     */
    public static final int MAX_PICTURE_SIDE = 512;

    private ImageUtils() {
    }

    /**
     * The image at uri scaled so its longest side is at most MAX_PICTURE_SIDE; null when it
     * cannot be read.
     */
    public static Bitmap getDownScaledBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // BitmapFactory leaves the bounds at -1 when the stream is not a decodable image, so a
            // side of zero or less is treated as unreadable.
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            if (longest <= 0) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while half the sampled side would still be at least 512.
            // Example: a 3000-pixel side gives 1500 at size 2 and 750 at size 4, then stops
            // because 375 < 512, so about 750 pixels are decoded and then scaled to 512.
            while (longest / (options.inSampleSize * 2) >= MAX_PICTURE_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap sampled;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                sampled = BitmapFactory.decodeStream(in, null, options);
            }
            if (sampled == null) {
                return null;
            }
            int side = Math.max(sampled.getWidth(), sampled.getHeight());
            if (side <= MAX_PICTURE_SIDE) {
                return sampled;
            }
            // Both sides use the same factor; for example, 750 by 500 becomes 512 by 341.
            float scale = MAX_PICTURE_SIDE / (float) side;
            return Bitmap.createScaledBitmap(sampled, Math.round(sampled.getWidth() * scale),
                    Math.round(sampled.getHeight() * scale), true);
        } catch (Exception e) {
            Log.e(TAG, "Cannot read " + uri, e);
            return null;
        }
    }
}
