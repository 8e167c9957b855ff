package com.daltanor.cortex.ui.library.seldarel;

import androidx.fragment.app.Fragment;

import kotlin.a0.c.a;
import kotlin.a0.d.o;

/**
 * Hands back the fragment it was given, so that fragment's ViewModelStore backs the view model.
 */
public final class FragmentOwnerProducer extends o<Fragment> implements a<Fragment> {
    final Fragment fragment;

    public FragmentOwnerProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    public final Fragment invoke() {
        return this.fragment;
    }
}
