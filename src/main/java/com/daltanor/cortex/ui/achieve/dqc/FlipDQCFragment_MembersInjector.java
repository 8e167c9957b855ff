/*
 * Fills the two injected fields of a FlipDQCFragment. injectMembers asks each Provider for a value
 * and writes it straight into the fragment's analyticsManager and viewModelFactory fields through
 * the static inject methods. Those methods can also be called on their own to set a single field.
 */
package com.daltanor.cortex.ui.achieve.dqc;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlipDQCFragment_MembersInjector implements MembersInjector<FlipDQCFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public FlipDQCFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<FlipDQCFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new FlipDQCFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
    }

    public static void injectAnalyticsManager(FlipDQCFragment flipDQCFragment, AnalyticsManager analyticsManager) {
        flipDQCFragment.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(FlipDQCFragment flipDQCFragment, ViewModelFactory viewModelFactory) {
        flipDQCFragment.viewModelFactory = viewModelFactory;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(FlipDQCFragment flipDQCFragment) {
        // Both providers are asked again on every injectMembers call, so whether the fragment gets
        // shared or new instances depends on how each Provider is bound.
        injectAnalyticsManager(flipDQCFragment, this.analyticsManagerProvider.get());
        injectViewModelFactory(flipDQCFragment, this.viewModelFactoryProvider.get());
    }
}
