/*
 * Supplies a ViewModelStore by calling the wrapped owner producer on each call and reading the
 * store of the owner it returns. The result of that producer must be a ViewModelStoreOwner, or the
 * cast throws. A null store fails the non-null check. GameFilterBottomDialog pairs it with
 * FragmentOwnerProducer to scope its view model to the fragment.
 */
package com.daltanor.cortex.ui.library;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer extends Lambda<ViewModelStore>
        implements Function0<ViewModelStore> {
    final Function0 ownerProducer;

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    public ViewModelStoreProducer(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}
