package com.daltanor.cortex.ui.achieve.career;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Kotlin function to an RxJava Consumer. The function's result is discarded, but a null
 * result throws.
 */
final class CareerDetailViewModelKt$sam$io_reactivex_functions_Consumer$0 implements Consumer {
    private final Function1 function;

    CareerDetailViewModelKt$sam$io_reactivex_functions_Consumer$0(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object item) {
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(item), "invoke(...)");
    }
}
