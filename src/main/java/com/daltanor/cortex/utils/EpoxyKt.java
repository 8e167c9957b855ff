package com.daltanor.cortex.utils;

import android.content.Context;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.daltanor.cortex.widget.CyclicAdapter;

public final class EpoxyKt {
    public static final void setup(EpoxyController $this$setup, Context context) {
        // Debug logging is on only when GameUtils.isTesterBadgeAppInstalled reports true for this
        // context.
        $this$setup.setDebugLoggingEnabled(GameUtils.isTesterBadgeAppInstalled(context));
    }

    public static final boolean isCyclic(Carousel $this$isCyclic) {
        // True only when the current adapter is a CyclicAdapter. False when no adapter is set.
        return $this$isCyclic.getAdapter() instanceof CyclicAdapter;
    }
}
