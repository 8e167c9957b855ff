/*
 * Fyber state marking that a placement's content was shown, carrying the impression id reported
 * for that showing.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentShow;

import kotlin.jvm.internal.Intrinsics;

final class FYContentShow extends FyberState implements ContentShow {
    /**
     * Required to be non-null, and fixed for the life of this state.
     */
    private final String impressionId;

    public FYContentShow(FYPlacement placement, String impressionId) {
        super(placement);
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(impressionId, "impressionId");
        this.impressionId = impressionId;
    }

    public final String getImpressionId() {
        return this.impressionId;
    }
}
