/*
 * Provides two independent static setters that write an AnalyticsManager and a UserPreferences
 * into a CortexAccountActivity's fields; they can be called in either order, and each overwrites
 * the previous value.
 */
package app.ui.account;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.di.factory.UserPreferences;
import com.daltanor.cortex.ui.mobilekit.account.CortexAccountActivity;

public final class AccountActivityInjector {
  public static void setAnalyticsManager(CortexAccountActivity activity, AnalyticsManager analyticsManager) {
    activity.analyticsManager = analyticsManager;
  }

  public static void setPreferences(CortexAccountActivity activity, UserPreferences preferences) {
    activity.preferences = preferences;
  }
}
