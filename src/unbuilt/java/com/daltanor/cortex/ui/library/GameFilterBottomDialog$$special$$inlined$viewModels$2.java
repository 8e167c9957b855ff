package com.daltanor.cortex.ui.library;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.a0.c.a;
import kotlin.a0.d.n;
import kotlin.a0.d.o;

/**
 * Supplies the ViewModelStore of whatever owner the wrapped producer returns. That object must be
 * a ViewModelStoreOwner, or the cast throws.
 */
public final class GameFilterBottomDialog$$special$$inlined$viewModels$2 extends o<ViewModelStore>
        implements a<ViewModelStore> {
    final a $ownerProducer;

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) $ownerProducer.invoke()).getViewModelStore();
        n.f(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    public GameFilterBottomDialog$$special$$inlined$viewModels$2(a ownerProducer) {
        super(0);
        $ownerProducer = ownerProducer;
    }
}
