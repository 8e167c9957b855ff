/*
 * Sets the two injected fields of a GamerDnaProfileFragment from Dagger providers. The constructor
 * or create captures the providers. injectMembers then asks each provider for a value at injection
 * time and hands it to the matching static setter, which writes straight into the fragment's
 * field.
 */
package com.daltanor.cortex.ui.dna.profile;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamerDnaProfileFragment_MembersInjector implements MembersInjector<GamerDnaProfileFragment> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public GamerDnaProfileFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<GamerDnaProfileFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new GamerDnaProfileFragment_MembersInjector(viewModelFactoryProvider, analyticsManagerProvider);
    }

    /**
     * Draws a fresh value from each provider on every call, the view-model factory first and the
     * analytics manager second. The fragment must be non-null because both setters dereference it.
     */
    public void injectMembers(GamerDnaProfileFragment instance) {
        injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
        injectAnalyticsManager(instance, this.analyticsManagerProvider.get());
    }

    /**
     * Can also be called alone to set just this one field.
     */
    public static void injectViewModelFactory(GamerDnaProfileFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectAnalyticsManager(GamerDnaProfileFragment instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
