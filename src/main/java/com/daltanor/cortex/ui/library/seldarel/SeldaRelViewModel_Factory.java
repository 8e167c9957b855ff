/*
 * Builds SeldaRelViewModel objects for dependency injection. Fourteen Providers are stored when
 * the factory is made, get resolves every one of them in a fixed order, and it passes the results
 * to newInstance, which calls the view model constructor. create is a static equivalent of the
 * constructor, and newInstance can be called on its own when the dependencies are already in hand.
 * Apart from the stored providers, no state is kept between calls. Since Factory extends Provider,
 * the factory itself can be used wherever a Provider of the view model is expected.
 */
package com.daltanor.cortex.ui.library.seldarel;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.AppManager;
import com.daltanor.cortex.managers.BluetoothController;
import com.daltanor.cortex.managers.DoNotDisturbController;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.SeldaRelManager;
import com.daltanor.cortex.managers.SettingsController;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.managers.badge.SeldaRelBadgeManager;
import com.daltanor.cortex.managers.badge.VFXBadgeManager;
import com.daltanor.cortex.overlay.FPSIndicator;
import com.daltanor.cortex.repositories.VFXRepository;
import com.daltanor.cortex.repositories.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for SeldaRelViewModel. It holds a Provider for each of the 14 constructor
 * dependencies instead of the instances themselves.
 */
public final class SeldaRelViewModel_Factory implements Factory<SeldaRelViewModel> {
  /**
   * Nothing is resolved while the factory is built; each provider is called only inside get, once
   * per get call. The fields are declared in the same order as the constructor and newInstance
   * parameters, which makes a mismatch in get easier to spot.
   */
  private final Provider<AppManager> appManagerProvider;

  private final Provider<UsageAccessManager> usageAccessManagerProvider;

  private final Provider<SeldaRelManager> seldaRelManagerProvider;

  private final Provider<SeldaRelBadgeManager> seldaRelBadgeManagerProvider;

  private final Provider<BluetoothController> btControllerProvider;

  private final Provider<DoNotDisturbController> doNotDisturbControllerProvider;

  private final Provider<SettingsController> settingsControllerProvider;

  private final Provider<FPSIndicator> fpsIndicatorProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<VFXRepository> vfxRepositoryProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<VFXBadgeManager> vfxBadgeManagerProvider;

  /**
   * Stores each provider as given, with no null checks, so a null provider only shows up as a
   * NullPointerException once get calls it.
   */
  public SeldaRelViewModel_Factory(Provider<AppManager> appManagerProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider,
      Provider<SeldaRelManager> seldaRelManagerProvider,
      Provider<SeldaRelBadgeManager> seldaRelBadgeManagerProvider,
      Provider<BluetoothController> btControllerProvider,
      Provider<DoNotDisturbController> doNotDisturbControllerProvider,
      Provider<SettingsController> settingsControllerProvider,
      Provider<FPSIndicator> fpsIndicatorProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<VFXRepository> vfxRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<VFXBadgeManager> vfxBadgeManagerProvider) {
    this.appManagerProvider = appManagerProvider;
    this.usageAccessManagerProvider = usageAccessManagerProvider;
    this.seldaRelManagerProvider = seldaRelManagerProvider;
    this.seldaRelBadgeManagerProvider = seldaRelBadgeManagerProvider;
    this.btControllerProvider = btControllerProvider;
    this.doNotDisturbControllerProvider = doNotDisturbControllerProvider;
    this.settingsControllerProvider = settingsControllerProvider;
    this.fpsIndicatorProvider = fpsIndicatorProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.vfxRepositoryProvider = vfxRepositoryProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.vfxBadgeManagerProvider = vfxBadgeManagerProvider;
  }

  /**
   * Every call asks each provider for its value and builds a new SeldaRelViewModel. Whether a
   * dependency is shared across view models depends on that provider's scope.
   */
  @Override
  public SeldaRelViewModel get() {
    // The argument order must match the SeldaRelViewModel constructor exactly. Several
    // dependencies are distinct types, but reordering still fails to compile only where the types
    // differ.
    return newInstance(appManagerProvider.get(), usageAccessManagerProvider.get(), seldaRelManagerProvider.get(), seldaRelBadgeManagerProvider.get(), btControllerProvider.get(), doNotDisturbControllerProvider.get(), settingsControllerProvider.get(), fpsIndicatorProvider.get(), cortexPrefProvider.get(), analyticsManagerProvider.get(), vfxRepositoryProvider.get(), walletRepositoryProvider.get(), errorMessageManagerProvider.get(), vfxBadgeManagerProvider.get());
  }

  /**
   * Static alternative to the constructor with the same parameter order; each call returns a new
   * factory that wraps the provider objects it was given.
   */
  public static SeldaRelViewModel_Factory create(Provider<AppManager> appManagerProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider,
      Provider<SeldaRelManager> seldaRelManagerProvider,
      Provider<SeldaRelBadgeManager> seldaRelBadgeManagerProvider,
      Provider<BluetoothController> btControllerProvider,
      Provider<DoNotDisturbController> doNotDisturbControllerProvider,
      Provider<SettingsController> settingsControllerProvider,
      Provider<FPSIndicator> fpsIndicatorProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<VFXRepository> vfxRepositoryProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<VFXBadgeManager> vfxBadgeManagerProvider) {
    return new SeldaRelViewModel_Factory(appManagerProvider, usageAccessManagerProvider, seldaRelManagerProvider, seldaRelBadgeManagerProvider, btControllerProvider, doNotDisturbControllerProvider, settingsControllerProvider, fpsIndicatorProvider, cortexPrefProvider, analyticsManagerProvider, vfxRepositoryProvider, walletRepositoryProvider, errorMessageManagerProvider, vfxBadgeManagerProvider);
  }

  /**
   * Builds the view model directly from already-resolved instances, bypassing the providers. Its
   * parameter order mirrors the SeldaRelViewModel constructor.
   */
  public static SeldaRelViewModel newInstance(AppManager appManager,
      UsageAccessManager usageAccessManager, SeldaRelManager seldaRelManager,
      SeldaRelBadgeManager seldaRelBadgeManager, BluetoothController btController,
      DoNotDisturbController doNotDisturbController, SettingsController settingsController,
      FPSIndicator fpsIndicator, CortexPreferences cortexPref, AnalyticsManager analyticsManager,
      VFXRepository vfxRepository, WalletRepository walletRepository,
      ErrorMessageManager errorMessageManager, VFXBadgeManager vfxBadgeManager) {
    // Forwards the arguments unchanged and in the same order, so every call, including each call
    // from get, creates a separate view model.
    return new SeldaRelViewModel(appManager, usageAccessManager, seldaRelManager, seldaRelBadgeManager, btController, doNotDisturbController, settingsController, fpsIndicator, cortexPref, analyticsManager, vfxRepository, walletRepository, errorMessageManager, vfxBadgeManager);
  }
}
