/*
 * Builds a FairBidAdManager for Dagger from AppModule and eight dependencies. get() resolves each
 * provider in declaration order and passes the values to the static provideClient, which forwards
 * them to the module's provideFairBidManager and throws if the result is null. Only providers are
 * stored, so every get() call asks each of them again. create is a static equivalent of the
 * constructor with identical argument order.
 */
package app.di2;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.FairBidAdManager;
import ads.NetworkMonitor;

import com.daltanor.cortex.analytics.AnalyticsManager;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import app.config.AppIdEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.daltanor.cortex.sources.RemoteConfigSource;

public final class ClientFactory implements Factory<FairBidAdManager> {
  private final AppModule module;

  private final Provider<CortexApplication> applicationProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppIdEnvironment> appIdEnvironmentProvider;

  private final Provider<ErrorMessageMapper> errorMessageMapperProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  /**
   * Keeps references only; no provider is invoked here, so resolving the dependencies is deferred
   * to get().
   */
  public ClientFactory(AppModule module, Provider<CortexApplication> applicationProvider,
      Provider<Gson> gsonProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppIdEnvironment> appIdEnvironmentProvider,
      Provider<ErrorMessageMapper> errorMessageMapperProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appIdEnvironmentProvider = appIdEnvironmentProvider;
    this.errorMessageMapperProvider = errorMessageMapperProvider;
    this.userManagerProvider = userManagerProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
  }

  @Override
  public FairBidAdManager get() {
    // All eight values are fetched eagerly before the module is called, so a provider that throws
    // stops construction before provideFairBidManager runs.
    return provideClient(module, applicationProvider.get(), gsonProvider.get(), networkMonitorProvider.get(), analyticsManagerProvider.get(), appIdEnvironmentProvider.get(), errorMessageMapperProvider.get(), userManagerProvider.get(), remoteConfigSourceProvider.get());
  }

  public static ClientFactory create(AppModule module,
      Provider<CortexApplication> applicationProvider, Provider<Gson> gsonProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppIdEnvironment> appIdEnvironmentProvider,
      Provider<ErrorMessageMapper> errorMessageMapperProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    return new ClientFactory(module, applicationProvider, gsonProvider, networkMonitorProvider, analyticsManagerProvider, appIdEnvironmentProvider, errorMessageMapperProvider, userManagerProvider, remoteConfigSourceProvider);
  }

  public static FairBidAdManager provideClient(AppModule module, CortexApplication application,
      Gson gson, NetworkMonitor networkMonitor, AnalyticsManager analyticsManager,
      AppIdEnvironment appIdEnvironment, ErrorMessageMapper errorMessageMapper,
      CortexUserManager userManager, RemoteConfigSource remoteConfigSource) {
    // Arguments reach provideFairBidManager in the same order they arrive; a null result becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideFairBidManager(application, gson, networkMonitor, analyticsManager, appIdEnvironment, errorMessageMapper, userManager, remoteConfigSource));
  }
}
