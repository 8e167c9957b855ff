/*
 * Supplies GoogleAnalytics by resolving the Context provider inside get() and passing that Context
 * to ApplicationModule.providesGoogleAnalytics. create() and the constructor only store the module
 * and the provider.
 */
package com.daltanor.cortex.di.modules;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesGoogleAnalyticsFactory implements Factory<GoogleAnalytics> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidesGoogleAnalyticsFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleAnalytics get() {
    // A fresh Context lookup and module call happen on every invocation, because no value is
    // cached here.
    return providesGoogleAnalytics(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidesGoogleAnalyticsFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidesGoogleAnalyticsFactory(module, contextProvider);
  }

  public static GoogleAnalytics providesGoogleAnalytics(ApplicationModule instance,
      Context context) {
    // If the module returns null, this throws a NullPointerException with the given message rather
    // than returning null.
    return Preconditions.checkNotNull(instance.providesGoogleAnalytics(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
