/*
 * Writes dependencies straight into a CreateGoldWalletWebFragment, one static method per field: a
 * CortexUserManager, an ErrorMessageMapper and a ViewModelFactory. The fragment shares this
 * package, so those fields need no more than package access.
 */
package gold.webview;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;

import com.daltanor.cortex.di.ViewModelFactory;

public final class WalletMembersInjectors {
  public static void injectLoggerService(CreateGoldWalletWebFragment instance,
      CortexUserManager loggerService) {
    instance.cortexUserManager = loggerService;
  }

  public static void injectRewardsService(CreateGoldWalletWebFragment instance,
      ErrorMessageMapper rewardsService) {
    instance.errorMessageManager = rewardsService;
  }

  public static void injectAnalyticsService(CreateGoldWalletWebFragment instance,
      ViewModelFactory analyticsService) {
    instance.viewModelFactory = analyticsService;
  }
}
