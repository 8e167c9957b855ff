/*
 * Supplies a LeaderboardFragment with its view-model factory. injectMembers takes the value from
 * the stored provider, while the static injectViewModelFactory serves callers that already hold a
 * factory.
 */
package com.daltanor.cortex.ui.leaderboard;

import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaderboardFragment_MembersInjector implements MembersInjector<LeaderboardFragment> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public LeaderboardFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<LeaderboardFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new LeaderboardFragment_MembersInjector(viewModelFactoryProvider);
    }

    public static void injectViewModelFactory(LeaderboardFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * The provider is read anew on each call, and its result is written into the fragment's field
     * without any null check.
     */
    @Override
    public void injectMembers(LeaderboardFragment instance) {
        injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
    }
}
