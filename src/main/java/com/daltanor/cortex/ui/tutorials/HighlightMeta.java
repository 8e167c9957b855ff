/*
 * Immutable description of one view a tutorial step highlights: an id, a weak reference to the
 * target view, whether the highlight is clickable, and whether it is circular rather than
 * rectangular.
 */
package com.daltanor.cortex.ui.tutorials;

import android.view.View;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HighlightMeta {
    private final String id;
    private final boolean isCircle;
    private final boolean isClickable;
    /**
     * Held weakly so this object does not keep the view alive; get() returns null once the view
     * has been collected, so callers must check it.
     */
    private final WeakReference<View> view;

    // Substitutes default values for the arguments whose bits are set in mask.
    public HighlightMeta(String id, WeakReference view, boolean isClickable, boolean isCircle, int mask, DefaultConstructorMarker marker) {
        // Only bit 8 selects a default, for isCircle; id, view and isClickable are always used as
        // given.
        this(id, view, isClickable, (mask & 8) != 0 ? false : isCircle);
    }

    // Without isCircle the highlight is a rectangle, as the mask constructor above defaults it.
    public HighlightMeta(String id, WeakReference<View> view, boolean isClickable) {
        this(id, view, isClickable, false);
    }

    public HighlightMeta(String id, WeakReference<View> view, boolean isClickable, boolean isCircle) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(view, "view");
        this.id = id;
        this.view = view;
        this.isClickable = isClickable;
        this.isCircle = isCircle;
    }

    public final String getId() {
        return this.id;
    }

    public final WeakReference<View> getView() {
        return this.view;
    }

    public final boolean isCircle() {
        return this.isCircle;
    }

    public final boolean isClickable() {
        return this.isClickable;
    }
}
