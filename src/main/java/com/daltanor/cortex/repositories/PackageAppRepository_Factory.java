/*
 * Builds PackageAppRepository instances for Dagger from eleven Provider holders, one per
 * constructor argument. The holders are stored once, through the constructor or the static create
 * method. Each get() call pulls one value from every holder and passes them to newInstance, which
 * calls the repository constructor. Nothing is cached, so each get() yields a new repository;
 * whether the eleven dependencies are shared between repositories depends on what each Provider
 * returns.
 */
package com.daltanor.cortex.repositories;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.GameAppModel;
import com.daltanor.cortex.db.PackageAppModel;
import com.daltanor.cortex.db.PendingInstallModel;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.sources.DtLogSource;
import com.daltanor.cortex.sources.PackageAppSource;
import com.daltanor.cortex.sources.PushMessageSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which extends the javax.inject Provider contract, so a component
 * can use this class wherever a Provider of PackageAppRepository is expected.
 */
public final class PackageAppRepository_Factory implements Factory<PackageAppRepository> {
    /**
     * Field order matches the repository constructor's parameter order, and get() reads the fields
     * in this same order.
     */
    private final Provider<CortexApplication> appProvider;

    private final Provider<CortexPreferences> cortexPrefProvider;

    private final Provider<PackageAppSource> sourceProvider;

    private final Provider<GameAppModel> gameAppModelProvider;

    private final Provider<PackageAppModel> packageAppModelProvider;

    private final Provider<PushMessageSource> pushMessageSourceProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<NetworkManager> networkManagerProvider;

    private final Provider<PendingInstallModel> pendingInstallModelProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<DtLogSource> dtLogSourceProvider;

    /**
     * Stores the holders without null checks, so a null holder only fails, with a
     * NullPointerException, when get() calls it.
     */
    public PackageAppRepository_Factory(Provider<CortexApplication> appProvider,
            Provider<CortexPreferences> cortexPrefProvider, Provider<PackageAppSource> sourceProvider,
            Provider<GameAppModel> gameAppModelProvider, Provider<PackageAppModel> packageAppModelProvider,
            Provider<PushMessageSource> pushMessageSourceProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<NetworkManager> networkManagerProvider,
            Provider<PendingInstallModel> pendingInstallModelProvider, Provider<Gson> gsonProvider,
            Provider<DtLogSource> dtLogSourceProvider) {
        this.appProvider = appProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.sourceProvider = sourceProvider;
        this.gameAppModelProvider = gameAppModelProvider;
        this.packageAppModelProvider = packageAppModelProvider;
        this.pushMessageSourceProvider = pushMessageSourceProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.pendingInstallModelProvider = pendingInstallModelProvider;
        this.gsonProvider = gsonProvider;
        this.dtLogSourceProvider = dtLogSourceProvider;
    }

    /**
     * Static entry that only calls the constructor, so wiring code can build the factory without
     * naming the constructor; it adds no validation or caching.
     */
    public static PackageAppRepository_Factory create(Provider<CortexApplication> appProvider,
            Provider<CortexPreferences> cortexPrefProvider, Provider<PackageAppSource> sourceProvider,
            Provider<GameAppModel> gameAppModelProvider, Provider<PackageAppModel> packageAppModelProvider,
            Provider<PushMessageSource> pushMessageSourceProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<NetworkManager> networkManagerProvider,
            Provider<PendingInstallModel> pendingInstallModelProvider, Provider<Gson> gsonProvider,
            Provider<DtLogSource> dtLogSourceProvider) {
        return new PackageAppRepository_Factory(appProvider,
                cortexPrefProvider,
                sourceProvider,
                gameAppModelProvider,
                packageAppModelProvider,
                pushMessageSourceProvider,
                analyticsManagerProvider,
                networkManagerProvider,
                pendingInstallModelProvider,
                gsonProvider,
                dtLogSourceProvider);
    }

    /**
     * Builds the repository directly from ready values and bypasses the holders, for code that
     * already has all eleven dependencies. Because every parameter type differs, passing two of
     * them in swapped positions would not compile.
     */
    public static PackageAppRepository newInstance(CortexApplication app,
            CortexPreferences cortexPref, PackageAppSource source, GameAppModel gameAppModel,
            PackageAppModel packageAppModel, PushMessageSource pushMessageSource,
            AnalyticsManager analyticsManager, NetworkManager networkManager,
            PendingInstallModel pendingInstallModel, Gson gson, DtLogSource dtLogSource) {
        return new PackageAppRepository(app,
                cortexPref,
                source,
                gameAppModel,
                packageAppModel,
                pushMessageSource,
                analyticsManager,
                networkManager,
                pendingInstallModel,
                gson,
                dtLogSource);
    }

    @java.lang.Override
    public PackageAppRepository get() {
        // Java evaluates arguments left to right, so the holders are asked in field order, from
        // the application holder to the DtLogSource holder. If one holder throws, the later ones
        // are never asked and no repository is built.
        return newInstance(appProvider.get(), cortexPrefProvider.get(),
                sourceProvider.get(),
                gameAppModelProvider.get(),
                packageAppModelProvider.get(),
                pushMessageSourceProvider.get(),
                analyticsManagerProvider.get(),
                networkManagerProvider.get(),
                pendingInstallModelProvider.get(),
                gsonProvider.get(),
                dtLogSourceProvider.get());
    }
}
