/*
 * Turns eight injected providers into GuestConversionViewModel objects. The constructor and the
 * static create only store the providers. get() resolves all of them when it is called and hands
 * the resolved objects to newInstance, which calls the view model constructor, so any change to
 * that constructor's parameters has to be made in the fields, constructor, create, get and
 * newInstance together.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for GuestConversionViewModel, in the shape of its constructor: it keeps one provider per
 * constructor parameter and builds a new view model on each get().
 */
public final class GuestConversionViewModel_Factory implements Factory<GuestConversionViewModel> {
  private final Provider<ads.CortexUserManager> userManagerProvider;

  private final Provider<app.di.factory.UserPreferences> cortexPrefProvider;

  private final Provider<com.daltanor.cortex.analytics.AnalyticsManager> analyticsManagerProvider;

  /**
   * Named rewardManagerProvider but typed as ads.EventBus; it fills the fourth constructor
   * argument, and the binding follows the type, not the name.
   */
  private final Provider<ads.EventBus> rewardManagerProvider;

  /**
   * Account repository provider; it fills the fifth constructor argument.
   */
  private final Provider<app.data.RazerAccountRepository> razerAccountModelProvider;

  private final Provider<achievement.CosmeticRepository> cosmeticRepositoryProvider;

  /**
   * Named userSourceProvider and typed app.config3.UserRepository; it fills the seventh
   * constructor argument.
   */
  private final Provider<app.config3.UserRepository> userSourceProvider;

  private final Provider<ads.ErrorMessageMapper> errorMessageManagerProvider;

  /**
   * Every parameter has a different type, so a call with the arguments in the wrong order fails to
   * compile instead of silently swapping dependencies.
   */
  public GuestConversionViewModel_Factory(Provider<ads.CortexUserManager> userManagerProvider,
      Provider<app.di.factory.UserPreferences> cortexPrefProvider,
      Provider<com.daltanor.cortex.analytics.AnalyticsManager> analyticsManagerProvider,
      Provider<ads.EventBus> rewardManagerProvider,
      Provider<app.data.RazerAccountRepository> razerAccountModelProvider,
      Provider<achievement.CosmeticRepository> cosmeticRepositoryProvider,
      Provider<app.config3.UserRepository> userSourceProvider,
      Provider<ads.ErrorMessageMapper> errorMessageManagerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.razerAccountModelProvider = razerAccountModelProvider;
    this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
    this.userSourceProvider = userSourceProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  @Override
  public GuestConversionViewModel get() {
    // All eight providers are called on every get(), in constructor order; if one throws, no view
    // model is built and later providers are not called.
    return newInstance(userManagerProvider.get(), cortexPrefProvider.get(), analyticsManagerProvider.get(), rewardManagerProvider.get(), razerAccountModelProvider.get(), cosmeticRepositoryProvider.get(), userSourceProvider.get(), errorMessageManagerProvider.get());
  }

  public static GuestConversionViewModel_Factory create(Provider<ads.CortexUserManager> userManagerProvider,
      Provider<app.di.factory.UserPreferences> cortexPrefProvider,
      Provider<com.daltanor.cortex.analytics.AnalyticsManager> analyticsManagerProvider,
      Provider<ads.EventBus> rewardManagerProvider,
      Provider<app.data.RazerAccountRepository> razerAccountModelProvider,
      Provider<achievement.CosmeticRepository> cosmeticRepositoryProvider,
      Provider<app.config3.UserRepository> userSourceProvider,
      Provider<ads.ErrorMessageMapper> errorMessageManagerProvider) {
    // Takes the same arguments in the same order as the constructor and only forwards them.
    return new GuestConversionViewModel_Factory(userManagerProvider, cortexPrefProvider, analyticsManagerProvider, rewardManagerProvider, razerAccountModelProvider, cosmeticRepositoryProvider, userSourceProvider, errorMessageManagerProvider);
  }

  public static GuestConversionViewModel newInstance(ads.CortexUserManager userManager, app.di.factory.UserPreferences cortexPref, com.daltanor.cortex.analytics.AnalyticsManager analyticsManager, ads.EventBus rewardManager, app.data.RazerAccountRepository razerAccountModel, achievement.CosmeticRepository cosmeticRepository, app.config3.UserRepository userSource, ads.ErrorMessageMapper errorMessageManager) {
    // This is the only shown place that calls the GuestConversionViewModel constructor; get()
    // reaches it with values from the providers, and other callers can pass dependencies they
    // already hold.
    return new GuestConversionViewModel(userManager, cortexPref, analyticsManager, rewardManager, razerAccountModel, cosmeticRepository, userSource, errorMessageManager);
  }
}
