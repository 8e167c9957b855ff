/*
 * Fills three fields of an EnvelopeDQCFragment: analyticsManager, errorMessageManager (an
 * ErrorMessageManager) and viewModelFactory. The injector keeps one provider per field.
 * injectMembers reads each provider once, in that order, and passes the value to a static setter
 * that assigns the field directly. The setters also work alone when only one field needs setting.
 */
package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnvelopeDQCFragment_MembersInjector implements MembersInjector<EnvelopeDQCFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ErrorMessageManager> errorMessageManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public EnvelopeDQCFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    /**
     * Does the same as the constructor but is reached through a static method.
     */
    public static MembersInjector<EnvelopeDQCFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new EnvelopeDQCFragment_MembersInjector(analyticsManagerProvider, errorMessageManagerProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(EnvelopeDQCFragment envelopeDQCFragment) {
        // Values are fetched at injection time, so whether the fragment gets a shared or a new
        // object depends on each provider's binding.
        injectAnalyticsManager(envelopeDQCFragment, this.analyticsManagerProvider.get());
        injectErrorMessageManager(envelopeDQCFragment, this.errorMessageManagerProvider.get());
        injectViewModelFactory(envelopeDQCFragment, this.viewModelFactoryProvider.get());
    }

    public static void injectAnalyticsManager(EnvelopeDQCFragment envelopeDQCFragment, AnalyticsManager analyticsManager) {
        // Assigns the field directly, so the field needs package-level or wider visibility in
        // EnvelopeDQCFragment; the provided value is stored unchecked.
        envelopeDQCFragment.analyticsManager = analyticsManager;
    }

    public static void injectErrorMessageManager(EnvelopeDQCFragment envelopeDQCFragment, ErrorMessageManager errorMessageManager) {
        envelopeDQCFragment.errorMessageManager = errorMessageManager;
    }

    public static void injectViewModelFactory(EnvelopeDQCFragment envelopeDQCFragment, ViewModelFactory viewModelFactory) {
        envelopeDQCFragment.viewModelFactory = viewModelFactory;
    }
}
