/*
 * Supplies CampaignRepository instances from three providers: a NetworkMonitor, an
 * ExternalApiInterface and a GraphQlApiClient. get resolves the three in that order and passes
 * them to newInstance, which forwards them by position to the CampaignRepository constructor. The
 * static create and newInstance helpers let code outside the injection graph build either the
 * factory or the repository.
 */
package app.config3;

import ads.NetworkMonitor;

import api.graphql.GraphQlApiClient;

import com.daltanor.cortex.network.ExternalApiInterface;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ExternalGameServiceFactory implements Factory<CampaignRepository> {
  private final Provider<NetworkMonitor> provider;

  private final Provider<ExternalApiInterface> provider2;

  private final Provider<GraphQlApiClient> provider3;

  public ExternalGameServiceFactory(Provider<NetworkMonitor> provider,
      Provider<ExternalApiInterface> provider2, Provider<GraphQlApiClient> provider3) {
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
  }

  public static ExternalGameServiceFactory create(Provider<NetworkMonitor> provider,
      Provider<ExternalApiInterface> provider2, Provider<GraphQlApiClient> provider3) {
    return new ExternalGameServiceFactory(provider, provider2, provider3);
  }

  public static CampaignRepository newInstance(NetworkMonitor networkManager,
      ExternalApiInterface externalApiInterface, GraphQlApiClient graphQlApiClient) {
    return new CampaignRepository(networkManager, externalApiInterface, graphQlApiClient);
  }

  @Override
  public CampaignRepository get() {
    // Each call resolves all three providers and builds a new repository.
    return newInstance(provider.get(), provider2.get(), provider3.get());
  }
}
