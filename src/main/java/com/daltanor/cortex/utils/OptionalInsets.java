/*
 * Immutable holder for four nullable pixel insets (start, top, end and bottom), where null means
 * that side was not given.
 */
package com.daltanor.cortex.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OptionalInsets {
    private final Integer startPx;
    private final Integer topPx;
    private final Integer endPx;
    private final Integer bottomPx;

    public final Integer getBottomPx() {
        return this.bottomPx;
    }

    public final Integer getEndPx() {
        return this.endPx;
    }

    public final Integer getStartPx() {
        return this.startPx;
    }

    public final Integer getTopPx() {
        return this.topPx;
    }

    public OptionalInsets(Integer startPx, Integer topPx, Integer endPx, Integer bottomPx) {
        this.startPx = startPx;
        this.topPx = topPx;
        this.endPx = endPx;
        this.bottomPx = bottomPx;
    }

    /**
     * Each set bit of mask replaces one argument with null: 1 is start, 2 top, 4 end and 8 bottom.
     * Mask 5, for example, nulls start and end, and the no-argument form's 15 nulls all four.
     */
    public OptionalInsets(Integer startPx, Integer topPx, Integer endPx, Integer bottomPx, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : startPx, (mask & 2) != 0 ? null : topPx, (mask & 4) != 0 ? null : endPx, (mask & 8) != 0 ? null : bottomPx);
    }

    public OptionalInsets() {
        this(null, null, null, null, 15, null);
    }
}
