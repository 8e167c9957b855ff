/*
 * Sets the analytics manager on a LinkActivity through Dagger's MembersInjector contract: the
 * Provider given at construction is kept, asked for a value on each injectMembers call, and that
 * value is written straight into the activity's field.
 */
package com.daltanor.cortex.ui.deeplink;

import com.daltanor.cortex.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LinkActivity_MembersInjector implements MembersInjector<LinkActivity> {
    private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

    public LinkActivity_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
        this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    }

    public static MembersInjector<LinkActivity> create(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
        return new LinkActivity_MembersInjector(mAnalyticsManagerProvider);
    }

    public void injectMembers(LinkActivity instance) {
        injectMAnalyticsManager(instance, this.mAnalyticsManagerProvider.get());
    }

    /**
     * Static, so a value can be set without an injector instance; null is stored as given, with no
     * check.
     */
    public static void injectMAnalyticsManager(LinkActivity instance, AnalyticsManager mAnalyticsManager) {
        instance.mAnalyticsManager = mAnalyticsManager;
    }
}
