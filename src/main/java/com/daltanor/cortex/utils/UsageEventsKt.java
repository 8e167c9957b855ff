/*
 * Helpers that throw on a null event, then pass it to UsageEventsUtils to decide whether its event
 * type counts as a background or foreground transition.
 */
package com.daltanor.cortex.utils;

import android.app.usage.UsageEvents;

import kotlin.jvm.internal.Intrinsics;

public final class UsageEventsKt {

    public static final boolean isBackground(UsageEvents.Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        return UsageEventsUtils.isBackgroundEvent(event);
    }

    public static final boolean isForeground(UsageEvents.Event event) {
        Intrinsics.checkNotNullParameter(event, "event");
        return UsageEventsUtils.isForegroundEvent(event);
    }
}
