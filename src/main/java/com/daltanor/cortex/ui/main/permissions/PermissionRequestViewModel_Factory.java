/*
 * Builds PermissionRequestViewModel instances for Dagger from five providers. The constructor or
 * create() stores them. get() resolves each provider and passes the results to newInstance(),
 * which calls the view model constructor.
 */
package com.daltanor.cortex.ui.main.permissions;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.managers.DoNotDisturbController;
import com.daltanor.cortex.managers.SettingsController;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.overlay.FPSIndicator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Suppresses raw and unchecked warnings across the class for the generic Provider fields.
 */
@SuppressWarnings({
    "rawtypes","unchecked"
})
public final class PermissionRequestViewModel_Factory implements Factory<PermissionRequestViewModel> {
  // Resolved only when get() runs, not when the factory is built.
  private final Provider<CortexApplication> applicationProvider;

  private final Provider<UsageAccessManager> usageAccessManagerProvider;

  private final Provider<DoNotDisturbController> doNotDisturbControllerProvider;

  private final Provider<SettingsController> settingsControllerProvider;

  private final Provider<FPSIndicator> fpsIndicatorProvider;

  // Parameter order matches the view model constructor, and get() and newInstance() rely on it.
  public PermissionRequestViewModel_Factory(Provider<CortexApplication> applicationProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider,
      Provider<DoNotDisturbController> doNotDisturbControllerProvider,
      Provider<SettingsController> settingsControllerProvider,
      Provider<FPSIndicator> fpsIndicatorProvider) {
    this.applicationProvider = applicationProvider;
    this.usageAccessManagerProvider = usageAccessManagerProvider;
    this.doNotDisturbControllerProvider = doNotDisturbControllerProvider;
    this.settingsControllerProvider = settingsControllerProvider;
    this.fpsIndicatorProvider = fpsIndicatorProvider;
  }

  // Resolves providers in constructor parameter order and builds a new view model on every call.
  @Override
  public PermissionRequestViewModel get() {
    return newInstance(applicationProvider.get(), usageAccessManagerProvider.get(), doNotDisturbControllerProvider.get(), settingsControllerProvider.get(), fpsIndicatorProvider.get());
  }

  // Static alternative to the constructor, taking the same providers in the same order.
  public static PermissionRequestViewModel_Factory create(
      Provider<CortexApplication> applicationProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider,
      Provider<DoNotDisturbController> doNotDisturbControllerProvider,
      Provider<SettingsController> settingsControllerProvider,
      Provider<FPSIndicator> fpsIndicatorProvider) {
    return new PermissionRequestViewModel_Factory(applicationProvider, usageAccessManagerProvider, doNotDisturbControllerProvider, settingsControllerProvider, fpsIndicatorProvider);
  }

  // Lets callers build the view model from already resolved dependencies, skipping providers
  // entirely. The view model constructor rejects null for any of the five.
  public static PermissionRequestViewModel newInstance(CortexApplication application,
      UsageAccessManager usageAccessManager, DoNotDisturbController doNotDisturbController,
      SettingsController settingsController, FPSIndicator fpsIndicator) {
    return new PermissionRequestViewModel(application, usageAccessManager, doNotDisturbController, settingsController, fpsIndicator);
  }
}
