/*
 * Supplies a TapjoyManager to Dagger. It pulls nine dependencies from their providers and passes
 * them, with the ApplicationModule instance, to that module's providesTapjoyManager method. Each
 * get() call reads every provider once, in constructor order, then goes through the static helper,
 * which rejects a null result. The factory stores only the references given at construction and
 * keeps no built TapjoyManager, so whether callers share one instance is decided by whatever wraps
 * this factory.
 */
package com.daltanor.cortex.di.modules;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.TapjoyEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.TapjoyManager;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesTapjoyManagerFactory implements Factory<TapjoyManager> {
  private final ApplicationModule module;

  /**
   * Each provider field is read on every get() call, never at construction. Dependencies are
   * therefore resolved lazily, once per TapjoyManager request.
   */
  private final Provider<CortexApplication> appProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<TapjoyEnvironment> tapjoyEnvironmentProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  /**
   * Only stores the references and checks none of them. A null provider or module shows up later,
   * as a NullPointerException on the first get().
   */
  public ApplicationModule_ProvidesTapjoyManagerFactory(ApplicationModule module,
      Provider<CortexApplication> appProvider, Provider<Gson> gsonProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<TapjoyEnvironment> tapjoyEnvironmentProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.gsonProvider = gsonProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.tapjoyEnvironmentProvider = tapjoyEnvironmentProvider;
    this.userManagerProvider = userManagerProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
  }

  @Override
  public TapjoyManager get() {
    // Providers are read left to right, so if one throws, the later ones are never called and no
    // TapjoyManager is built. All nine parameter types differ, so reordering the arguments would
    // not compile.
    return providesTapjoyManager(module, appProvider.get(), gsonProvider.get(), cortexPrefProvider.get(), errorMessageManagerProvider.get(), analyticsManagerProvider.get(), networkManagerProvider.get(), tapjoyEnvironmentProvider.get(), userManagerProvider.get(), remoteConfigSourceProvider.get());
  }

  /**
   * Static construction path with the same arguments as the constructor, for code that wires
   * factories without calling the constructor.
   */
  public static ApplicationModule_ProvidesTapjoyManagerFactory create(ApplicationModule module,
      Provider<CortexApplication> appProvider, Provider<Gson> gsonProvider,
      Provider<CortexPreferences> cortexPrefProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<TapjoyEnvironment> tapjoyEnvironmentProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider) {
    return new ApplicationModule_ProvidesTapjoyManagerFactory(module, appProvider, gsonProvider, cortexPrefProvider, errorMessageManagerProvider, analyticsManagerProvider, networkManagerProvider, tapjoyEnvironmentProvider, userManagerProvider, remoteConfigSourceProvider);
  }

  public static TapjoyManager providesTapjoyManager(ApplicationModule instance,
      CortexApplication app, Gson gson, CortexPreferences cortexPref,
      ErrorMessageManager errorMessageManager, AnalyticsManager analyticsManager,
      NetworkManager networkManager, TapjoyEnvironment tapjoyEnvironment,
      CortexUserManager userManager, RemoteConfigSource remoteConfigSource) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so a null never reaches an injection site. Callers that already hold the dependencies can
    // use this static form and skip the providers.
    return Preconditions.checkNotNull(instance.providesTapjoyManager(app, gson, cortexPref, errorMessageManager, analyticsManager, networkManager, tapjoyEnvironment, userManager, remoteConfigSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
