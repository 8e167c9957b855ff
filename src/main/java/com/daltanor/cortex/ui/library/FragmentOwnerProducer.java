/*
 * Wraps one fragment as a no-argument function that returns that same fragment on every call, so
 * it can serve as the owner supplier that ViewModelStoreProducer reads a store from.
 */
package com.daltanor.cortex.ui.library;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerProducer extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment fragment;

    @Override
    public final Fragment invoke() {
        return fragment;
    }

    public FragmentOwnerProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
