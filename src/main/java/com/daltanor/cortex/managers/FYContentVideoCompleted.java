/*
 * Fyber state marking that a placement's video finished playing; it carries only the placement.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentVideoCompleted;

import kotlin.jvm.internal.Intrinsics;

final class FYContentVideoCompleted extends FyberState implements ContentVideoCompleted {
    public FYContentVideoCompleted(FYPlacement placement) {
        super(placement);
        Intrinsics.checkNotNullParameter(placement, "placement");
    }
}
