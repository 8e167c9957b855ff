/*
 * Fills LevelUpFragment's viewModelFactory field from a provider when the fragment is injected.
 * injectMembers asks the provider for a value on each call and passes it to the static
 * injectViewModelFactory, which assigns the field directly.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LevelUpFragment_MembersInjector implements MembersInjector<LevelUpFragment> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public LevelUpFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public void injectMembers(LevelUpFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static MembersInjector<LevelUpFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new LevelUpFragment_MembersInjector(viewModelFactoryProvider);
    }

    public static void injectViewModelFactory(LevelUpFragment instance,
            ViewModelFactory viewModelFactory) {
        // This is a direct field write, so viewModelFactory in LevelUpFragment must stay visible
        // to this class and cannot be private.
        instance.viewModelFactory = viewModelFactory;
    }
}
