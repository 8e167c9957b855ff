/*
 * Fyber state marking that an ad request for a placement has begun.
 */
package com.daltanor.cortex.managers;

import kotlin.jvm.internal.Intrinsics;

public final class FYRequestStarted extends FyberState {
    public FYRequestStarted(FYPlacement placement) {
        super(placement);
        Intrinsics.checkNotNullParameter(placement, "placement");
    }
}
