/*
 * Lets Dagger fill the analyticsManager field of a NexplayLaunchConfirmDialog that was created
 * some other way. The injector keeps a provider, and injectMembers fetches an AnalyticsManager
 * from it and writes it into that field.
 */
package com.daltanor.cortex.ui.discover.nexplay;

import com.daltanor.cortex.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NexplayLaunchConfirmDialog_MembersInjector implements MembersInjector<NexplayLaunchConfirmDialog> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public NexplayLaunchConfirmDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<NexplayLaunchConfirmDialog> create(Provider<AnalyticsManager> analyticsManagerProvider) {
        return new NexplayLaunchConfirmDialog_MembersInjector(analyticsManagerProvider);
    }

    public static void injectAnalyticsManager(NexplayLaunchConfirmDialog nexplayLaunchConfirmDialog, AnalyticsManager analyticsManager) {
        nexplayLaunchConfirmDialog.analyticsManager = analyticsManager;
    }

    @Override
    public void injectMembers(NexplayLaunchConfirmDialog nexplayLaunchConfirmDialog) {
        // get() is called again on every injection, so whether dialogs share one AnalyticsManager
        // depends on how the provider is scoped.
        injectAnalyticsManager(nexplayLaunchConfirmDialog, this.analyticsManagerProvider.get());
    }
}
