/*
 * Adapts a Kotlin Function1 to an RxJava Consumer for this package, forwarding each accepted value
 * to invoke and dropping its return value.
 */
package com.daltanor.cortex.ui.dna.home;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class FunctionConsumer implements Consumer {
    private final Function1 function;

    FunctionConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
