package app.config3;

import com.daltanor.cortex.network.ExternalApiInterface;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

/**
 * This class produces ImageUploadRepository instances, as its type parameter and get() show.
 */
public final class ExternalApiServiceFactory implements e_2<ImageUploadRepository> {
  private final a_2<ExternalApiInterface> provider;

  private final a_2<GraphQlApiClient> provider2;

  public ExternalApiServiceFactory(a_2<ExternalApiInterface> provider,
      a_2<GraphQlApiClient> provider2) {
    this.provider = provider;
    this.provider2 = provider2;
  }

  public static ExternalApiServiceFactory create(a_2<ExternalApiInterface> provider,
      a_2<GraphQlApiClient> provider2) {
    return new ExternalApiServiceFactory(provider, provider2);
  }

  public static ImageUploadRepository newInstance(ExternalApiInterface externalApiInterface,
      GraphQlApiClient graphQlApiClient) {
    return new ImageUploadRepository(externalApiInterface, graphQlApiClient);
  }

  /**
   * Each call builds a new repository, reading the external API provider before the GraphQL one.
   */
  @Override
  public ImageUploadRepository get() {
    return newInstance(provider.get(), provider2.get());
  }
}
