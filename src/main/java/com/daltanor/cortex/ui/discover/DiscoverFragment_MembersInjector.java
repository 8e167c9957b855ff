/*
 * Fills four fields of a DiscoverFragment (network, analytics, error-message and
 * view-model-factory managers) through Dagger's MembersInjector contract. One Provider per field
 * is kept from construction; injectMembers asks each for a value and hands it to a static setter,
 * which writes the fragment's field directly.
 */
package com.daltanor.cortex.ui.discover;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.NetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscoverFragment_MembersInjector implements MembersInjector<DiscoverFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ErrorMessageManager> errorMessageManagerProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Argument order (network, analytics, error message, factory) differs from field declaration
     * order; create forwards them in this same order, and because the four Provider types differ,
     * a swapped argument fails to compile.
     */
    public DiscoverFragment_MembersInjector(Provider<NetworkManager> networkManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.networkManagerProvider = networkManagerProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<DiscoverFragment> create(Provider<NetworkManager> networkManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new DiscoverFragment_MembersInjector(networkManagerProvider, analyticsManagerProvider, errorMessageManagerProvider, viewModelFactoryProvider);
    }

    /**
     * Each provider is asked once per call, in the order below; the setters are plain assignments,
     * so a second call overwrites every field with fresh provider results.
     */
    public void injectMembers(DiscoverFragment instance) {
        injectNetworkManager(instance, this.networkManagerProvider.get());
        injectAnalyticsManager(instance, this.analyticsManagerProvider.get());
        injectErrorMessageManager(instance, this.errorMessageManagerProvider.get());
        injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
    }

    /**
     * Like the three setters after it, static and unchecked, so a null or test value is stored
     * exactly as given.
     */
    public static void injectNetworkManager(DiscoverFragment instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }

    public static void injectAnalyticsManager(DiscoverFragment instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectErrorMessageManager(DiscoverFragment instance, ErrorMessageManager errorMessageManager) {
        instance.errorMessageManager = errorMessageManager;
    }

    public static void injectViewModelFactory(DiscoverFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
