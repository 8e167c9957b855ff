/*
 * Static helpers that fill three fields of an AchievementBonusDialog: analytics, error-message
 * mapping and view-model factory. Each helper assigns its argument directly, with no null check,
 * and none depends on another having run first.
 */
package app.caltero;

import ads.ErrorMessageMapper;

import com.daltanor.cortex.analytics.AnalyticsManager;

import com.daltanor.cortex.di.ViewModelFactory;

public final class AchievementBonusDialogInjector {
    public static void injectAnalyticsManager(AchievementBonusDialog achievementBonusDialog, AnalyticsManager analyticsManager) {
        achievementBonusDialog.analyticsManager = analyticsManager;
    }

    /**
     * The ErrorMessageMapper is stored in the dialog's field named errorMessageManager.
     */
    public static void injectErrorMessageManager(AchievementBonusDialog achievementBonusDialog, ErrorMessageMapper errorMessageMapper) {
        achievementBonusDialog.errorMessageManager = errorMessageMapper;
    }

    public static void injectViewModelFactory(AchievementBonusDialog achievementBonusDialog, ViewModelFactory viewModelFactory) {
        achievementBonusDialog.viewModelFactory = viewModelFactory;
    }
}
