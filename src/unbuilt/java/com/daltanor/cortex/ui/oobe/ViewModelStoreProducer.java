package com.daltanor.cortex.ui.oobe;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.a0.c.a;
import kotlin.a0.d.n;
import kotlin.a0.d.o;

public final class ViewModelStoreProducer extends o<ViewModelStore> implements a<ViewModelStore> {
    final a ownerProducer;

    @Override
    public final ViewModelStore invoke() {
        // The owner must be a ViewModelStoreOwner, or the cast fails. The store is looked up on
        // each invoke, not cached.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        n.f(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    public ViewModelStoreProducer(a ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}
