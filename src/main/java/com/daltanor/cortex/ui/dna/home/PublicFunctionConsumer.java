/*
 * Public twin of FunctionConsumer. It wraps a Function1 as an RxJava Consumer, forwards each
 * accepted value to invoke, discards the result, and lets any exception from the function
 * propagate.
 */
package com.daltanor.cortex.ui.dna.home;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class PublicFunctionConsumer implements Consumer {
    private final Function1 function;

    public PublicFunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
