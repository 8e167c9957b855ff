package com.daltanor.cortex.repositories;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to an RxJava Consumer. accept forwards the item and discards whatever
 * invoke returns.
 */
public final class PackageAppRepositoryKt$sam$i$io_reactivex_functions_Consumer$0 implements Consumer {
    private final Function1 function;

    public PackageAppRepositoryKt$sam$i$io_reactivex_functions_Consumer$0(Function1 function) {
        this.function = function;
    }

    @Override
    public final void accept(Object obj) {
        this.function.invoke(obj);
    }
}
