/*
 * Supplies ContextService instances, which need five collaborators: an Android Context, an
 * AnalyticsManager, a RemoteConfigSource, a CortexUserManager and a GraphQlApiClient. Each
 * collaborator comes from its own provider field, numbered in constructor order. get resolves all
 * five and passes them to newInstance, which forwards them by position to the ContextService
 * constructor. The static helpers let code build the factory or the service without going through
 * an injection graph.
 */
package app.config3;

import android.content.Context;

import ads.CortexUserManager;

import com.daltanor.cortex.analytics.AnalyticsManager;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextServiceFactory implements Factory<ContextService> {
  private final Provider<Context> provider;

  private final Provider<AnalyticsManager> provider2;

  private final Provider<RemoteConfigSource> provider3;

  private final Provider<CortexUserManager> provider4;

  private final Provider<GraphQlApiClient> provider5;

  public ContextServiceFactory(Provider<Context> provider, Provider<AnalyticsManager> provider2,
      Provider<RemoteConfigSource> provider3, Provider<CortexUserManager> provider4,
      Provider<GraphQlApiClient> provider5) {
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
  }

  public static ContextServiceFactory create(Provider<Context> provider,
      Provider<AnalyticsManager> provider2, Provider<RemoteConfigSource> provider3,
      Provider<CortexUserManager> provider4, Provider<GraphQlApiClient> provider5) {
    return new ContextServiceFactory(provider, provider2, provider3, provider4, provider5);
  }

  public static ContextService newInstance(Context context, AnalyticsManager analyticsManager,
      RemoteConfigSource remoteConfigSource, CortexUserManager cortexUserManager,
      GraphQlApiClient graphQlApiClient) {
    return new ContextService(context, analyticsManager, remoteConfigSource, cortexUserManager,
        graphQlApiClient);
  }

  @Override
  public ContextService get() {
    // Providers are resolved left to right on every call, and each call returns a new service.
    return newInstance(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get());
  }
}
