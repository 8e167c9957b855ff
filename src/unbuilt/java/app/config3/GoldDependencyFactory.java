/*
 * Supplies GoldService instances from three providers: a NetworkMonitor, a GoldEnvironment and an
 * API interface. get resolves them in that order, and newInstance forwards them by position to the
 * GoldService constructor. The static create and newInstance helpers let code outside an injection
 * graph build the factory or the service directly.
 */
package app.config3;

import ads.NetworkMonitor;

import app.config.GoldEnvironment;

import com.daltanor.cortex.network.RazerGoldApiInterface;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GoldDependencyFactory implements Factory<GoldService> {
  private final Provider<NetworkMonitor> provider;

  private final Provider<GoldEnvironment> provider2;

  private final Provider<RazerGoldApiInterface> provider3;

  public GoldDependencyFactory(Provider<NetworkMonitor> provider,
      Provider<GoldEnvironment> provider2, Provider<RazerGoldApiInterface> provider3) {
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
  }

  public static GoldDependencyFactory create(Provider<NetworkMonitor> provider,
      Provider<GoldEnvironment> provider2, Provider<RazerGoldApiInterface> provider3) {
    return new GoldDependencyFactory(provider, provider2, provider3);
  }

  public static GoldService newInstance(NetworkMonitor networkManager, GoldEnvironment goldEnvironment,
      RazerGoldApiInterface razerGoldApiInterface) {
    return new GoldService(networkManager, goldEnvironment, razerGoldApiInterface);
  }

  @Override
  public GoldService get() {
    // Each call resolves all three providers and returns a new service.
    return newInstance(provider.get(), provider2.get(), provider3.get());
  }
}
