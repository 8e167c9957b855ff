package com.daltanor.cortex.utils;

import android.app.usage.UsageEvents;

import kotlin.jvm.internal.Intrinsics;

public final class UsageEventsKt {

    public static final boolean isBackground(UsageEvents.Event $this$isBackground) {
        Intrinsics.checkNotNullParameter($this$isBackground, "$this$isBackground");
        return UsageEventsUtils.isBackgroundEvent($this$isBackground);
    }

    public static final boolean isForeground(UsageEvents.Event $this$isForeground) {
        Intrinsics.checkNotNullParameter($this$isForeground, "$this$isForeground");
        return UsageEventsUtils.isForegroundEvent($this$isForeground);
    }
}
