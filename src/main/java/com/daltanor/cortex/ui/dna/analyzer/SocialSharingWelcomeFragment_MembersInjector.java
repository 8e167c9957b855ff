/*
 * Assigns a SocialSharingWelcomeFragment's analytics manager and view-model factory from Dagger
 * providers. The instance keeps one provider per field. injectMembers resolves each provider and
 * writes the value through the matching static inject method, and those static methods also serve
 * callers that already hold the values.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialSharingWelcomeFragment_MembersInjector implements MembersInjector<SocialSharingWelcomeFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Takes the analytics provider first and the view-model factory provider second, and create
     * forwards them in that order.
     */
    public SocialSharingWelcomeFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<SocialSharingWelcomeFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new SocialSharingWelcomeFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
    }

    public static void injectAnalyticsManager(SocialSharingWelcomeFragment socialSharingWelcomeFragment, AnalyticsManager analyticsManager) {
        socialSharingWelcomeFragment.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(SocialSharingWelcomeFragment socialSharingWelcomeFragment, ViewModelFactory viewModelFactory) {
        socialSharingWelcomeFragment.viewModelFactory = viewModelFactory;
    }

    /**
     * Resolves both providers on each call, so a fragment injected twice receives whatever each
     * provider returns the second time.
     */
    public void injectMembers(SocialSharingWelcomeFragment socialSharingWelcomeFragment) {
        injectAnalyticsManager(socialSharingWelcomeFragment, this.analyticsManagerProvider.get());
        injectViewModelFactory(socialSharingWelcomeFragment, this.viewModelFactoryProvider.get());
    }
}
