/*
 * Dagger factory that builds SocialSharingSource from providers for the external API and the
 * GraphQL client, asking both providers again on each get call.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;
import com.daltanor.cortex.network.ExternalApiInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialSharingSource_Factory implements Factory<SocialSharingSource> {
    private final Provider<ApiGraphQL> apiGraphQLProvider;
    private final Provider<ExternalApiInterface> externalApiProvider;

    /**
     * The external API provider comes first, matching the SocialSharingSource constructor's
     * parameter order.
     */
    public SocialSharingSource_Factory(Provider<ExternalApiInterface> externalApiProvider, Provider<ApiGraphQL> apiGraphQLProvider) {
        this.externalApiProvider = externalApiProvider;
        this.apiGraphQLProvider = apiGraphQLProvider;
    }

    /**
     * Static entry point that returns a factory holding the two providers; nothing is built until
     * get is called.
     */
    public static SocialSharingSource_Factory create(Provider<ExternalApiInterface> externalApiProvider, Provider<ApiGraphQL> apiGraphQLProvider) {
        return new SocialSharingSource_Factory(externalApiProvider, apiGraphQLProvider);
    }

    public static SocialSharingSource newInstance(ExternalApiInterface externalApiInterface, ApiGraphQL apiGraphQL) {
        return new SocialSharingSource(externalApiInterface, apiGraphQL);
    }

    @Override // javax.inject.Provider
    public SocialSharingSource get() {
        // Every call constructs a new SocialSharingSource from freshly resolved dependencies.
        return newInstance(this.externalApiProvider.get(), this.apiGraphQLProvider.get());
    }
}
