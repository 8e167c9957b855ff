package com.daltanor.cortex.ui.silvercatalogs;

import android.content.Context;

import kotlin.a0.d.n;

public final class PriceFilterKt {

    /**
     * Turns the filter's title resource into text for the given context's configuration.
     */
    public static final String getDisplayString(PriceFilter $this$getDisplayString, Context context) {
        n.g($this$getDisplayString, "$this$getDisplayString");
        n.g(context, "context");
        String string = context.getString($this$getDisplayString.getTitleRes());
        n.f(string, "context.getString(titleRes)");
        return string;
    }
}
