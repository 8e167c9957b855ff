/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer so it can be passed to subscribe.
 */
package com.daltanor.cortex.managers;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object t) {
        Object invoke = function.invoke(t);
        // The result is thrown away, but a null result fails the not-null check and throws.
        Intrinsics.checkNotNullExpressionValue(invoke, "invoke(...)");
    }
}
