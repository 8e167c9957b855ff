/*
 * Shows a progress fraction by positioning a ConstraintLayout guideline, plus an optional
 * highlight. The constructor inflates view_level_progress into this frame. The guideline and the
 * two highlight views are looked up lazily on first use, so the lookups run after inflation.
 * setProgress clamps its input to 0..1 before moving the guideline, and setShowHighlightView
 * toggles both highlight views together.
 */
package com.daltanor.cortex.ui.dna.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.Guideline;

import com.daltanor.cortex.R;
import com.daltanor.cortex.utils.ViewUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LevelProgressView extends FrameLayout {
    /**
     * Each delegate runs findViewById once, on its first getValue, and caches the result.
     */
    private final Lazy progressGuidelineDelegate = LazyKt.lazy(() -> (Guideline) findViewById(R.id.progress_guideline));
    private float progress;
    private boolean showHighlightView;
    private final Lazy vHighlightLineDelegate = LazyKt.lazy(() -> findViewById(R.id.highlight_line));
    private final Lazy vHighlightViewDelegate = LazyKt.lazy(() -> findViewById(R.id.highlight_view));

    public LevelProgressView(Context context) {
        // Mask 6 sets both default bits, which gives a null attribute set and style 0.
        this(context, null, 0, 6, null);
    }

    public LevelProgressView(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only defStyleAttr to 0 and keeps the given attribute set.
        this(context, attributeSet, 0, 4, null);
    }

    public LevelProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View.inflate(context, R.layout.view_level_progress, this);
        // Only the flag is set here. The highlight views keep the visibility from the layout until
        // setShowHighlightView is called.
        this.showHighlightView = true;
    }

    // Default-argument bridge: bit 2 of mask defaults attributeSet, bit 4 defaults defStyleAttr.
    public LevelProgressView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final androidx.constraintlayout.widget.Guideline getProgressGuideline() {
        return (androidx.constraintlayout.widget.Guideline) this.progressGuidelineDelegate.getValue();
    }

    private final View getVHighlightLine() {
        return (View) this.vHighlightLineDelegate.getValue();
    }

    private final View getVHighlightView() {
        return (View) this.vHighlightViewDelegate.getValue();
    }

    private final void updateView(float progress) {
        // The guideline percent is a fraction of the parent's size, so 0.5 places the guideline at
        // the middle.
        getProgressGuideline().setGuidelinePercent(progress);
    }

    public final float getProgress() {
        return this.progress;
    }

    public final boolean getShowHighlightView() {
        return this.showHighlightView;
    }

    public final void setProgress(float value) {
        // Out-of-range values are clamped; for example, 1.3 becomes 1.0 and -0.2 becomes 0.0. NaN
        // fails both comparisons and passes through unchanged.
        if (value < ((float) 0)) {
            value = 0.0f;
        } else if (value > ((float) 1)) {
            value = 1.0f;
        }
        updateView(value);
        // The clamped value is the one stored, so getProgress returns what the guideline was
        // actually set to.
        this.progress = value;
    }

    public final void setShowHighlightView(boolean showHighlightView) {
        // Both views are switched together, so this setter never shows the highlight without its
        // line.
        if (showHighlightView) {
            ViewUtilsKt.visible(getVHighlightView());
            ViewUtilsKt.visible(getVHighlightLine());
        } else {
            ViewUtilsKt.gone(getVHighlightView());
            ViewUtilsKt.gone(getVHighlightLine());
        }
        this.showHighlightView = showHighlightView;
    }
}
