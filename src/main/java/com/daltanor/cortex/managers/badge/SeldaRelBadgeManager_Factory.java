/*
 * Builds SeldaRelBadgeManager objects for Dagger from eight providers: AppManager, the user and
 * network managers, Gson, UsageAccessManager, SeldaRelManager, the alert model and the remote
 * config source. create and the constructor store the providers, get() resolves them, and
 * newInstance is the one place that calls the manager's constructor.
 */
package com.daltanor.cortex.managers.badge;

import com.google.gson.Gson;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.managers.AppManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.SeldaRelManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for SeldaRelBadgeManager. It has the widest dependency set of the badge
 * factories, eight providers including app, usage access and gaming mode managers. No instance is
 * cached, so each get() builds a new one.
 */
public final class SeldaRelBadgeManager_Factory implements Factory<SeldaRelBadgeManager> {
    /**
     * The eight fields follow SeldaRelBadgeManager's constructor order, app manager first and
     * remote config source last.
     */
    private final Provider<AppManager> appManagerProvider;
    private final Provider<CortexUserManager> cortexUserManagerProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<UsageAccessManager> usageAccessManagerProvider;
    private final Provider<SeldaRelManager> seldaRelManagerProvider;
    private final Provider<AlertModel> alertModelProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public SeldaRelBadgeManager_Factory(Provider<AppManager> appManagerProvider,
            Provider<CortexUserManager> cortexUserManagerProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<Gson> gsonProvider,
            Provider<UsageAccessManager> usageAccessManagerProvider,
            Provider<SeldaRelManager> seldaRelManagerProvider,
            Provider<AlertModel> alertModelProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Stores the providers as given; no dependency is resolved or checked until get() is
        // called.
        this.appManagerProvider = appManagerProvider;
        this.cortexUserManagerProvider = cortexUserManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.gsonProvider = gsonProvider;
        this.usageAccessManagerProvider = usageAccessManagerProvider;
        this.seldaRelManagerProvider = seldaRelManagerProvider;
        this.alertModelProvider = alertModelProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static SeldaRelBadgeManager_Factory create(Provider<AppManager> appManagerProvider,
            Provider<CortexUserManager> cortexUserManagerProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<Gson> gsonProvider,
            Provider<UsageAccessManager> usageAccessManagerProvider,
            Provider<SeldaRelManager> seldaRelManagerProvider,
            Provider<AlertModel> alertModelProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Returns a separate factory per call; the eight providers keep their positions, so
        // AppManager stays first.
        return new SeldaRelBadgeManager_Factory(appManagerProvider, cortexUserManagerProvider,
                networkManagerProvider, gsonProvider, usageAccessManagerProvider, seldaRelManagerProvider,
                alertModelProvider, remoteConfigSourceProvider);
    }

    /**
     * Builds from already-resolved instances, bypassing the providers. The eight arguments follow
     * SeldaRelBadgeManager's constructor order, starting with the app manager.
     */
    public static SeldaRelBadgeManager newInstance(AppManager appManager,
            CortexUserManager cortexUserManager, NetworkManager networkManager, Gson gson,
            UsageAccessManager usageAccessManager, SeldaRelManager seldaRelManager,
            AlertModel alertModel, RemoteConfigSource remoteConfigSource) {
        // Passes each value through unchanged, so SeldaRelManager lands sixth and the alert model
        // seventh in the manager's constructor.
        return new SeldaRelBadgeManager(appManager, cortexUserManager, networkManager, gson,
                usageAccessManager, seldaRelManager, alertModel, remoteConfigSource);
    }

    @Override
    public SeldaRelBadgeManager get() {
        // Asks all eight providers on every call in the order written, app manager first; if any
        // throws, the later ones are not consulted and no SeldaRelBadgeManager is built.
        // UsageAccessManager and SeldaRelManager each come from their own provider, so whether
        // they are shared instances is decided by those providers, not here.
        return newInstance(appManagerProvider.get(), cortexUserManagerProvider.get(),
                networkManagerProvider.get(), gsonProvider.get(), usageAccessManagerProvider.get(),
                seldaRelManagerProvider.get(), alertModelProvider.get(), remoteConfigSourceProvider.get());
    }
}
