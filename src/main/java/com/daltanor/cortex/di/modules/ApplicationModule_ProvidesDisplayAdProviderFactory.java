/*
 * Supplies a DisplayAdSource to the dependency graph by feeding the resolved preferences,
 * marketplace manager and fairbid manager into ApplicationModule.providesDisplayAdProvider. The
 * constructor and create() only store the module and the three providers, so nothing is resolved
 * until get() runs. get() resolves all three providers on each call and delegates to the static
 * helper, which rejects a null result.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.DisplayAdSource;
import com.daltanor.cortex.managers.FyberFairbidManager;
import com.daltanor.cortex.managers.FyberMarketplaceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesDisplayAdProviderFactory implements Factory<DisplayAdSource> {
  private final ApplicationModule module;

  private final Provider<CortexPreferences> cortexPreferencesProvider;

  private final Provider<FyberMarketplaceManager> marketplaceProvider;

  private final Provider<FyberFairbidManager> fairbidProvider;

  public ApplicationModule_ProvidesDisplayAdProviderFactory(ApplicationModule module,
      Provider<CortexPreferences> cortexPreferencesProvider,
      Provider<FyberMarketplaceManager> marketplaceProvider, Provider<FyberFairbidManager> fairbidProvider) {
    this.module = module;
    this.cortexPreferencesProvider = cortexPreferencesProvider;
    this.marketplaceProvider = marketplaceProvider;
    this.fairbidProvider = fairbidProvider;
  }

  @Override
  public DisplayAdSource get() {
    // Java evaluates arguments left to right, so preferences are fetched before the marketplace
    // and fairbid managers, and a provider that throws stops the later ones from being asked. No
    // result is kept here, so repeated calls ask the providers and the module again.
    return providesDisplayAdProvider(module, cortexPreferencesProvider.get(), marketplaceProvider.get(), fairbidProvider.get());
  }

  public static ApplicationModule_ProvidesDisplayAdProviderFactory create(ApplicationModule module,
      Provider<CortexPreferences> cortexPreferencesProvider,
      Provider<FyberMarketplaceManager> marketplaceProvider, Provider<FyberFairbidManager> fairbidProvider) {
    return new ApplicationModule_ProvidesDisplayAdProviderFactory(module, cortexPreferencesProvider, marketplaceProvider, fairbidProvider);
  }

  public static DisplayAdSource providesDisplayAdProvider(ApplicationModule instance,
      CortexPreferences cortexPreferences, FyberMarketplaceManager marketplace,
      FyberFairbidManager fairbid) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so a caller of get() never receives null.
    return Preconditions.checkNotNull(instance.providesDisplayAdProvider(cortexPreferences, marketplace, fairbid), "Cannot return null from a non-@Nullable @Provides method");
  }
}
