/*
 * Adapts a Kotlin two-argument function to RxJava's raw BiFunction: apply hands both values
 * straight to invoke and returns whatever it returns.
 */
package com.daltanor.cortex.repositories;

import io.reactivex.functions.BiFunction;

import kotlin.jvm.functions.Function2;

final class FunctionBiFunction implements BiFunction {
    private final Function2 function;

    FunctionBiFunction(Function2 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object first, Object second) {
        return this.function.invoke(first, second);
    }
}
