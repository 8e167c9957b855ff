/*
 * Takes the two dependencies of an OOBESeldaRelFragment from providers and writes them into its
 * fields when injectMembers is called. create wraps the constructor. The stored providers are
 * asked for values only at injection time, once each per call, so whether instances are fresh or
 * shared is left to the providers.
 */
package com.daltanor.cortex.ui.oobe;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets analyticsManager and then viewModelFactory on an OOBESeldaRelFragment. The static inject
 * methods let one field be set on its own.
 */
public final class OOBESeldaRelFragment_MembersInjector implements MembersInjector<OOBESeldaRelFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Only stores the providers and performs no lookup, so building an injector fetches nothing.
     */
    public OOBESeldaRelFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<OOBESeldaRelFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new OOBESeldaRelFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
    }

    /**
     * Writes the field without a null check, so a null analyticsManager is stored as given.
     */
    public static void injectAnalyticsManager(OOBESeldaRelFragment fragment, AnalyticsManager analyticsManager) {
        fragment.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(OOBESeldaRelFragment fragment, ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    @Override
    public void injectMembers(OOBESeldaRelFragment fragment) {
        // If the first provider throws, viewModelFactory is left unset, because the second call
        // never runs.
        injectAnalyticsManager(fragment, this.analyticsManagerProvider.get());
        injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }
}
