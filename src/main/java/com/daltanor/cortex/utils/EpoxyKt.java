/*
 * Small Epoxy helpers: setup turns on a controller's debug logging only when GameUtils reports the
 * tester badge app installed, and isCyclic checks whether a carousel's adapter is a CyclicAdapter.
 */
package com.daltanor.cortex.utils;

import android.content.Context;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.daltanor.cortex.widget.CyclicAdapter;

public final class EpoxyKt {
    public static final void setup(EpoxyController controller, Context context) {
        controller.setDebugLoggingEnabled(GameUtils.isTesterBadgeAppInstalled(context));
    }

    public static final boolean isCyclic(Carousel carousel) {
        return carousel.getAdapter() instanceof CyclicAdapter;
    }
}
