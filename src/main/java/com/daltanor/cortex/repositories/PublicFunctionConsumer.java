/*
 * Public adapter that lets a Kotlin one-argument function serve as a raw RxJava Consumer: accept
 * calls invoke and discards the result.
 */
package com.daltanor.cortex.repositories;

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
