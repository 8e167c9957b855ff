/*
 * Builds AppEnvironment from the application and the preferences. get() reads both providers on
 * every call and passes the values to newInstance, so each call to get() constructs a new
 * AppEnvironment.
 */
package com.daltanor.cortex.configuration;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppEnvironment_Factory implements Factory<AppEnvironment> {
  private final Provider<CortexApplication> appProvider;

  private final Provider<CortexPreferences> prefProvider;

  public AppEnvironment_Factory(Provider<CortexApplication> appProvider, Provider<CortexPreferences> prefProvider) {
    this.appProvider = appProvider;
    this.prefProvider = prefProvider;
  }

  @Override
  public AppEnvironment get() {
    return newInstance(appProvider.get(), prefProvider.get());
  }

  public static AppEnvironment_Factory create(Provider<CortexApplication> appProvider, Provider<CortexPreferences> prefProvider) {
    return new AppEnvironment_Factory(appProvider, prefProvider);
  }

  /**
   * Takes ready values instead of providers, for callers that already hold both.
   */
  public static AppEnvironment newInstance(CortexApplication app, CortexPreferences pref) {
    return new AppEnvironment(app, pref);
  }
}
