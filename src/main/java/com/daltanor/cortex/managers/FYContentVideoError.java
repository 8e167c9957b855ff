/*
 * Fyber state for a video playback error on a placement.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentVideoError;

import kotlin.jvm.internal.Intrinsics;

final class FYContentVideoError extends FyberState implements ContentVideoError {
    public FYContentVideoError(FYPlacement placement, String error) {
        super(placement);
        Intrinsics.checkNotNullParameter(placement, "placement");
        // The error text is checked to be non-null but not stored, so consumers get only the
        // placement.
        Intrinsics.checkNotNullParameter(error, "error");
    }
}
