package com.daltanor.cortex.ui.library.seldarel;

import com.daltanor.cortex.di.ViewModelFactory;

import e.b;

import h.a.a;

/**
 * Writes the field directly, so SeldaRelFragment.viewModelFactory must stay reachable from this
 * package. injectMembers reads viewModelFactoryProvider again on every call.
 */
public final class SeldaRelFragment_MembersInjector implements b<SeldaRelFragment> {
    private final a<ViewModelFactory> viewModelFactoryProvider;

    public SeldaRelFragment_MembersInjector(a<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static b<SeldaRelFragment> create(a<ViewModelFactory> viewModelFactoryProvider) {
        return new SeldaRelFragment_MembersInjector(viewModelFactoryProvider);
    }

    public void injectMembers(SeldaRelFragment seldaRelFragment) {
        injectViewModelFactory(seldaRelFragment, this.viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(SeldaRelFragment seldaRelFragment, ViewModelFactory viewModelFactory) {
        seldaRelFragment.viewModelFactory = viewModelFactory;
    }
}
