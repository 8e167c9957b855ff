/*
 * Builds WelcomeGiftViewModel objects from preferences, a usage session manager and a cosmetic
 * repository. On every call, get() takes one value from each of the three providers and passes
 * them to newInstance, so each call returns a new view model. Whether the dependencies are shared
 * between view models depends on how the providers are bound.
 */
package com.daltanor.cortex.ui.tutorials.cosmetic;

import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.UsageSessionManager;
import com.daltanor.cortex.repositories.CosmeticRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WelcomeGiftViewModel_Factory implements Factory<WelcomeGiftViewModel> {
  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<CosmeticRepository> cosmeticRepositoryProvider;

  private final Provider<UsageSessionManager> usageSessionManagerProvider;

  /**
   * Takes the usage session provider second and the repository third, the same order the view
   * model's constructor uses in newInstance.
   */
  public WelcomeGiftViewModel_Factory(Provider<CortexPreferences> cortexPrefProvider,
      Provider<UsageSessionManager> usageSessionManagerProvider,
      Provider<CosmeticRepository> cosmeticRepositoryProvider) {
    this.cortexPrefProvider = cortexPrefProvider;
    this.usageSessionManagerProvider = usageSessionManagerProvider;
    this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
  }

  @Override
  public WelcomeGiftViewModel get() {
    return newInstance(cortexPrefProvider.get(), usageSessionManagerProvider.get(), cosmeticRepositoryProvider.get());
  }

  public static WelcomeGiftViewModel_Factory create(Provider<CortexPreferences> cortexPrefProvider,
      Provider<UsageSessionManager> usageSessionManagerProvider,
      Provider<CosmeticRepository> cosmeticRepositoryProvider) {
    return new WelcomeGiftViewModel_Factory(cortexPrefProvider, usageSessionManagerProvider, cosmeticRepositoryProvider);
  }

  /**
   * Lets a caller that already holds all three objects build the view model without any provider.
   */
  public static WelcomeGiftViewModel newInstance(CortexPreferences cortexPref,
      UsageSessionManager usageSessionManager, CosmeticRepository cosmeticRepository) {
    return new WelcomeGiftViewModel(cortexPref, usageSessionManager, cosmeticRepository);
  }
}
