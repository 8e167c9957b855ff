package com.daltanor.cortex.ui.silvercatalogs;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class PriceFilterKt {

    /**
     * Turns the filter's title resource into text for the given context's configuration.
     */
    public static final String getDisplayString(PriceFilter $this$getDisplayString, Context context) {
        Intrinsics.checkNotNullParameter($this$getDisplayString, "$this$getDisplayString");
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString($this$getDisplayString.getTitleRes());
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(titleRes)");
        return string;
    }
}
