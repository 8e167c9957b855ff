/*
 * Static field injectors for a DailyLootBonusDialog: each method assigns the one passed dependency
 * to one field of the given dialog and does nothing else, so a null argument leaves that field
 * null.
 */
package com.daltanor.cortex.ui.achieve;

import ads.ErrorMessageMapper;

import com.daltanor.cortex.analytics.AnalyticsManager;

import com.daltanor.cortex.di.ViewModelFactory;

public final class AchieveFragmentInjector {
    public static void injectPresenter(DailyLootBonusDialog instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAnalytics(DailyLootBonusDialog instance, ErrorMessageMapper errorMessageManager) {
        instance.errorMessageManager = errorMessageManager;
    }

    public static void injectDialogManager(DailyLootBonusDialog instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
