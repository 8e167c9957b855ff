/*
 * Predicate that matches views whose is_temp tag is TRUE. removeTempView uses it to drop loading
 * and message views. A single shared instance suffices because it holds no state.
 */
package com.daltanor.cortex.widget;

import android.view.View;

import com.daltanor.cortex.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RemoveTempViewFilter extends Lambda implements Function1 {
    public static final RemoveTempViewFilter INSTANCE = new RemoveTempViewFilter();

    @Override
    public Object invoke(Object view) {
        // Generic entry point: it casts the argument to View, so a non-View argument throws
        // ClassCastException.
        return invoke((View) view);
    }

    public final boolean invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        return Intrinsics.areEqual(view.getTag(R.id.is_temp), Boolean.TRUE);
    }

    RemoveTempViewFilter() {
        super(1);
    }
}
