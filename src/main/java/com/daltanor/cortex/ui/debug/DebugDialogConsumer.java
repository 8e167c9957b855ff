/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer by invoking it on each value.
 */
package com.daltanor.cortex.ui.debug;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class DebugDialogConsumer implements Consumer {

    private final Function1 function;

    DebugDialogConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        // If the function returns null, this check throws.
        Intrinsics.checkNotNullExpressionValue(function.invoke(value), "invoke(...)");
    }
}
