package com.daltanor.cortex.managers;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

final class CortexUserManagerConsumer implements Consumer {
    private final Function1 function;

    CortexUserManagerConsumer(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        // The function's return value goes only to the null check; accept itself returns nothing.
        Intrinsics.checkNotNullExpressionValue(function.invoke(value), "invoke(...)");
    }
}
