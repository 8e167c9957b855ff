/*
 * Holds the application context and the preferences object passed in at construction, each kept in
 * a final field.
 */
package com.daltanor.cortex.ui.library;

import android.content.Context;

import com.daltanor.cortex.data.CortexPreferences;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class GameFilterManager {
    private final Context appContext;
    private final CortexPreferences cortexPref;

    /**
     * Passing null for either argument throws at once from the Kotlin intrinsics check, before any
     * field is assigned.
     */
    public GameFilterManager(@NotNull Context appContext, @NotNull CortexPreferences cortexPref) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(cortexPref, "cortexPref");
        this.appContext = appContext;
        this.cortexPref = cortexPref;
    }
}
