/*
 * Dagger factory that builds UserSource from providers for the user manager and the GraphQL
 * client, resolving both again on each get call.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.network.ApiGraphQL;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSource_Factory implements Factory<UserSource> {
    private final Provider<ApiGraphQL> apiGraphQLProvider;
    private final Provider<CortexUserManager> cortexUserManagerProvider;

    /**
     * Parameter order, user manager then GraphQL client, matches the UserSource constructor.
     */
    public UserSource_Factory(Provider<CortexUserManager> cortexUserManagerProvider, Provider<ApiGraphQL> apiGraphQLProvider) {
        this.cortexUserManagerProvider = cortexUserManagerProvider;
        this.apiGraphQLProvider = apiGraphQLProvider;
    }

    public static UserSource_Factory create(Provider<CortexUserManager> cortexUserManagerProvider, Provider<ApiGraphQL> apiGraphQLProvider) {
        return new UserSource_Factory(cortexUserManagerProvider, apiGraphQLProvider);
    }

    public static UserSource newInstance(CortexUserManager cortexUserManager, ApiGraphQL apiGraphQL) {
        return new UserSource(cortexUserManager, apiGraphQL);
    }

    @Override // javax.inject.Provider
    public UserSource get() {
        // Returns a new UserSource on each call; whether the manager or client is shared depends
        // on the providers' scoping.
        return newInstance(this.cortexUserManagerProvider.get(), this.apiGraphQLProvider.get());
    }
}
