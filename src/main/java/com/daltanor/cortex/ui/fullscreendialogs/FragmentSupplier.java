/*
 * Wraps one fixed Fragment as a Kotlin no-argument function, so a Function0 producer returns that
 * same fragment on every invoke.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentSupplier extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment fragment;

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }

    public FragmentSupplier(Fragment fragment) {
        // Arity zero matches Function0.
        super(0);
        this.fragment = fragment;
    }
}
