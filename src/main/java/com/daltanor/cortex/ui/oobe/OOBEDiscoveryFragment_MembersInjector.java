/*
 * Fills in an OOBEDiscoveryFragment's viewModel and analyticsManager fields, viewModel first. Each
 * field comes from its own provider. injectMembers reuses the static inject methods, which set one
 * field each, so a single field can also be set directly without building an injector.
 */
package com.daltanor.cortex.ui.oobe;

import com.daltanor.cortex.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OOBEDiscoveryFragment_MembersInjector implements MembersInjector<OOBEDiscoveryFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<OOBEViewModel> viewModelProvider;

    /**
     * The view model provider comes first here, the reverse of the field declaration order, and
     * create passes both on in that same order.
     */
    public OOBEDiscoveryFragment_MembersInjector(Provider<OOBEViewModel> viewModelProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.viewModelProvider = viewModelProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<OOBEDiscoveryFragment> create(Provider<OOBEViewModel> viewModelProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new OOBEDiscoveryFragment_MembersInjector(viewModelProvider, analyticsManagerProvider);
    }

    public static void injectAnalyticsManager(OOBEDiscoveryFragment fragment, AnalyticsManager analyticsManager) {
        fragment.analyticsManager = analyticsManager;
    }

    public static void injectViewModel(OOBEDiscoveryFragment fragment, OOBEViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    @Override
    public void injectMembers(OOBEDiscoveryFragment fragment) {
        // Each provider is asked once per injectMembers call, so whether fragments share an
        // instance is decided by the provider.
        injectViewModel(fragment, this.viewModelProvider.get());
        injectAnalyticsManager(fragment, this.analyticsManagerProvider.get());
    }
}
