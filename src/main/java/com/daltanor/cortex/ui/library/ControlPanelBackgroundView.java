/*
 * Inflates the control panel background layout into itself and fades one inner animating view to
 * show the panel as open or closed. The animating view is looked up once, on first use, and then
 * cached, so it must exist in the inflated layout before any of the three public methods runs.
 * Opening fades that view out to fully transparent over one second. Closing fades it back to
 * opaque in 200 ms. setExpandedBackground jumps straight to the transparent end state without
 * animating.
 */
package com.daltanor.cortex.ui.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltanor.cortex.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ControlPanelBackgroundView extends ConstraintLayout {

    /* Lazily looked-up view components */
    private final Lazy animatingViewLazy = LazyKt.lazy(new Function0<View>() {
                @Override
                public View invoke() {
                    return ControlPanelBackgroundView.this.findViewById(R.id.control_panel_animating_view);
                }
            }
    );

    private View getAnimatingView() {
        return (View) animatingViewLazy.getValue();
    }

    public ControlPanelBackgroundView(
            @NotNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflation runs in the constructor that every other constructor funnels into, so the
        // cached lookup in getAnimatingView always finds the child once construction is done.
        ViewGroup.inflate(context, R.layout.view_control_panel_bg, this);
    }

    public ControlPanelBackgroundView(
            @NotNull Context context
    ) {
        this(context, null, 0);
    }

    public ControlPanelBackgroundView(
            @NotNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void setExpandedBackground() {
        View animatingView = getAnimatingView();
        Intrinsics.checkNotNullExpressionValue(animatingView, "animatingView");
        animatingView.setAlpha(0.0f);
    }

    /**
     * Calling animateClosing while this runs replaces the running fade, because
     * ViewPropertyAnimator cancels an earlier animation of the same property on that view.
     */
    public final void animateOpening() {
        getAnimatingView().animate()
                .alpha(0.0f)
                .setDuration(1000)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    public final void animateClosing() {
        getAnimatingView().animate()
                .alpha(1.0f)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }
}
