/*
 * Supplies CareerDetailViewModel instances to Dagger from seven providers: the achievement and
 * push message repositories, remote config, error message mapping, the user manager, network
 * monitoring and Gson. create only stores the providers. get() queries all seven, once each and in
 * field order, then hands the results to newInstance, which calls the constructor with the same
 * argument order. Callers that hold ready instances can call newInstance directly and skip the
 * providers.
 */
package com.daltanor.cortex.ui.achieve.career;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for CareerDetailViewModel, in the shape of its constructor: it keeps one provider per
 * constructor parameter and builds a new view model on each get().
 */
public final class CareerDetailViewModel_Factory implements Factory<CareerDetailViewModel> {
  private final Provider<com.daltanor.cortex.repositories.AchievementRepository> achievementRepositoryProvider;

  private final Provider<com.daltanor.cortex.repositories.PushMessageRepository> pushMessageRepositoryProvider;

  private final Provider<app.config3.RemoteConfigSource> remoteConfigSourceProvider;

  /**
   * Field names follow the constructor parameter names rather than the types: this one supplies an
   * ErrorMessageMapper, and networkManagerProvider below supplies a NetworkMonitor.
   */
  private final Provider<ads.ErrorMessageMapper> errorMessageManagerProvider;

  private final Provider<ads.CortexUserManager> cortexUserManagerProvider;

  private final Provider<ads.NetworkMonitor> networkManagerProvider;

  private final Provider<com.google.gson.Gson> gsonProvider;

  public CareerDetailViewModel_Factory(Provider<com.daltanor.cortex.repositories.AchievementRepository> achievementRepositoryProvider,
      Provider<com.daltanor.cortex.repositories.PushMessageRepository> pushMessageRepositoryProvider,
      Provider<app.config3.RemoteConfigSource> remoteConfigSourceProvider,
      Provider<ads.ErrorMessageMapper> errorMessageManagerProvider,
      Provider<ads.CortexUserManager> cortexUserManagerProvider,
      Provider<ads.NetworkMonitor> networkManagerProvider,
      Provider<com.google.gson.Gson> gsonProvider) {
    this.achievementRepositoryProvider = achievementRepositoryProvider;
    this.pushMessageRepositoryProvider = pushMessageRepositoryProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CareerDetailViewModel get() {
    // Every call queries fresh, so no view model is reused here. If a provider throws, no view
    // model is built and the providers after it are not queried.
    return newInstance(achievementRepositoryProvider.get(), pushMessageRepositoryProvider.get(), remoteConfigSourceProvider.get(), errorMessageManagerProvider.get(), cortexUserManagerProvider.get(), networkManagerProvider.get(), gsonProvider.get());
  }

  public static CareerDetailViewModel_Factory create(Provider<com.daltanor.cortex.repositories.AchievementRepository> achievementRepositoryProvider,
      Provider<com.daltanor.cortex.repositories.PushMessageRepository> pushMessageRepositoryProvider,
      Provider<app.config3.RemoteConfigSource> remoteConfigSourceProvider,
      Provider<ads.ErrorMessageMapper> errorMessageManagerProvider,
      Provider<ads.CortexUserManager> cortexUserManagerProvider,
      Provider<ads.NetworkMonitor> networkManagerProvider,
      Provider<com.google.gson.Gson> gsonProvider) {
    return new CareerDetailViewModel_Factory(achievementRepositoryProvider, pushMessageRepositoryProvider, remoteConfigSourceProvider, errorMessageManagerProvider, cortexUserManagerProvider, networkManagerProvider, gsonProvider);
  }

  /**
   * Keep this parameter order in step with both get() and the CareerDetailViewModel constructor,
   * since values are passed by position.
   */
  public static CareerDetailViewModel newInstance(com.daltanor.cortex.repositories.AchievementRepository achievementRepository, com.daltanor.cortex.repositories.PushMessageRepository pushMessageRepository, app.config3.RemoteConfigSource remoteConfigSource, ads.ErrorMessageMapper errorMessageManager, ads.CortexUserManager cortexUserManager, ads.NetworkMonitor networkManager, com.google.gson.Gson gson) {
    return new CareerDetailViewModel(achievementRepository, pushMessageRepository, remoteConfigSource, errorMessageManager, cortexUserManager, networkManager, gson);
  }
}
