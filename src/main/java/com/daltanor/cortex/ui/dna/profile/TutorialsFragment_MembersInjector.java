/*
 * Fills the view-model factory and analytics manager fields of a TutorialsFragment from Dagger
 * providers. injectMembers resolves each provider once per call, factory first, and passes the
 * value to a static setter that writes the fragment's field directly. The static setters can also
 * be used alone to set a single field.
 */
package com.daltanor.cortex.ui.dna.profile;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialsFragment_MembersInjector implements MembersInjector<TutorialsFragment> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public TutorialsFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<TutorialsFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new TutorialsFragment_MembersInjector(viewModelFactoryProvider, analyticsManagerProvider);
    }

    /**
     * Both setters dereference instance, so it must be non-null. The providers are read on every
     * call, not cached here.
     */
    public void injectMembers(TutorialsFragment instance) {
        injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
        injectAnalyticsManager(instance, this.analyticsManagerProvider.get());
    }

    public static void injectViewModelFactory(TutorialsFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectAnalyticsManager(TutorialsFragment instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}
