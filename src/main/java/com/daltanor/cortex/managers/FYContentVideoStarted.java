/*
 * Fyber state marking that a placement's video began playing; it carries only the placement.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentVideoStarted;

import kotlin.jvm.internal.Intrinsics;

final class FYContentVideoStarted extends FyberState implements ContentVideoStarted {
    public FYContentVideoStarted(FYPlacement placement) {
        super(placement);
        Intrinsics.checkNotNullParameter(placement, "placement");
    }
}
