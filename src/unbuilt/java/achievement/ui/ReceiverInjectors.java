/*
 * Static member injectors for CareerDetailFragment that set its analyticsManager and
 * viewModelFactory fields; each call simply overwrites the field with the given object.
 */
package achievement.ui;

import com.daltanor.cortex.analytics.AnalyticsManager;

import com.daltanor.cortex.di.ViewModelFactory;

public final class ReceiverInjectors {
  public static void injectSession(CareerDetailFragment receiver,
      AnalyticsManager sessionManager) {
    receiver.analyticsManager = sessionManager;
  }

  public static void injectLoader(CareerDetailFragment receiver,
      ViewModelFactory viewModelFactory) {
    receiver.viewModelFactory = viewModelFactory;
  }
}
