/*
 * Uses a spinner's enabled flag as its changeable state, and dims the spinner to about a third
 * opacity while it is disabled.
 */
package com.daltanor.cortex.ui.debug;

import androidx.appcompat.widget.AppCompatSpinner;

import kotlin.jvm.internal.Intrinsics;

public final class DebugDialogKt {
    public static final boolean isChangable(AppCompatSpinner spinner) {
        Intrinsics.checkNotNullParameter(spinner, "spinner");

        return spinner.isEnabled();
    }

    public static final void setChangable(AppCompatSpinner spinner, boolean value) {
        Intrinsics.checkNotNullParameter(spinner, "spinner");

        spinner.setEnabled(value);
        // Alpha is only written here; isChangable reads the enabled flag alone.
        spinner.setAlpha(value ? 1f : 0.333f);
    }
}
