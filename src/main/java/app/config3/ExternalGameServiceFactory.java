package app.config3;

import ads.NetworkMonitor;

import api.graphql.GraphQlApiClient;

import com.daltanor.cortex.network.ExternalApiInterface;

import qe.a_2;

import wc.e_2;

/**
 * This class produces CampaignRepository objects, as its type parameter and get() show.
 */
public final class ExternalGameServiceFactory implements e_2<CampaignRepository> {
  private final a_2<NetworkMonitor> provider;

  private final a_2<ExternalApiInterface> provider2;

  private final a_2<GraphQlApiClient> provider3;

  public ExternalGameServiceFactory(a_2<NetworkMonitor> provider,
      a_2<ExternalApiInterface> provider2, a_2<GraphQlApiClient> provider3) {
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
  }

  public static ExternalGameServiceFactory create(a_2<NetworkMonitor> provider,
      a_2<ExternalApiInterface> provider2, a_2<GraphQlApiClient> provider3) {
    return new ExternalGameServiceFactory(provider, provider2, provider3);
  }

  public static CampaignRepository newInstance(NetworkMonitor networkManager,
      ExternalApiInterface externalApiInterface, GraphQlApiClient graphQlApiClient) {
    return new CampaignRepository(networkManager, externalApiInterface, graphQlApiClient);
  }

  /**
   * Each call reads the providers in field order and returns a new CampaignRepository. Nothing is
   * held between calls.
   */
  @Override
  public CampaignRepository get() {
    return newInstance(provider.get(), provider2.get(), provider3.get());
  }
}
