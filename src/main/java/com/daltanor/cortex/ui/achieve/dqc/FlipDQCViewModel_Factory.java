/*
 * Builds FlipDQCViewModel instances for dependency injection. Each get() takes a UserPreferences
 * from the Provider and passes it to newInstance, which calls the view model's constructor. create
 * builds the factory, and newInstance builds a single view model without going through a Provider.
 */
package com.daltanor.cortex.ui.achieve.dqc;

import app.di.factory.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlipDQCViewModel_Factory implements Factory<FlipDQCViewModel> {
    private final Provider<UserPreferences> cortexPrefProvider;

    public FlipDQCViewModel_Factory(Provider<UserPreferences> cortexPrefProvider) {
        this.cortexPrefProvider = cortexPrefProvider;
    }

    public static FlipDQCViewModel_Factory create(Provider<UserPreferences> cortexPrefProvider) {
        return new FlipDQCViewModel_Factory(cortexPrefProvider);
    }

    public static FlipDQCViewModel newInstance(UserPreferences cortexPreferences) {
        return new FlipDQCViewModel(cortexPreferences);
    }

    @Override // javax.inject.Provider
    public FlipDQCViewModel get() {
        return newInstance(this.cortexPrefProvider.get());
    }
}
