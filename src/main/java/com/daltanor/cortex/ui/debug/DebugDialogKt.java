package com.daltanor.cortex.ui.debug;

import androidx.appcompat.widget.AppCompatSpinner;

import kotlin.jvm.internal.Intrinsics;

public final class DebugDialogKt {
    /**
     * Reads only the enabled flag. The alpha set by setChangable is not consulted.
     */
    public static final boolean isChangable(AppCompatSpinner $this$isChangable) {
        Intrinsics.checkNotNullParameter($this$isChangable, "$this$isChangable");

        return $this$isChangable.isEnabled();
    }

    public static final void setChangable(AppCompatSpinner $this$setChangable, boolean value) {
        Intrinsics.checkNotNullParameter($this$setChangable, "$this$setChangable");

        $this$setChangable.setEnabled(value);
        // A disabled spinner is dimmed to about a third opacity, and an enabled one is fully
        // opaque again.
        $this$setChangable.setAlpha(value ? 1f : 0.333f);
    }
}
