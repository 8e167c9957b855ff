/*
 * Injects an OOBEP2PFragment by taking one AnalyticsManager and one ViewModelFactory from their
 * providers and writing them straight into the fragment's public fields, analytics first. Both
 * fields must be set before the fragment's view model is first read, because its lazy creation
 * asks getViewModelFactory, which throws while the field is unset.
 */
package com.daltanor.cortex.ui.oobe;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OOBEP2PFragment_MembersInjector implements MembersInjector<OOBEP2PFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * The providers are only stored here, and nothing is fetched until injectMembers.
     */
    public OOBEP2PFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<OOBEP2PFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new OOBEP2PFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
    }

    /**
     * Assigns the field directly, without the setter's non-null check, so a null is stored as
     * given and only shows up later when the getter throws.
     */
    public static void injectAnalyticsManager(OOBEP2PFragment fragment, AnalyticsManager analyticsManager) {
        fragment.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(OOBEP2PFragment fragment, ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    @Override
    public void injectMembers(OOBEP2PFragment fragment) {
        // The calls run in sequence, so if the analytics provider throws, the factory field is
        // never written.
        injectAnalyticsManager(fragment, this.analyticsManagerProvider.get());
        injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }
}
