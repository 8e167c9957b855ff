/*
 * Supplies GameListBadgeManager objects to Dagger from six providers; besides the user, network,
 * Gson, alert model and remote config dependencies common to the badge factories it takes a
 * PackageAppRepository. The constructor only keeps the providers, get() resolves them and calls
 * newInstance, and no built manager is stored, so each get() returns a new one.
 */
package com.daltanor.cortex.managers.badge;

import com.google.gson.Gson;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.repositories.PackageAppRepository;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameListBadgeManager_Factory implements Factory<GameListBadgeManager> {
    /**
     * Order here matches the GameListBadgeManager constructor, with the package app repository
     * fourth.
     */
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<PackageAppRepository> packageAppRepositoryProvider;
    private final Provider<AlertModel> alertModelProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public GameListBadgeManager_Factory(Provider<CortexUserManager> userManagerProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<Gson> gsonProvider,
            Provider<PackageAppRepository> packageAppRepositoryProvider,
            Provider<AlertModel> alertModelProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // No provider is invoked here; dependencies are fetched only inside get().
        this.userManagerProvider = userManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.gsonProvider = gsonProvider;
        this.packageAppRepositoryProvider = packageAppRepositoryProvider;
        this.alertModelProvider = alertModelProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static GameListBadgeManager_Factory create(Provider<CortexUserManager> userManagerProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<Gson> gsonProvider,
            Provider<PackageAppRepository> packageAppRepositoryProvider,
            Provider<AlertModel> alertModelProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Produces a new factory on every call.
        return new GameListBadgeManager_Factory(userManagerProvider, networkManagerProvider,
                gsonProvider, packageAppRepositoryProvider, alertModelProvider, remoteConfigSourceProvider);
    }

    public static GameListBadgeManager newInstance(CortexUserManager userManager,
            NetworkManager networkManager, Gson gson, PackageAppRepository packageAppRepository,
            AlertModel alertModel, RemoteConfigSource remoteConfigSource) {
        // For callers that already hold all six dependencies; the providers are not used.
        return new GameListBadgeManager(userManager, networkManager, gson, packageAppRepository,
                alertModel, remoteConfigSource);
    }

    @Override
    public GameListBadgeManager get() {
        // Resolves the providers left to right, user manager first and remote config last; if one
        // throws, later ones are skipped and no manager is created. Each call repeats all six
        // lookups.
        return newInstance(userManagerProvider.get(), networkManagerProvider.get(), gsonProvider.get(),
                packageAppRepositoryProvider.get(), alertModelProvider.get(), remoteConfigSourceProvider.get());
    }
}
