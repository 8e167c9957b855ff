package com.daltanor.cortex.analytics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.SimManager;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.UserSource;

import e.c.d_2;
import e.c.e_2;

import h.a.a;

/**
 * Builds an AnalyticsManager from eight providers. Every call to get() constructs a new
 * AnalyticsManager through newInstance.
 */
public final class AnalyticsManager_Factory implements e_2<AnalyticsManager> {
  private final a<CortexApplication> applicationProvider;

  private final a<Gson> gsonProvider;

  private final a<CortexPreferences> cortexPreferencesProvider;

  private final a<GoogleAnalytics> googleAnalyticsProvider;

  private final a<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final a<SimManager> simManagerProvider;

  private final a<RemoteConfigSource> remoteConfigSourceProvider;

  private final a<UserSource> userSourceProvider;

  public AnalyticsManager_Factory(a<CortexApplication> applicationProvider,
      a<Gson> gsonProvider, a<CortexPreferences> cortexPreferencesProvider,
      a<GoogleAnalytics> googleAnalyticsProvider,
      a<FirebaseAnalytics> firebaseAnalyticsProvider, a<SimManager> simManagerProvider,
      a<RemoteConfigSource> remoteConfigSourceProvider,
      a<UserSource> userSourceProvider) {
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
    this.cortexPreferencesProvider = cortexPreferencesProvider;
    this.googleAnalyticsProvider = googleAnalyticsProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.simManagerProvider = simManagerProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.userSourceProvider = userSourceProvider;
  }

  @Override
  public AnalyticsManager get() {
    // All dependencies except userSource are fetched from their providers here. userSource goes
    // through d_2.a and reaches the constructor typed e.a<UserSource>, not as a resolved
    // UserSource.
    return newInstance(applicationProvider.get(), gsonProvider.get(), cortexPreferencesProvider.get(), googleAnalyticsProvider.get(), firebaseAnalyticsProvider.get(), simManagerProvider.get(), remoteConfigSourceProvider.get(), d_2.a(userSourceProvider));
  }

  /**
   * Arguments are positional and must follow the constructor's order.
   */
  public static AnalyticsManager_Factory create(a<CortexApplication> applicationProvider,
      a<Gson> gsonProvider, a<CortexPreferences> cortexPreferencesProvider,
      a<GoogleAnalytics> googleAnalyticsProvider,
      a<FirebaseAnalytics> firebaseAnalyticsProvider, a<SimManager> simManagerProvider,
      a<RemoteConfigSource> remoteConfigSourceProvider,
      a<UserSource> userSourceProvider) {
    return new AnalyticsManager_Factory(applicationProvider, gsonProvider, cortexPreferencesProvider, googleAnalyticsProvider, firebaseAnalyticsProvider, simManagerProvider, remoteConfigSourceProvider, userSourceProvider);
  }

  /**
   * Direct construction for callers that already hold every dependency; no provider is consulted
   * here.
   */
  public static AnalyticsManager newInstance(CortexApplication application, Gson gson,
      CortexPreferences cortexPreferences, GoogleAnalytics googleAnalytics,
      FirebaseAnalytics firebaseAnalytics, SimManager simManager,
      RemoteConfigSource remoteConfigSource, e.a<UserSource> userSource) {
    return new AnalyticsManager(application, gson, cortexPreferences, googleAnalytics, firebaseAnalytics, simManager, remoteConfigSource, userSource);
  }
}
