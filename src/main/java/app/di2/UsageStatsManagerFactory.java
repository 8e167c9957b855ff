/*
 * Supplies a UsageStatsManager to Dagger by passing a Context from its provider to
 * UsageStatsModule and rejecting a null result.
 */
package app.di2;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UsageStatsManagerFactory implements Factory<UsageStatsManager> {
  private final UsageStatsModule module;

  private final Provider<Context> contextProvider;

  public UsageStatsManagerFactory(UsageStatsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UsageStatsManager get() {
    // Asks the provider for a Context on every call, then goes through the same static method that
    // direct callers use.
    return provideUsageStatsManager(module, contextProvider.get());
  }

  public static UsageStatsManagerFactory create(UsageStatsModule module,
      Provider<Context> contextProvider) {
    return new UsageStatsManagerFactory(module, contextProvider);
  }

  public static UsageStatsManager provideUsageStatsManager(UsageStatsModule module,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(module.provideUsageStatsManager(context));
  }
}
