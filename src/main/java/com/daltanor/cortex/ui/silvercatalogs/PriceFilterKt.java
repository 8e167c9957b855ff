/*
 * Turns a PriceFilter into its label by loading the filter's title string resource from the given
 * context. Both arguments must be non-null. Two filters with the same title resource therefore
 * show the same text.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class PriceFilterKt {

    public static final String getDisplayString(PriceFilter priceFilter, Context context) {
        Intrinsics.checkNotNullParameter(priceFilter, "priceFilter");
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(priceFilter.getTitleRes());
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(titleRes)");
        return string;
    }
}
