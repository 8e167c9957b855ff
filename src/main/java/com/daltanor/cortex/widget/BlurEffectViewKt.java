/*
 * Tints a drawable by wrapping it with DrawableCompat and setting the tint on the wrapper. Callers
 * must use the returned wrapper, since the tint is applied to it.
 */
package com.daltanor.cortex.widget;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import kotlin.jvm.internal.Intrinsics;

public final class BlurEffectViewKt {
    public static final Drawable tintWithColor(Drawable drawable, int color) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        Drawable wrap = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrap, color);
        Intrinsics.checkNotNullExpressionValue(wrap, "DrawableCompat.wrap(this\u2026.setTint(it, color)\n    }");
        return wrap;
    }
}
