/*
 * Builds a UsageSessionsViewModel from a single UsageSessionManager provider: get resolves the
 * provider and passes the result to newInstance, which calls the constructor.
 */
package app.debug;

import ads.UsageSessionManager;
import app.factory.Factory;
import app.provider.Provider2;
import com.daltanor.cortex.ui.debug.UsageSessionsViewModel;

public final class UsageSessionsViewModelFactory implements Factory<UsageSessionsViewModel> {
  private final Provider2<UsageSessionManager> provider;

  public UsageSessionsViewModelFactory(Provider2<UsageSessionManager> provider) {
    this.provider = provider;
  }

  public static UsageSessionsViewModelFactory create(Provider2<UsageSessionManager> provider) {
    return new UsageSessionsViewModelFactory(provider);
  }

  public static UsageSessionsViewModel newInstance(UsageSessionManager usageSessionManager) {
    return new UsageSessionsViewModel(usageSessionManager);
  }

  /**
   * Returns a new view model on every call, resolving the provider each time.
   */
  @Override
  public UsageSessionsViewModel get() {
    return newInstance(this.provider.get());
  }
}
