/*
 * Supplies CosmeticRepository instances by pulling a GraphQlApiClient from the stored provider and
 * passing it to the repository constructor.
 */
package app.config3;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CosmeticRepositoryFactory implements Factory<CosmeticRepository> {
  private final Provider<GraphQlApiClient> provider;

  public CosmeticRepositoryFactory(Provider<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static CosmeticRepositoryFactory create(Provider<GraphQlApiClient> provider) {
    return new CosmeticRepositoryFactory(provider);
  }

  public static CosmeticRepository newInstance(GraphQlApiClient graphQlApiClient) {
    return new CosmeticRepository(graphQlApiClient);
  }

  @Override
  public CosmeticRepository get() {
    // A new repository is created on every call, and the factory itself caches nothing.
    return newInstance(provider.get());
  }
}
