/*
 * Fyber state marking that content for a placement is ready; it carries only the placement.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentReady;

import kotlin.jvm.internal.Intrinsics;

public final class FYContentReady extends FyberState implements ContentReady {
    public FYContentReady(FYPlacement placement) {
        super(placement);
        Intrinsics.checkNotNullParameter(placement, "placement");
    }
}
