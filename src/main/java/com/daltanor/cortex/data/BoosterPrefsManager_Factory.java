/*
 * Dagger factory that builds a BoosterPrefsManager from a provided Context. Each get() call pulls
 * a fresh Context from the provider and constructs a new manager, so nothing is cached here. The
 * static newInstance lets other generated code build one without a provider.
 */
package com.daltanor.cortex.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoosterPrefsManager_Factory implements Factory<BoosterPrefsManager> {
  private final Provider<Context> contextProvider;

  public BoosterPrefsManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static BoosterPrefsManager_Factory create(Provider<Context> contextProvider) {
    return new BoosterPrefsManager_Factory(contextProvider);
  }

  public static BoosterPrefsManager newInstance(Context context) {
    return new BoosterPrefsManager(context);
  }

  @Override
  public BoosterPrefsManager get() {
    return newInstance(contextProvider.get());
  }
}
