package com.daltanor.cortex.utils;

import android.app.usage.UsageEvents;

import kotlin.a0.d.n;

public final class UsageEventsKt {

    public static final boolean isBackground(UsageEvents.Event $this$isBackground) {
        n.g($this$isBackground, "$this$isBackground");
        return UsageEventsUtils.isBackgroundEvent($this$isBackground);
    }

    public static final boolean isForeground(UsageEvents.Event $this$isForeground) {
        n.g($this$isForeground, "$this$isForeground");
        return UsageEventsUtils.isForegroundEvent($this$isForeground);
    }
}
