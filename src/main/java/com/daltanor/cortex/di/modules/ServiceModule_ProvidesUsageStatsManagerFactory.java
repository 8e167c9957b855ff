/*
 * Supplies Android's UsageStatsManager to Dagger. Each get resolves a Context and passes it to
 * ServiceModule.providesUsageStatsManager through the static helper. The constructor and create
 * only store the module and the provider, so no Context is requested until the first get.
 */
package com.daltanor.cortex.di.modules;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesUsageStatsManagerFactory implements Factory<UsageStatsManager> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvidesUsageStatsManagerFactory(ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UsageStatsManager get() {
    return providesUsageStatsManager(module, contextProvider.get());
  }

  public static ServiceModule_ProvidesUsageStatsManagerFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvidesUsageStatsManagerFactory(module, contextProvider);
  }

  public static UsageStatsManager providesUsageStatsManager(ServiceModule module, Context context) {
    // If the module returns null, a NullPointerException with this message is thrown here, so
    // injected fields never receive null.
    return Preconditions.checkNotNull(module.providesUsageStatsManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
