/*
 * Base Fyber error state pairing a placement with the throwable that caused it. FYShowFailure and
 * FYUnavailable extend it.
 */
package com.daltanor.cortex.managers;

import kotlin.jvm.internal.Intrinsics;

public class FYError extends FyberState {
    private final Throwable error;

    public FYError(FYPlacement placement, Throwable error) {
        super(placement);
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(error, "error");
        this.error = error;
    }

    public final Throwable getError() {
        return this.error;
    }
}
