/*
 * Supplies LevelInfoChecker objects to a Dagger graph. get() pulls one value from each of six
 * providers and passes them to newInstance(), which forwards them unchanged to the
 * LevelInfoChecker constructor.
 */
package achievement;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config3.UserRepository;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.EventBus;

import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ShareFactory implements Factory<LevelInfoChecker> {
  private final Provider<CortexApplication> applicationProvider;

  /**
   * CortexUserManager here is the type from the ads package, not the one in
   * com.daltanor.cortex.managers that CareerFactory uses; the two share only a simple name.
   */
  private final Provider<CortexUserManager> userProvider;

  /**
   * Field names do not match the types: clientProvider yields the EventBus, settingsProvider the
   * UserRepository, environmentProvider the AnalyticsManager and cacheProvider the
   * ErrorMessageMapper.
   */
  private final Provider<EventBus> clientProvider;

  private final Provider<UserRepository> settingsProvider;

  private final Provider<AnalyticsManager> environmentProvider;

  private final Provider<ErrorMessageMapper> cacheProvider;

  public ShareFactory(Provider<CortexApplication> applicationProvider,
                      Provider<CortexUserManager> userProvider,
                      Provider<EventBus> clientProvider,
                      Provider<UserRepository> settingsProvider,
                      Provider<AnalyticsManager> environmentProvider,
                      Provider<ErrorMessageMapper> cacheProvider) {
    this.applicationProvider = applicationProvider;
    this.userProvider = userProvider;
    this.clientProvider = clientProvider;
    this.settingsProvider = settingsProvider;
    this.environmentProvider = environmentProvider;
    this.cacheProvider = cacheProvider;
  }

  public static ShareFactory create(Provider<CortexApplication> applicationProvider,
                                    Provider<CortexUserManager> userProvider,
                                    Provider<EventBus> clientProvider,
                                    Provider<UserRepository> settingsProvider,
                                    Provider<AnalyticsManager> environmentProvider,
                                    Provider<ErrorMessageMapper> cacheProvider) {
    return new ShareFactory(applicationProvider, userProvider, clientProvider, settingsProvider, environmentProvider, cacheProvider);
  }

  /**
   * The six parameter types are all distinct, so a misordered argument list fails to compile
   * instead of passing the wrong dependency.
   */
  public static LevelInfoChecker newInstance(CortexApplication context, CortexUserManager user,
                                             EventBus cortex, UserRepository userSettings,
                                             AnalyticsManager cortexEnvironment, ErrorMessageMapper cache) {
    return new LevelInfoChecker(context, user, cortex, userSettings, cortexEnvironment, cache);
  }

  @Override public LevelInfoChecker get() {
    // Providers are read on every call, so each get() returns a new checker.
    return newInstance(applicationProvider.get(), userProvider.get(), clientProvider.get(), settingsProvider.get(), environmentProvider.get(), cacheProvider.get());
  }
}
