/*
 * Dagger members injector that fills twelve injectable fields of an already-created DebugDialog.
 * It keeps one provider per dependency, and injectMembers takes a value from each provider and
 * passes it to a matching static inject method that assigns the field directly. Because injection
 * is by field, DebugDialog's fields must stay reachable from this package and keep these names and
 * types. create and the constructor take the same twelve providers in the same order.
 */
package com.daltanor.cortex.ui.debug;

import com.daltanor.cortex.configuration.AppEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.BillingManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.FyberFairbidManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.RewardedVideoSource;
import com.daltanor.cortex.managers.TapjoyManager;
import com.daltanor.cortex.repositories.CosmeticRepository;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.WalletSource;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state beyond the providers, so one injector can be reused for any number of dialogs.
 */
public final class DebugDialog_MembersInjector implements MembersInjector<DebugDialog> {
  /**
   * Each provider is read again on every injectMembers call, so its binding decides whether
   * separate dialogs share one instance.
   */
  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<AppEnvironment> mAppEnvProvider;

  private final Provider<WalletSource> walletSourceProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  private final Provider<RewardedVideoSource> rewardedVideoSourceProvider;

  private final Provider<CosmeticRepository> cosmeticRepositoryProvider;

  private final Provider<TapjoyManager> tapjoyManagerProvider;

  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<FyberFairbidManager> fyberFairbidManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<ContentfulSource> contentfulSourceProvider;

  /**
   * Every parameter has a distinct type, so a misordered argument list fails to compile instead of
   * wiring a provider to the wrong field.
   */
  public DebugDialog_MembersInjector(Provider<CortexPreferences> cortexPrefProvider,
      Provider<AppEnvironment> mAppEnvProvider, Provider<WalletSource> walletSourceProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<RewardedVideoSource> rewardedVideoSourceProvider,
      Provider<CosmeticRepository> cosmeticRepositoryProvider, Provider<TapjoyManager> tapjoyManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<FyberFairbidManager> fyberFairbidManagerProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<ContentfulSource> contentfulSourceProvider) {
    this.cortexPrefProvider = cortexPrefProvider;
    this.mAppEnvProvider = mAppEnvProvider;
    this.walletSourceProvider = walletSourceProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
    this.rewardedVideoSourceProvider = rewardedVideoSourceProvider;
    this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
    this.tapjoyManagerProvider = tapjoyManagerProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.fyberFairbidManagerProvider = fyberFairbidManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.contentfulSourceProvider = contentfulSourceProvider;
  }

  /**
   * This must run before the dialog reads any of these fields, since nothing else here sets them.
   */
  @Override
  public void injectMembers(DebugDialog instance) {
    // Fields are set in declaration order, with one provider get per field per call; if a provider
    // throws, the fields before it stay set and the rest are left untouched.
    injectCortexPref(instance, cortexPrefProvider.get());
    injectMAppEnv(instance, mAppEnvProvider.get());
    injectWalletSource(instance, walletSourceProvider.get());
    injectCortexUserManager(instance, cortexUserManagerProvider.get());
    injectRewardedVideoSource(instance, rewardedVideoSourceProvider.get());
    injectCosmeticRepository(instance, cosmeticRepositoryProvider.get());
    injectTapjoyManager(instance, tapjoyManagerProvider.get());
    injectBillingManager(instance, billingManagerProvider.get());
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    injectFyberFairbidManager(instance, fyberFairbidManagerProvider.get());
    injectNetworkManager(instance, networkManagerProvider.get());
    // ContentfulSource is fetched last, so a failure in any earlier provider leaves this field
    // unset.
    injectContentfulSource(instance, contentfulSourceProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same parameter order.
   */
  public static MembersInjector<DebugDialog> create(Provider<CortexPreferences> cortexPrefProvider,
      Provider<AppEnvironment> mAppEnvProvider, Provider<WalletSource> walletSourceProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<RewardedVideoSource> rewardedVideoSourceProvider,
      Provider<CosmeticRepository> cosmeticRepositoryProvider, Provider<TapjoyManager> tapjoyManagerProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<FyberFairbidManager> fyberFairbidManagerProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<ContentfulSource> contentfulSourceProvider) {
    return new DebugDialog_MembersInjector(cortexPrefProvider, mAppEnvProvider, walletSourceProvider, cortexUserManagerProvider, rewardedVideoSourceProvider, cosmeticRepositoryProvider, tapjoyManagerProvider, billingManagerProvider, errorMessageManagerProvider, fyberFairbidManagerProvider, networkManagerProvider, contentfulSourceProvider);
  }

  /**
   * Each static inject method writes one field and nothing else, with no null check, so a null
   * value is stored as is. These methods can be called alone, for example from a test, to set one
   * dependency without a full injection.
   */
  public static void injectCortexPref(DebugDialog instance, CortexPreferences cortexPref) {
    instance.cortexPref = cortexPref;
  }

  public static void injectMAppEnv(DebugDialog instance, AppEnvironment mAppEnv) {
    instance.mAppEnv = mAppEnv;
  }

  public static void injectWalletSource(DebugDialog instance, WalletSource walletSource) {
    instance.walletSource = walletSource;
  }

  public static void injectCortexUserManager(DebugDialog instance,
      CortexUserManager cortexUserManager) {
    instance.cortexUserManager = cortexUserManager;
  }

  public static void injectRewardedVideoSource(DebugDialog instance,
      RewardedVideoSource rewardedVideoSource) {
    instance.rewardedVideoSource = rewardedVideoSource;
  }

  public static void injectCosmeticRepository(DebugDialog instance,
      CosmeticRepository cosmeticRepository) {
    instance.cosmeticRepository = cosmeticRepository;
  }

  public static void injectTapjoyManager(DebugDialog instance, TapjoyManager tapjoyManager) {
    instance.tapjoyManager = tapjoyManager;
  }

  public static void injectBillingManager(DebugDialog instance, BillingManager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectErrorMessageManager(DebugDialog instance,
      ErrorMessageManager errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectFyberFairbidManager(DebugDialog instance,
      FyberFairbidManager fyberFairbidManager) {
    instance.fyberFairbidManager = fyberFairbidManager;
  }

  public static void injectNetworkManager(DebugDialog instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectContentfulSource(DebugDialog instance,
      ContentfulSource contentfulSource) {
    // This is the last step in the injection order, so this field is the final one set by
    // injectMembers.
    instance.contentfulSource = contentfulSource;
  }
}
