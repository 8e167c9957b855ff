/*
 * Sets an OOBEInstantGamesFragment's analyticsManager and then its viewModelFactory, each taken
 * from its own provider when injectMembers runs. create is a static shortcut for the constructor.
 * The two static inject methods assign a single field directly, so a field can be set from a ready
 * value without any provider.
 */
package com.daltanor.cortex.ui.oobe;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OOBEInstantGamesFragment_MembersInjector implements MembersInjector<OOBEInstantGamesFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public OOBEInstantGamesFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<OOBEInstantGamesFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new OOBEInstantGamesFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
    }

    public static void injectAnalyticsManager(OOBEInstantGamesFragment fragment, AnalyticsManager analyticsManager) {
        fragment.analyticsManager = analyticsManager;
    }

    /**
     * Writes the public field directly, with no null check, so a null factory is stored as given.
     */
    public static void injectViewModelFactory(OOBEInstantGamesFragment fragment, ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    @Override
    public void injectMembers(OOBEInstantGamesFragment fragment) {
        // The providers are queried here rather than in the constructor, so every injectMembers
        // call fetches its values anew from them.
        injectAnalyticsManager(fragment, this.analyticsManagerProvider.get());
        injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
    }
}
