/*
 * Turns a function that produces an owner into one that produces a store. On each invoke it calls
 * the wrapped function, casts the result to ViewModelStoreOwner and returns that owner's
 * ViewModelStore.
 */
package com.daltanor.cortex.ui.oobe;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Function0 ownerProducer;

    @Override
    public final ViewModelStore invoke() {
        // A result that is not a ViewModelStoreOwner fails with ClassCastException, and a null
        // store fails the non-null check on the next line.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    public ViewModelStoreProducer(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}
