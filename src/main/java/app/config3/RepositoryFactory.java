/*
 * Supplies UserRepository instances from a CortexUserManager provider and a GraphQlApiClient
 * provider. get resolves both, and newInstance passes them to the constructor in that order.
 */
package app.config3;

import ads.CortexUserManager;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * RepositoryFactory 의존성을 제공한다
 */
public final class RepositoryFactory implements Factory<UserRepository> {
  private final Provider<CortexUserManager> provider;

  private final Provider<GraphQlApiClient> provider2;

  public RepositoryFactory(Provider<CortexUserManager> provider,
      Provider<GraphQlApiClient> provider2) {
    this.provider = provider;
    this.provider2 = provider2;
  }

  public static RepositoryFactory create(Provider<CortexUserManager> provider,
      Provider<GraphQlApiClient> provider2) {
    return new RepositoryFactory(provider, provider2);
  }

  public static UserRepository newInstance(CortexUserManager cortexUserManager,
      GraphQlApiClient graphQlApiClient) {
    return new UserRepository(cortexUserManager, graphQlApiClient);
  }

  @Override
  public UserRepository get() {
    // The user manager is resolved before the API client, and a new repository is returned on
    // every call.
    return newInstance(provider.get(), provider2.get());
  }
}
