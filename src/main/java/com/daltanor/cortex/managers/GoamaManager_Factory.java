/*
 * Supplies GoamaManager objects through Dagger's Factory interface from eleven providers. get
 * resolves each provider once, in field order, and passes the results to newInstance. newInstance
 * calls the GoamaManager constructor with the same order. That order runs app, tournament
 * environment, Contentful source, Goama source, network manager, preferences, Gson, wallet source,
 * billing manager, user manager, then remote config source. Since the factory stores only
 * providers, a manager is built only when get is called.
 */
package com.daltanor.cortex.managers;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import app.config.TournamentEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.GoamaSource;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.WalletSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoamaManager_Factory implements Factory<GoamaManager> {
    private final Provider<CortexApplication> appProvider;
    /**
     * Typed TournamentEnvironment; newInstance takes the resolved value under the name goamaEnv.
     */
    private final Provider<TournamentEnvironment> goamaEnvironmentProvider;
    private final Provider<ContentfulSource> contentfulSourceProvider;
    private final Provider<GoamaSource> goamaSourceProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<CortexPreferences> cortexPreferencesProvider;
    /**
     * Gson sits seventh here, after the preferences, rather than second as in the Fyber factories;
     * the constructor, create, newInstance and get all keep this position.
     */
    private final Provider<Gson> gsonProvider;
    private final Provider<WalletSource> walletSourceProvider;
    /**
     * Billing and wallet dependencies are both resolved on every get, so each built manager draws
     * on both.
     */
    private final Provider<BillingManager> billingManagerProvider;
    private final Provider<CortexUserManager> cortexUserManagerProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public GoamaManager_Factory(Provider<CortexApplication> appProvider,
            Provider<TournamentEnvironment> goamaEnvironmentProvider,
            Provider<ContentfulSource> contentfulSourceProvider,
            Provider<GoamaSource> goamaSourceProvider,
            Provider<NetworkManager> networkManagerProvider,
            Provider<CortexPreferences> cortexPreferencesProvider,
            Provider<Gson> gsonProvider,
            Provider<WalletSource> walletSourceProvider,
            Provider<BillingManager> billingManagerProvider,
            Provider<CortexUserManager> cortexUserManagerProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Only stores the providers; none of them is called until get.
        this.appProvider = appProvider;
        this.goamaEnvironmentProvider = goamaEnvironmentProvider;
        this.contentfulSourceProvider = contentfulSourceProvider;
        this.goamaSourceProvider = goamaSourceProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.cortexPreferencesProvider = cortexPreferencesProvider;
        this.gsonProvider = gsonProvider;
        this.walletSourceProvider = walletSourceProvider;
        this.billingManagerProvider = billingManagerProvider;
        this.cortexUserManagerProvider = cortexUserManagerProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static GoamaManager_Factory create(Provider<CortexApplication> appProvider,
            Provider<TournamentEnvironment> goamaEnvironmentProvider,
            Provider<ContentfulSource> contentfulSourceProvider,
            Provider<GoamaSource> goamaSourceProvider,
            Provider<NetworkManager> networkManagerProvider,
            Provider<CortexPreferences> cortexPreferencesProvider,
            Provider<Gson> gsonProvider,
            Provider<WalletSource> walletSourceProvider,
            Provider<BillingManager> billingManagerProvider,
            Provider<CortexUserManager> cortexUserManagerProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Forwards its eleven providers to the constructor in the order received; two providers of
        // the same type in swapped positions would still compile, so the order matters.
        return new GoamaManager_Factory(appProvider, goamaEnvironmentProvider, contentfulSourceProvider,
                goamaSourceProvider, networkManagerProvider, cortexPreferencesProvider, gsonProvider,
                walletSourceProvider, billingManagerProvider, cortexUserManagerProvider,
                remoteConfigSourceProvider);
    }

    public static GoamaManager newInstance(CortexApplication app, TournamentEnvironment goamaEnv,
            ContentfulSource contentfulSource,
            GoamaSource goamaSource, NetworkManager networkManager,
            CortexPreferences cortexPreferences, Gson gson,
            WalletSource walletSource, BillingManager billingManager,
            CortexUserManager cortexUserManager, RemoteConfigSource remoteConfigSource) {
        // Builds a manager from resolved values without touching any provider, so it can be called
        // directly when every dependency already exists.
        return new GoamaManager(app, goamaEnv, contentfulSource, goamaSource, networkManager,
                cortexPreferences, gson, walletSource, billingManager, cortexUserManager,
                remoteConfigSource);
    }

    @Override
    public GoamaManager get() {
        // Left-to-right evaluation resolves the providers in field order, from app to remote
        // config source; if one throws, the rest are skipped and no manager is created.
        return newInstance(this.appProvider.get(), this.goamaEnvironmentProvider.get(),
                this.contentfulSourceProvider.get(), this.goamaSourceProvider.get(),
                this.networkManagerProvider.get(), this.cortexPreferencesProvider.get(),
                this.gsonProvider.get(), this.walletSourceProvider.get(),
                this.billingManagerProvider.get(), this.cortexUserManagerProvider.get(),
                this.remoteConfigSourceProvider.get());
    }
}
