/*
 * Reads a view's background colour, returning the ColorDrawable's colour int, or null when the
 * background is absent or any other Drawable type; the boxed Integer is what lets it return null.
 */
package com.daltanor.cortex.ui.main;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;

public final class PersistBannerViewKt {
    @ColorInt
    public static final Integer getBackgroundColorInt(View view) {
        Drawable background = view.getBackground();
        if (!(background instanceof ColorDrawable)) {
            background = null;
        }
        ColorDrawable bgDrawable = (ColorDrawable)background;
        return bgDrawable != null ? bgDrawable.getColor() : null;
    }
}
