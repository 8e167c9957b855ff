package com.daltanor.cortex.ui.inventory;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lets a Function1 be used as an RxJava Consumer. The result is discarded, but a null result
 * throws.
 */
final class InventoryViewModelKt$sam$io_reactivex_functions_Consumer$0 implements Consumer {
    private final Function1 function;

    InventoryViewModelKt$sam$io_reactivex_functions_Consumer$0(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(value), "invoke(...)");
    }
}
