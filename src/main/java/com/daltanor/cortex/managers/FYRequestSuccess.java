/*
 * Fyber state marking that an ad request for a placement succeeded; it carries only the placement.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.RequestSuccess;

import kotlin.jvm.internal.Intrinsics;

public final class FYRequestSuccess extends FyberState implements RequestSuccess {
    public FYRequestSuccess(FYPlacement placement) {
        super(placement);
        Intrinsics.checkNotNullParameter(placement, "placement");
    }
}
