/*
 * Static member injectors for AchievementBonusDialog: each method writes one dependency into the
 * matching dialog field, so they must run before the dialog reads those fields, which otherwise
 * stay null.
 */
package achievement.ui;

import com.daltanor.cortex.analytics.AnalyticsManager;

import ads.ErrorMessageMapper;

import com.daltanor.cortex.di.ViewModelFactory;

public final class AchievementInjectors {
  public static void injectSession(AchievementBonusDialog receiver,
      AnalyticsManager sessionManager) {
    receiver.analyticsManager = sessionManager;
  }

  public static void injectSettings(AchievementBonusDialog receiver,
      ErrorMessageMapper settingsManager) {
    receiver.errorMessageManager = settingsManager;
  }

  public static void injectLoader(AchievementBonusDialog receiver,
      ViewModelFactory viewModelFactory) {
    receiver.viewModelFactory = viewModelFactory;
  }
}
