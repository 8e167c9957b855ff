package achievement;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config3.UserRepository;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.EventBus;

import com.daltanor.cortex.CortexApplication;

import inject.Provider2;

import di.Factory;

/**
 * Produces LevelInfoChecker. Each get() resolves all six providers and constructs a new instance;
 * nothing is cached.
 */
public final class ShareFactory implements Factory<LevelInfoChecker> {
  private final Provider2<CortexApplication> applicationProvider;

  private final Provider2<CortexUserManager> userProvider;

  private final Provider2<EventBus> clientProvider;

  private final Provider2<UserRepository> settingsProvider;

  private final Provider2<AnalyticsManager> environmentProvider;

  private final Provider2<ErrorMessageMapper> cacheProvider;

  /**
   * Only stores the providers. No dependency is created when the factory itself is built.
   */
  public ShareFactory(Provider2<CortexApplication> applicationProvider,
                      Provider2<CortexUserManager> userProvider,
                      Provider2<EventBus> clientProvider,
                      Provider2<UserRepository> settingsProvider,
                      Provider2<AnalyticsManager> environmentProvider,
                      Provider2<ErrorMessageMapper> cacheProvider) {
    this.applicationProvider = applicationProvider;
    this.userProvider = userProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
    this.environmentProvider = environmentProvider;
    this.cacheProvider = cacheProvider;
  }

  public static ShareFactory create(Provider2<CortexApplication> applicationProvider,
                                    Provider2<CortexUserManager> userProvider,
                                    Provider2<EventBus> clientProvider,
                                    Provider2<UserRepository> settingsProvider,
                                    Provider2<AnalyticsManager> environmentProvider,
                                    Provider2<ErrorMessageMapper> cacheProvider) {
    return new ShareFactory(applicationProvider, userProvider, clientProvider, settingsProvider, environmentProvider, cacheProvider);
  }

  /**
   * The six arguments go to the LevelInfoChecker constructor unchanged and in the same order.
   */
  public static LevelInfoChecker newInstance(CortexApplication context, CortexUserManager user,
                                             EventBus cortex, UserRepository userSettings,
                                             AnalyticsManager cortexEnvironment, ErrorMessageMapper cache) {
    return new LevelInfoChecker(context, user, cortex, userSettings, cortexEnvironment, cache);
  }

  @Override public LevelInfoChecker get() {
    // The order must match newInstance. Match each provider to its parameter by type, because
    // several field names do not reflect what they supply.
    return newInstance(applicationProvider.get(), userProvider.get(), clientProvider.get(), settingsProvider.get(), environmentProvider.get(), cacheProvider.get());
  }
}
