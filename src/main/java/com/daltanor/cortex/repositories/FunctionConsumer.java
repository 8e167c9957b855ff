/*
 * Adapts a Kotlin Function1 into an RxJava Consumer, so a Kotlin lambda can be passed where RxJava
 * expects a Consumer.
 */
package com.daltanor.cortex.repositories;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class FunctionConsumer<T> implements Consumer<T> {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(T t) {
        // The function's result is thrown away, but a null result makes this check throw, naming
        // invoke(...).
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(t), "invoke(...)");
    }
}
