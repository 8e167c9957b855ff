/*
 * Supplies one static setter per dependency of a DebugDialog, and each setter writes its argument
 * straight into the dialog's matching field. The setters share no state and never read from each
 * other, so they can run in any order. A dialog is only fully wired once every setter has run for
 * it. Nothing here creates the dependencies or checks them: callers build each object and pass it
 * in together with the dialog.
 */
package app.debug;

import achievement.CosmeticRepository;
import achievement.LeaderboardRepository;
import achievement.MonthlyLootManager;
import achievement.PermissionRepository;
import achievement.SilverWalletManager;
import achievement.UserEliteRankLoader;
import ads.BillingManager;
import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.EventBus;
import ads.FairBidAdManager;
import ads.NetworkMonitor;
import ads.RewardedVideoSource;
import ads.TapjoyRewardedVideoManager;
import app.config.AppConfig2;
import com.daltanor.cortex.sources.ContentfulSource;
import app.config3.WalletRepository;
import com.daltanor.cortex.di.ViewModelFactory;
import app.di.factory.UserPreferences;
import com.daltanor.cortex.ui.debug.DebugDialog;

/**
 * Has no instance fields and only static methods, so it is never needed as an object; call the
 * setters through the class name.
 */
public final class DebugDialogInjector {
  /**
   * This is a direct field write, so the target field must be visible from this package, and any
   * earlier value, including one set by a previous call, is overwritten without checks.
   */
  public static void setBillingManager(DebugDialog dialog, BillingManager billingManager) {
    dialog.billingManager = billingManager;
  }

  public static void setContentfulSource(DebugDialog dialog, ContentfulSource contentfulSource) {
    dialog.contentfulSource = contentfulSource;
  }

  public static void setCortexPref(DebugDialog dialog, UserPreferences cortexPref) {
    dialog.cortexPref = cortexPref;
  }

  public static void setCortexUserManager(DebugDialog dialog, CortexUserManager cortexUserManager) {
    dialog.cortexUserManager = cortexUserManager;
  }

  public static void setCosmeticRepository(DebugDialog dialog, CosmeticRepository cosmeticRepository) {
    dialog.cosmeticRepository = cosmeticRepository;
  }

  public static void setCurrentAppEnv(DebugDialog dialog, AppConfig2 currentAppEnv) {
    dialog.currentAppEnv = currentAppEnv;
  }

  public static void setUserEliteRankLoader(DebugDialog dialog, UserEliteRankLoader userEliteRankLoader) {
    dialog.userEliteRankLoader = userEliteRankLoader;
  }

  public static void setErrorMessageManager(DebugDialog dialog, ErrorMessageMapper errorMessageManager) {
    dialog.errorMessageManager = errorMessageManager;
  }

  public static void setFyberFairbidManager(DebugDialog dialog, FairBidAdManager fyberFairbidManager) {
    dialog.fyberFairbidManager = fyberFairbidManager;
  }

  public static void setLeaderboardRepository(DebugDialog dialog, LeaderboardRepository leaderboardRepository) {
    dialog.leaderboardRepository = leaderboardRepository;
  }

  public static void setNetworkMonitor(DebugDialog dialog, NetworkMonitor networkMonitor) {
    dialog.networkMonitor = networkMonitor;
  }

  public static void setPermissionRepository(DebugDialog dialog, PermissionRepository permissionRepository) {
    dialog.permissionRepository = permissionRepository;
  }

  /**
   * The rewardManager field receives an EventBus; whatever that field's declared type, it must
   * accept an EventBus for this line to compile.
   */
  public static void setRewardManager(DebugDialog dialog, EventBus rewardManager) {
    dialog.rewardManager = rewardManager;
  }

  public static void setRewardedVideoSource(DebugDialog dialog, RewardedVideoSource rewardedVideoSource) {
    dialog.rewardedVideoSource = rewardedVideoSource;
  }

  public static void setMonthlyLootManager(DebugDialog dialog, MonthlyLootManager monthlyLootManager) {
    dialog.monthlyLootManager = monthlyLootManager;
  }

  public static void setTapjoyRewardedVideoManager(DebugDialog dialog, TapjoyRewardedVideoManager tapjoyRewardedVideoManager) {
    dialog.tapjoyRewardedVideoManager = tapjoyRewardedVideoManager;
  }

  /**
   * Likewise, dataRepository must accept a ViewModelFactory, since that is the only type this
   * setter passes in.
   */
  public static void setDataRepository(DebugDialog dialog, ViewModelFactory dataRepository) {
    dialog.dataRepository = dataRepository;
  }

  public static void setSilverWalletManager(DebugDialog dialog, SilverWalletManager silverWalletManager) {
    dialog.silverWalletManager = silverWalletManager;
  }

  /**
   * A null argument is stored as is, so the dialog sees null here until another call replaces it.
   */
  public static void setWalletRepository(DebugDialog dialog, WalletRepository walletRepository) {
    dialog.walletRepository = walletRepository;
  }
}
