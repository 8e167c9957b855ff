package app.config3;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

public final class AchievementRepositoryFactory implements e_2<AchievementRepository> {
  private final a_2<GraphQlApiClient> provider;

  public AchievementRepositoryFactory(a_2<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static AchievementRepositoryFactory create(a_2<GraphQlApiClient> provider) {
    return new AchievementRepositoryFactory(provider);
  }

  public static AchievementRepository newInstance(GraphQlApiClient graphQlApiClient) {
    return new AchievementRepository(graphQlApiClient);
  }

  /**
   * Each call consults the provider and constructs a separate AchievementRepository. No instance
   * is reused here.
   */
  @Override
  public AchievementRepository get() {
    return newInstance(provider.get());
  }
}
