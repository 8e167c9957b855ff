/*
 * Error state for a rewarded video that failed to show on a placement.
 */
package com.daltanor.cortex.managers;

import kotlin.jvm.internal.Intrinsics;

public final class FYShowFailure extends FYError {
    public FYShowFailure(FYPlacement placement, Throwable error) {
        super(placement, error);
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(error, "error");
    }
}
