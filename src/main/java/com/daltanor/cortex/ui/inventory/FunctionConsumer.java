/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer: accept runs the function on the
 * value and discards its result, but throws if that result is null.
 */
package com.daltanor.cortex.ui.inventory;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(value), "invoke(...)");
    }
}
