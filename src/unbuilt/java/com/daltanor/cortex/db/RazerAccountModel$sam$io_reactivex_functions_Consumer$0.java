package com.daltanor.cortex.db;

import g.c.l0.g_2;

import kotlin.a0.c.l_2;
import kotlin.a0.d.n;

// Adapts a Kotlin function to an Rx consumer.
final class RazerAccountModel$sam$io_reactivex_functions_Consumer$0 implements g_2 {
    private final l_2 function;

    RazerAccountModel$sam$io_reactivex_functions_Consumer$0(l_2 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object obj) {
        // The function's result is checked by n.f and then dropped, because accept returns
        // nothing.
        n.f(function.invoke(obj), "invoke(...)");
    }
}
