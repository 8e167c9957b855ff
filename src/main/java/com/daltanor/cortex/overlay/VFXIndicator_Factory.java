/*
 * Dagger factory for VFXIndicator. get reads the application from its provider on every call and
 * builds a new indicator with it, create wraps a provider, and newInstance builds from a ready
 * application.
 */
package com.daltanor.cortex.overlay;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VFXIndicator_Factory implements Factory<VFXIndicator> {
  private final Provider<CortexApplication> applicationProvider;

  public VFXIndicator_Factory(Provider<CortexApplication> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public VFXIndicator get() {
    return newInstance(applicationProvider.get());
  }

  public static VFXIndicator_Factory create(Provider<CortexApplication> applicationProvider) {
    return new VFXIndicator_Factory(applicationProvider);
  }

  public static VFXIndicator newInstance(CortexApplication application) {
    return new VFXIndicator(application);
  }
}
