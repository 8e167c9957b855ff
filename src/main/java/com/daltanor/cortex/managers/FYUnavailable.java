/*
 * Error state for a placement whose content is unavailable.
 */
package com.daltanor.cortex.managers;

import kotlin.jvm.internal.Intrinsics;

public final class FYUnavailable extends FYError {
    public FYUnavailable(FYPlacement placement, Throwable error) {
        super(placement, error);
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(error, "error");
    }
}
