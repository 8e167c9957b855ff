/*
 * Creates AchievementBadgeManager objects for Dagger from six providers, beginning with the
 * achievement source and followed by the alert model, user manager, network manager, Gson and
 * remote config. Providers are kept as given until get() asks each one for a value and passes the
 * results to newInstance. No manager is cached here, so every get() call builds a fresh one.
 */
package com.daltanor.cortex.managers.badge;

import com.google.gson.Gson;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.sources.AchievementSource;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AchievementBadgeManager_Factory implements Factory<AchievementBadgeManager> {
    /**
     * Field order mirrors the AchievementBadgeManager constructor, with the achievement source
     * first.
     */
    private final Provider<AchievementSource> achievementSourceProvider;
    private final Provider<AlertModel> alertModelProvider;
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public AchievementBadgeManager_Factory(Provider<AchievementSource> achievementSourceProvider,
            Provider<AlertModel> alertModelProvider, Provider<CortexUserManager> userManagerProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<Gson> gsonProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Only assignment happens here; no provider is called until get().
        this.achievementSourceProvider = achievementSourceProvider;
        this.alertModelProvider = alertModelProvider;
        this.userManagerProvider = userManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.gsonProvider = gsonProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static AchievementBadgeManager_Factory create(Provider<AchievementSource> achievementSourceProvider,
            Provider<AlertModel> alertModelProvider, Provider<CortexUserManager> userManagerProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<Gson> gsonProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // A new factory is returned on each call.
        return new AchievementBadgeManager_Factory(achievementSourceProvider, alertModelProvider,
                userManagerProvider, networkManagerProvider, gsonProvider, remoteConfigSourceProvider);
    }

    public static AchievementBadgeManager newInstance(AchievementSource achievementSource,
            AlertModel alertModel, CortexUserManager userManager, NetworkManager networkManager, Gson gson,
            RemoteConfigSource remoteConfigSource) {
        // Bypasses the providers; callers pass already-built dependencies in constructor order.
        return new AchievementBadgeManager(achievementSource, alertModel, userManager, networkManager,
                gson, remoteConfigSource);
    }

    @Override
    public AchievementBadgeManager get() {
        // Resolves the six providers in the order written, starting with the achievement source; a
        // throw from any of them prevents the manager from being built and leaves later providers
        // unasked.
        return newInstance(achievementSourceProvider.get(), alertModelProvider.get(),
                userManagerProvider.get(), networkManagerProvider.get(), gsonProvider.get(),
                remoteConfigSourceProvider.get());
    }
}
