/*
 * Supplies a RewardedVideoSource by resolving the preferences, TapjoyManager and
 * FyberFairbidManager providers on each get() and passing them to
 * ApplicationModule.providesRewardedVideoProvider. The constructor and create() only keep
 * references, so none of the three dependencies is built until get() runs. The static helper
 * forwards already-resolved values and rejects a null result.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.FyberFairbidManager;
import com.daltanor.cortex.managers.RewardedVideoSource;
import com.daltanor.cortex.managers.TapjoyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesRewardedVideoProviderFactory implements Factory<RewardedVideoSource> {
  private final ApplicationModule module;

  private final Provider<CortexPreferences> cortexPreferencesProvider;

  private final Provider<TapjoyManager> tapjoyManagerProvider;

  private final Provider<FyberFairbidManager> fyberFairbidManagerProvider;

  public ApplicationModule_ProvidesRewardedVideoProviderFactory(ApplicationModule module,
      Provider<CortexPreferences> cortexPreferencesProvider, Provider<TapjoyManager> tapjoyManagerProvider,
      Provider<FyberFairbidManager> fyberFairbidManagerProvider) {
    this.module = module;
    this.cortexPreferencesProvider = cortexPreferencesProvider;
    this.tapjoyManagerProvider = tapjoyManagerProvider;
    this.fyberFairbidManagerProvider = fyberFairbidManagerProvider;
  }

  @Override
  public RewardedVideoSource get() {
    // Evaluated left to right: preferences first, then Tapjoy, then Fairbid. If an earlier
    // provider throws, the later ones are not asked, and no value is kept between calls.
    return providesRewardedVideoProvider(module, cortexPreferencesProvider.get(), tapjoyManagerProvider.get(), fyberFairbidManagerProvider.get());
  }

  public static ApplicationModule_ProvidesRewardedVideoProviderFactory create(
      ApplicationModule module, Provider<CortexPreferences> cortexPreferencesProvider,
      Provider<TapjoyManager> tapjoyManagerProvider,
      Provider<FyberFairbidManager> fyberFairbidManagerProvider) {
    return new ApplicationModule_ProvidesRewardedVideoProviderFactory(module, cortexPreferencesProvider, tapjoyManagerProvider, fyberFairbidManagerProvider);
  }

  public static RewardedVideoSource providesRewardedVideoProvider(ApplicationModule instance,
      CortexPreferences cortexPreferences, TapjoyManager tapjoyManager,
      FyberFairbidManager fyberFairbidManager) {
    // checkNotNull makes a null from the module fail here with a NullPointerException and this
    // message.
    return Preconditions.checkNotNull(instance.providesRewardedVideoProvider(cortexPreferences, tapjoyManager, fyberFairbidManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
