package com.daltanor.cortex.widget;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import kotlin.a0.d.n;

public final class BlurEffectViewKt {
    public static final Drawable tintWithColor(Drawable drawable, int color) {
        n.g(drawable, "$this$tintWithColor");
        // The tint goes on the wrapped drawable, so callers must use the returned drawable rather
        // than the argument.
        Drawable wrap = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrap, color);
        n.f(wrap, "DrawableCompat.wrap(this\u2026.setTint(it, color)\n    }");
        return wrap;
    }
}
