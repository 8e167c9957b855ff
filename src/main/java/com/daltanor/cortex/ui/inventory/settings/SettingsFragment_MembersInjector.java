/*
 * Supplies a SettingsFragment with its view-model factory and analytics manager by taking one
 * value from each stored Provider and writing it straight into the fragment's fields. A caller can
 * build an instance through create and call injectMembers. When it already holds a value, it can
 * instead call one of the static inject methods to set that single field.
 */
package com.daltanor.cortex.ui.inventory.settings;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public SettingsFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<SettingsFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new SettingsFragment_MembersInjector(viewModelFactoryProvider, analyticsManagerProvider);
    }

    public static void injectAnalyticsManager(SettingsFragment instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(SettingsFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * A fresh value is fetched from each provider on every call, so the providers decide whether
     * fragments share instances. The factory is written before the analytics manager.
     */
    @Override
    public void injectMembers(SettingsFragment instance) {
        injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
        injectAnalyticsManager(instance, this.analyticsManagerProvider.get());
    }
}
