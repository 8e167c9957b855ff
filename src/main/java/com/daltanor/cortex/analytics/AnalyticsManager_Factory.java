/*
 * Dagger factory that builds an AnalyticsManager from eight providers. The constructor and create
 * only store the providers. get resolves seven of them on each call, hands the eighth over as a
 * lazy handle, and then delegates to newInstance, which calls the AnalyticsManager constructor
 * directly. The factory keeps no instance of its own, so each get call produces a new
 * AnalyticsManager; any reuse must come from whatever wraps this factory.
 */
package com.daltanor.cortex.analytics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.SimManager;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.UserSource;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsManager_Factory implements Factory<AnalyticsManager> {
  /**
   * Providers are held unresolved, so creating the factory does not trigger the creation of any
   * dependency.
   */
  private final Provider<CortexApplication> applicationProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CortexPreferences> cortexPreferencesProvider;

  private final Provider<GoogleAnalytics> googleAnalyticsProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<SimManager> simManagerProvider;

  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  private final Provider<UserSource> userSourceProvider;

  public AnalyticsManager_Factory(Provider<CortexApplication> applicationProvider,
      Provider<Gson> gsonProvider, Provider<CortexPreferences> cortexPreferencesProvider,
      Provider<GoogleAnalytics> googleAnalyticsProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider, Provider<SimManager> simManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<UserSource> userSourceProvider) {
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
    this.cortexPreferencesProvider = cortexPreferencesProvider;
    this.googleAnalyticsProvider = googleAnalyticsProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.simManagerProvider = simManagerProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.userSourceProvider = userSourceProvider;
  }

  /**
   * Each call builds a fresh AnalyticsManager. DoubleCheck.lazy does not call the provider here;
   * the handle resolves UserSource on its first get and returns that same object afterward, so
   * UserSource is not created while the manager is being built.
   */
  @Override
  public AnalyticsManager get() {
    // All dependencies except userSource are fetched from their providers here. userSource goes
    // through DoubleCheck.lazy and reaches the constructor typed dagger.Lazy<UserSource>, not as a resolved
    // UserSource.
    return newInstance(applicationProvider.get(), gsonProvider.get(), cortexPreferencesProvider.get(), googleAnalyticsProvider.get(), firebaseAnalyticsProvider.get(), simManagerProvider.get(), remoteConfigSourceProvider.get(), DoubleCheck.lazy(userSourceProvider));
  }

  /**
   * Only wraps the providers in a new factory; nothing is resolved at this point.
   */
  public static AnalyticsManager_Factory create(Provider<CortexApplication> applicationProvider,
      Provider<Gson> gsonProvider, Provider<CortexPreferences> cortexPreferencesProvider,
      Provider<GoogleAnalytics> googleAnalyticsProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider, Provider<SimManager> simManagerProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<UserSource> userSourceProvider) {
    return new AnalyticsManager_Factory(applicationProvider, gsonProvider, cortexPreferencesProvider, googleAnalyticsProvider, firebaseAnalyticsProvider, simManagerProvider, remoteConfigSourceProvider, userSourceProvider);
  }

  /**
   * Takes already-resolved dependencies plus the lazy UserSource handle and passes them in the
   * exact order that the AnalyticsManager constructor declares. Any change to that constructor's
   * parameters must be mirrored here, in get, and in create.
   */
  public static AnalyticsManager newInstance(CortexApplication application, Gson gson,
      CortexPreferences cortexPreferences, GoogleAnalytics googleAnalytics,
      FirebaseAnalytics firebaseAnalytics, SimManager simManager,
      RemoteConfigSource remoteConfigSource, dagger.Lazy<UserSource> userSource) {
    return new AnalyticsManager(application, gson, cortexPreferences, googleAnalytics, firebaseAnalytics, simManager, remoteConfigSource, userSource);
  }
}
