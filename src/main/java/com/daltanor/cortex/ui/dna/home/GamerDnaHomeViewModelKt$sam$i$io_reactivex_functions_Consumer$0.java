package com.daltanor.cortex.ui.dna.home;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Lets a Kotlin Function1 be used where RxJava expects a Consumer. Each item is passed on
 * unchanged.
 */
public final class GamerDnaHomeViewModelKt$sam$i$io_reactivex_functions_Consumer$0 implements Consumer {
    private final Function1 function;

    public GamerDnaHomeViewModelKt$sam$i$io_reactivex_functions_Consumer$0(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        this.function.invoke(value);
    }
}
