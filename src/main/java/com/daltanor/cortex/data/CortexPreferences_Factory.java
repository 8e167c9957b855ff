/*
 * Dagger factory that builds CortexPreferences from a CortexApplication and a Gson instance, each
 * taken from its own provider. get() resolves both providers on every call and passes them in
 * constructor order, app first, so each call yields a new CortexPreferences. create and
 * newInstance are static entry points for other generated wiring.
 */
package com.daltanor.cortex.data;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CortexPreferences_Factory implements Factory<CortexPreferences> {
  private final Provider<CortexApplication> appProvider;

  private final Provider<Gson> gsonImplProvider;

  public CortexPreferences_Factory(Provider<CortexApplication> appProvider,
      Provider<Gson> gsonImplProvider) {
    this.appProvider = appProvider;
    this.gsonImplProvider = gsonImplProvider;
  }

  public static CortexPreferences_Factory create(Provider<CortexApplication> appProvider,
      Provider<Gson> gsonImplProvider) {
    return new CortexPreferences_Factory(appProvider, gsonImplProvider);
  }

  public static CortexPreferences newInstance(CortexApplication app, Gson gsonImpl) {
    return new CortexPreferences(app, gsonImpl);
  }

  @Override
  public CortexPreferences get() {
    return newInstance(appProvider.get(), gsonImplProvider.get());
  }
}
