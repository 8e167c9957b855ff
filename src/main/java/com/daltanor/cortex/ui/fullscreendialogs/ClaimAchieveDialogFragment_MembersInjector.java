/*
 * Dagger member injector that fills the viewModelFactory field of a ClaimAchieveDialogFragment.
 * The static create wraps a provider in a new injector, and injectMembers calls get on that
 * provider each time it runs and hands the result to the static setter.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClaimAchieveDialogFragment_MembersInjector implements MembersInjector<ClaimAchieveDialogFragment> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public ClaimAchieveDialogFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<ClaimAchieveDialogFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
        MembersInjector injector = new ClaimAchieveDialogFragment_MembersInjector(viewModelFactoryProvider);
        return injector;
    }

    /**
     * Assigns the field directly, so the fragment must keep it accessible from this package.
     */
    public static void injectViewModelFactory(ClaimAchieveDialogFragment fragment, ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    public void injectMembers(ClaimAchieveDialogFragment fragment) {
        injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }
}
