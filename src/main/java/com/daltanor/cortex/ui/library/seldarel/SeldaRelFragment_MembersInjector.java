/*
 * A Dagger members injector for SeldaRelFragment. injectMembers takes one factory from the
 * provider and passes it to the static injectViewModelFactory, which can also be called on its own
 * with any factory.
 */
package com.daltanor.cortex.ui.library.seldarel;

import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the field directly, so SeldaRelFragment.viewModelFactory must stay reachable from this
 * package. injectMembers reads viewModelFactoryProvider again on every call.
 */
public final class SeldaRelFragment_MembersInjector implements MembersInjector<SeldaRelFragment> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public SeldaRelFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<SeldaRelFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new SeldaRelFragment_MembersInjector(viewModelFactoryProvider);
    }

    public void injectMembers(SeldaRelFragment seldaRelFragment) {
        injectViewModelFactory(seldaRelFragment, this.viewModelFactoryProvider.get());
    }

    /**
     * There is no null check: a null factory is stored as-is, and getViewModelFactory then throws
     * on its first read.
     */
    public static void injectViewModelFactory(SeldaRelFragment seldaRelFragment, ViewModelFactory viewModelFactory) {
        seldaRelFragment.viewModelFactory = viewModelFactory;
    }
}
