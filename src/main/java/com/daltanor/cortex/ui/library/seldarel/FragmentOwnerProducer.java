/*
 * A no-argument Kotlin function that returns the fragment it was built with. SeldaRelFragment
 * passes one to ViewModelStoreProducer as the supplier of the owner of its view-model store.
 */
package com.daltanor.cortex.ui.library.seldarel;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerProducer extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment fragment;

    public FragmentOwnerProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    public final Fragment invoke() {
        return this.fragment;
    }
}
