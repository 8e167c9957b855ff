/*
 * Supplies PermissionRepository objects to a Dagger graph from an application provider and an
 * AnalyticsManager provider; ProductFactory in this package takes such a repository as one of its
 * inputs.
 */
package achievement;

import com.daltanor.cortex.analytics.AnalyticsManager;

import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class UserFactory implements Factory<PermissionRepository> {
  private final Provider<CortexApplication> applicationProvider;

  /**
   * Despite its name, settingsProvider yields the AnalyticsManager, which is passed second to the
   * constructor.
   */
  private final Provider<AnalyticsManager> settingsProvider;

  public UserFactory(Provider<CortexApplication> applicationProvider,
                     Provider<AnalyticsManager> settingsProvider) {
    this.applicationProvider = applicationProvider;
    this.settingsProvider = settingsProvider;
  }

  public static UserFactory create(Provider<CortexApplication> applicationProvider,
                                   Provider<AnalyticsManager> settingsProvider) {
    return new UserFactory(applicationProvider, settingsProvider);
  }

  public static PermissionRepository newInstance(CortexApplication context,
                                                 AnalyticsManager cortexEnvironment) {
    return new PermissionRepository(context, cortexEnvironment);
  }

  @Override public PermissionRepository get() {
    // Both providers are read on each call, so every get() makes a new repository.
    return newInstance(applicationProvider.get(), settingsProvider.get());
  }
}
