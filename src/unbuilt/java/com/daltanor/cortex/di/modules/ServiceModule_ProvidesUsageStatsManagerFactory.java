package com.daltanor.cortex.di.modules;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import e.c.e_2;
import e.c.h_2;

import h.a.a;

/**
 * Factory for the UsageStatsManager that the module obtains from a Context.
 */
public final class ServiceModule_ProvidesUsageStatsManagerFactory implements e_2<UsageStatsManager> {
  private final ServiceModule module;

  private final a<Context> contextProvider;

  public ServiceModule_ProvidesUsageStatsManagerFactory(ServiceModule module,
      a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UsageStatsManager get() {
    // The Context provider is read on each call. Nothing is held between calls.
    return providesUsageStatsManager(module, contextProvider.get());
  }

  public static ServiceModule_ProvidesUsageStatsManagerFactory create(ServiceModule module,
      a<Context> contextProvider) {
    return new ServiceModule_ProvidesUsageStatsManagerFactory(module, contextProvider);
  }

  public static UsageStatsManager providesUsageStatsManager(ServiceModule module, Context context) {
    // The module's result goes to h_2.c along with the non-null @Provides message.
    return h_2.c(module.providesUsageStatsManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
