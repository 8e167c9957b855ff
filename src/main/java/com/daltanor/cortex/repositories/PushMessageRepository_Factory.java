/*
 * Supplies PushMessageRepository objects to Dagger. The holders are captured once, and each get()
 * unwraps all of them and hands the values to newInstance, which runs the repository constructor.
 * Nothing is cached, so every get() makes a new repository.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;
import app.config3.AchievementRepository;
import app.config3.PushRepository;
import app.di.factory.UserPreferences;
import ads.CortexUserManager;
import ads.NetworkMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PushMessageRepository from seven holders, one per constructor argument, kept in
 * constructor order.
 */
public final class PushMessageRepository_Factory implements Factory<PushMessageRepository> {
    private final Provider<CortexApplication> appProvider;

    /**
     * Several field names do not match their types: this one holds UserPreferences,
     * pushMessageSourceProvider holds PushRepository, achievementSourceProvider holds
     * AchievementRepository and networkManagerProvider holds NetworkMonitor. Match fields to
     * parameters by type.
     */
    private final Provider<UserPreferences> cortexPrefProvider;

    private final Provider<ServerEnvironment> serverEnvironmentProvider;

    private final Provider<PushRepository> pushMessageSourceProvider;

    private final Provider<AchievementRepository> achievementSourceProvider;

    private final Provider<NetworkMonitor> networkManagerProvider;

    private final Provider<CortexUserManager> cortexUserManagerProvider;

    /**
     * Keeps each holder as given, with no null check, so a null holder fails only when get()
     * reaches it.
     */
    public PushMessageRepository_Factory(Provider<CortexApplication> appProvider,
            Provider<UserPreferences> cortexPrefProvider, Provider<ServerEnvironment> serverEnvironmentProvider,
            Provider<PushRepository> pushMessageSourceProvider,
            Provider<AchievementRepository> achievementSourceProvider,
            Provider<NetworkMonitor> networkManagerProvider,
            Provider<CortexUserManager> cortexUserManagerProvider) {
        this.appProvider = appProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.serverEnvironmentProvider = serverEnvironmentProvider;
        this.pushMessageSourceProvider = pushMessageSourceProvider;
        this.achievementSourceProvider = achievementSourceProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.cortexUserManagerProvider = cortexUserManagerProvider;
    }

    /**
     * Convenience wrapper around the constructor that performs no validation and returns a fresh
     * factory on every call.
     */
    public static PushMessageRepository_Factory create(Provider<CortexApplication> appProvider,
            Provider<UserPreferences> cortexPrefProvider, Provider<ServerEnvironment> serverEnvironmentProvider,
            Provider<PushRepository> pushMessageSourceProvider,
            Provider<AchievementRepository> achievementSourceProvider,
            Provider<NetworkMonitor> networkManagerProvider,
            Provider<CortexUserManager> cortexUserManagerProvider) {
        return new PushMessageRepository_Factory(appProvider, cortexPrefProvider, serverEnvironmentProvider, pushMessageSourceProvider, achievementSourceProvider, networkManagerProvider, cortexUserManagerProvider);
    }

    /**
     * Always returns a new repository. The seven argument types are all different, so a reordering
     * is caught at compile time.
     */
    public static PushMessageRepository newInstance(CortexApplication app,
            UserPreferences cortexPref, ServerEnvironment serverEnvironment,
            PushRepository pushMessageSource, AchievementRepository achievementSource,
            NetworkMonitor networkManager, CortexUserManager cortexUserManager) {
        return new PushMessageRepository(app, cortexPref, serverEnvironment, pushMessageSource, achievementSource, networkManager, cortexUserManager);
    }

    /**
     * Fulfils the Provider contract, so any consumer that injects a Provider of
     * PushMessageRepository gets a new instance on each call.
     */
    @java.lang.Override
    public PushMessageRepository get() {
        // Arguments are evaluated left to right, so the holders are asked in order from the
        // application holder to the user manager holder. An exception from any holder stops the
        // call before later holders are asked or a repository is made.
        return newInstance(appProvider.get(), cortexPrefProvider.get(), serverEnvironmentProvider.get(), pushMessageSourceProvider.get(), achievementSourceProvider.get(), networkManagerProvider.get(), cortexUserManagerProvider.get());
    }
}
