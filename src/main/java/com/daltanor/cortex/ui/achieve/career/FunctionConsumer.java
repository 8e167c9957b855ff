/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer: accept invokes the function on each
 * item and discards the result, but fails when that result is null.
 */
package com.daltanor.cortex.ui.achieve.career;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object item) {
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(item), "invoke(...)");
    }
}
