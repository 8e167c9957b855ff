/*
 * Builds the FyberFairbidManager from eight dependencies: the application, a Gson instance, the
 * network, analytics, error-message and user managers, an AppIdEnvironment and a
 * RemoteConfigSource. The constructor and create() only keep the providers. get() resolves all
 * eight in declaration order and hands them to ApplicationModule.providesFyberFairbidManager
 * through the static helper. That helper can also be called directly with dependencies already in
 * hand, and it refuses a null result from the module.
 */
package com.daltanor.cortex.di.modules;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.AppIdEnvironment;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.FyberFairbidManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesFyberFairbidManagerFactory implements Factory<FyberFairbidManager> {
  private final ApplicationModule module;

  private final Provider<CortexApplication> appProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppIdEnvironment> environmentProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  /**
   * Stores the module and the eight providers without calling any of them, so the dependencies
   * need not be buildable yet when the factory itself is created.
   */
  public ApplicationModule_ProvidesFyberFairbidManagerFactory(ApplicationModule module,
      Provider<CortexApplication> appProvider, Provider<Gson> gsonProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppIdEnvironment> environmentProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.gsonProvider = gsonProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.environmentProvider = environmentProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
  }

  @Override
  public FyberFairbidManager get() {
    // Arguments are evaluated left to right, so the application provider is asked first and the
    // RemoteConfigSource provider last. If one provider throws, the providers after it are never
    // asked. Nothing is cached, so each call asks every provider and the module again.
    return providesFyberFairbidManager(module, appProvider.get(), gsonProvider.get(), networkManagerProvider.get(), analyticsManagerProvider.get(), environmentProvider.get(), errorMessageManagerProvider.get(), userManagerProvider.get(), remoteConfigSourceProvider.get());
  }

  public static ApplicationModule_ProvidesFyberFairbidManagerFactory create(
      ApplicationModule module, Provider<CortexApplication> appProvider, Provider<Gson> gsonProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppIdEnvironment> environmentProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    return new ApplicationModule_ProvidesFyberFairbidManagerFactory(module, appProvider, gsonProvider, networkManagerProvider, analyticsManagerProvider, environmentProvider, errorMessageManagerProvider, userManagerProvider, remoteConfigSourceProvider);
  }

  /**
   * Static entry point that needs no factory instance; it forwards the already-resolved
   * dependencies unchanged and in the same order to the module method.
   */
  public static FyberFairbidManager providesFyberFairbidManager(ApplicationModule instance,
      CortexApplication app, Gson gson, NetworkManager networkManager,
      AnalyticsManager analyticsManager, AppIdEnvironment environment,
      ErrorMessageManager errorMessageManager, CortexUserManager userManager,
      RemoteConfigSource remoteConfigSource) {
    // A null from the module method is turned into a NullPointerException carrying this message,
    // so get() never returns null.
    return Preconditions.checkNotNull(instance.providesFyberFairbidManager(app, gson, networkManager, analyticsManager, environment, errorMessageManager, userManager, remoteConfigSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
