package com.daltanor.cortex.ui.oobe;

import androidx.fragment.app.Fragment;

import kotlin.a0.c.a;
import kotlin.a0.d.o;

/**
 * Returns the fragment given at construction. It supplies the owner whose ViewModelStore is used.
 */
public final class FragmentOwnerProducer extends o<Fragment> implements a<Fragment> {
    final Fragment fragment;

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }

    public FragmentOwnerProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
