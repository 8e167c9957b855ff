/*
 * Returns a View to its neutral visual state in one static call: full alpha, unit scale, no
 * translation or rotation, and a centered pivot. It also removes any interpolator and start delay
 * left on the view's animator. INSTANCE holds a single object, created in the static initializer.
 */
package com.daltanor.cortex.widget;

import android.view.View;
import android.view.ViewPropertyAnimator;

import kotlin.jvm.internal.Intrinsics;

final class ViewHelper {
    public static final ViewHelper INSTANCE;

    private ViewHelper() {
    }

    public static final void clear(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        v.setAlpha(1.0F);
        v.setScaleY(1.0F);
        v.setScaleX(1.0F);
        v.setTranslationY(0.0F);
        v.setTranslationX(0.0F);
        v.setRotation(0.0F);
        v.setRotationY(0.0F);
        v.setRotationX(0.0F);
        // The pivot comes from the measured size, so a view that has not been measured yet gets a
        // pivot of (0, 0).
        v.setPivotY((float)v.getMeasuredHeight() / 2.0F);
        v.setPivotX((float)v.getMeasuredWidth() / 2.0F);
        // animate() returns the view's own ViewPropertyAnimator, so clearing its interpolator and
        // delay here affects the next animation started on this view.
        ViewPropertyAnimator animator = v.animate().setInterpolator(null);
        Intrinsics.checkNotNullExpressionValue(animator, "animate().setInterpolator(null)");
        animator.setStartDelay(0L);
    }

    static {
        INSTANCE = new ViewHelper();
    }
}
