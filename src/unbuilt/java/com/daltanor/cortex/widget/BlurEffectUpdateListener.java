/*
 * Captures a blur view, its holder, a path, a value array and a size once, then passes them with
 * the animator to the static BlurEffectView.onPathUpdate on each animation frame.
 */
package com.daltanor.cortex.widget;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.util.Size;

/**
 * Forwards each animation frame, together with the captured state, to {@link BlurEffectView}.
 */
public final class BlurEffectUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BlurEffectView blurView;
    public final BlurEffectView.Holder listener;
    public final Path path;
    public final float[] values;
    public final Size size;

    /**
     * Stores the references as given, so onPathUpdate sees the current contents of values and path
     * at every frame.
     */
    public BlurEffectUpdateListener(BlurEffectView blurView, BlurEffectView.Holder holder, Path path, float[] values,
                                    Size size) {
        this.blurView = blurView;
        this.listener = holder;
        this.path = path;
        this.values = values;
        this.size = size;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator v) {
        BlurEffectView.onPathUpdate(blurView, listener, path, values, size, v);
    }
}
