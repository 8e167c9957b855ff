package com.daltanor.cortex.ui.library.seldarel;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.a0.c.a;
import kotlin.a0.d.n;
import kotlin.a0.d.o;

/**
 * Asks the owner producer for its owner and returns that owner's ViewModelStore. The owner must
 * implement ViewModelStoreOwner or the cast throws.
 */
public final class ViewModelStoreProducer extends o<ViewModelStore> implements a<ViewModelStore> {
    final a ownerProducer;

    public ViewModelStoreProducer(a ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.ownerProducer.invoke()).getViewModelStore();
        n.f(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
