/*
 * Fills three fields of a DailyLootBonusDialog: analyticsManager, errorMessageManager and
 * viewModelFactory. An injector built through create or the constructor holds one provider per
 * field. injectMembers takes a value from each provider in that order and passes it to the
 * matching static setter, which writes the field directly. The setters can also be called alone to
 * set a single field.
 */
package com.daltanor.cortex.ui.achieve;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import ads.ErrorMessageMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DailyLootBonusDialog_MembersInjector implements MembersInjector<DailyLootBonusDialog> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ErrorMessageMapper> errorMessageManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public DailyLootBonusDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ErrorMessageMapper> errorMessageManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    /**
     * Does the same as the constructor but is reached through a static method.
     */
    public static MembersInjector<DailyLootBonusDialog> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ErrorMessageMapper> errorMessageManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new DailyLootBonusDialog_MembersInjector(analyticsManagerProvider, errorMessageManagerProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(DailyLootBonusDialog dailyLootBonusDialog) {
        // Each get() asks its provider for a value at injection time, so whether the dialog gets a
        // shared or a new object depends on how that provider is bound.
        injectAnalyticsManager(dailyLootBonusDialog, this.analyticsManagerProvider.get());
        injectErrorMessageManager(dailyLootBonusDialog, this.errorMessageManagerProvider.get());
        injectViewModelFactory(dailyLootBonusDialog, this.viewModelFactoryProvider.get());
    }

    public static void injectAnalyticsManager(DailyLootBonusDialog dailyLootBonusDialog, AnalyticsManager analyticsManager) {
        // Assigns the field directly, so the field needs package-level or wider visibility in
        // DailyLootBonusDialog; whatever the provider returned is stored unchecked.
        dailyLootBonusDialog.analyticsManager = analyticsManager;
    }

    public static void injectErrorMessageManager(DailyLootBonusDialog dailyLootBonusDialog, ErrorMessageMapper errorMessageManager) {
        dailyLootBonusDialog.errorMessageManager = errorMessageManager;
    }

    public static void injectViewModelFactory(DailyLootBonusDialog dailyLootBonusDialog, ViewModelFactory viewModelFactory) {
        dailyLootBonusDialog.viewModelFactory = viewModelFactory;
    }
}
