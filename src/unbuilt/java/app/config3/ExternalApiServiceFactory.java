/*
 * Supplies ImageUploadRepository instances from an ExternalApiInterface provider and a
 * GraphQlApiClient provider. get resolves both, and newInstance hands them in that order to the
 * repository constructor. create and newInstance allow building either the factory or the
 * repository directly.
 */
package app.config3;

import com.daltanor.cortex.network.ExternalApiInterface;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ExternalApiServiceFactory implements Factory<ImageUploadRepository> {
  private final Provider<ExternalApiInterface> provider;

  private final Provider<GraphQlApiClient> provider2;

  public ExternalApiServiceFactory(Provider<ExternalApiInterface> provider,
      Provider<GraphQlApiClient> provider2) {
    this.provider = provider;
    this.provider2 = provider2;
  }

  public static ExternalApiServiceFactory create(Provider<ExternalApiInterface> provider,
      Provider<GraphQlApiClient> provider2) {
    return new ExternalApiServiceFactory(provider, provider2);
  }

  public static ImageUploadRepository newInstance(ExternalApiInterface externalApiInterface,
      GraphQlApiClient graphQlApiClient) {
    return new ImageUploadRepository(externalApiInterface, graphQlApiClient);
  }

  @Override
  public ImageUploadRepository get() {
    // Resolves the external interface first, then the GraphQL client, and builds a new repository
    // on each call.
    return newInstance(provider.get(), provider2.get());
  }
}
