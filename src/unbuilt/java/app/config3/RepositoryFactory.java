package app.config3;

import ads.CortexUserManager;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

/**
 * RepositoryFactory 의존성을 제공한다
 */
public final class RepositoryFactory implements e_2<UserRepository> {
  private final a_2<CortexUserManager> provider;

  private final a_2<GraphQlApiClient> provider2;

  public RepositoryFactory(a_2<CortexUserManager> provider,
      a_2<GraphQlApiClient> provider2) {
    this.provider = provider;
    this.provider2 = provider2;
  }

  public static RepositoryFactory create(a_2<CortexUserManager> provider,
      a_2<GraphQlApiClient> provider2) {
    return new RepositoryFactory(provider, provider2);
  }

  public static UserRepository newInstance(CortexUserManager cortexUserManager,
      GraphQlApiClient graphQlApiClient) {
    return new UserRepository(cortexUserManager, graphQlApiClient);
  }

  /**
   * Each call builds a new UserRepository from the user manager and the GraphQL client, fetched in
   * that order. The type produced is UserRepository.
   */
  @Override
  public UserRepository get() {
    return newInstance(provider.get(), provider2.get());
  }
}
