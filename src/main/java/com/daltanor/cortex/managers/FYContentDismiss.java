/*
 * Fyber state marking that a placement's content was dismissed; it carries only the placement.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.models.ContentDismiss;

import kotlin.jvm.internal.Intrinsics;

final class FYContentDismiss extends FyberState implements ContentDismiss {
    public FYContentDismiss(FYPlacement placement) {
        super(placement);
        Intrinsics.checkNotNullParameter(placement, "placement");
    }
}
