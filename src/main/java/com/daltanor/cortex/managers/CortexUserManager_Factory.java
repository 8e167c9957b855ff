/*
 * A Dagger factory for CortexUserManager that holds twelve providers. create and the constructor
 * only store them. Each get call resolves eleven providers at once but wraps the UserSource
 * provider in DoubleCheck.lazy. The manager therefore receives a Lazy<UserSource>, and the source
 * is obtained only when that Lazy is first read. newInstance is the direct constructor call that
 * get goes through, and callers holding the dependencies can use it too.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.db.DatabaseHelper;
import com.daltanor.cortex.db.RewardRecordModel;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.UserSource;

import dagger.Lazy;
import dagger.internal.Factory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class CortexUserManager_Factory implements Factory<CortexUserManager> {
    private final Provider<CortexApplication> applicationProvider;
    private final Provider<SimManager> simManagerProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;
    private final Provider<AppManager> appManagerProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<UserSource> userSourceProvider;
    private final Provider<ContentfulSource> contentfulSourceProvider;
    private final Provider<RewardRecordModel> rewardRecordModelProvider;
    private final Provider<AlertModel> alertModelProvider;
    private final Provider<AdsIdentifierManager> adsIdentifierManagerProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public CortexUserManager_Factory(Provider<CortexApplication> applicationProvider, Provider<SimManager> simManagerProvider, Provider<DatabaseHelper> databaseHelperProvider, Provider<AppManager> appManagerProvider, Provider<NetworkManager> networkManagerProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<UserSource> userSourceProvider, Provider<ContentfulSource> contentfulSourceProvider, Provider<RewardRecordModel> rewardRecordModelProvider, Provider<AlertModel> alertModelProvider, Provider<AdsIdentifierManager> adsIdentifierManagerProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        this.applicationProvider = applicationProvider;
        this.simManagerProvider = simManagerProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.appManagerProvider = appManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.userSourceProvider = userSourceProvider;
        this.contentfulSourceProvider = contentfulSourceProvider;
        this.rewardRecordModelProvider = rewardRecordModelProvider;
        this.alertModelProvider = alertModelProvider;
        this.adsIdentifierManagerProvider = adsIdentifierManagerProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static CortexUserManager_Factory create(Provider<CortexApplication> applicationProvider, Provider<SimManager> simManagerProvider, Provider<DatabaseHelper> databaseHelperProvider, Provider<AppManager> appManagerProvider, Provider<NetworkManager> networkManagerProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<UserSource> userSourceProvider, Provider<ContentfulSource> contentfulSourceProvider, Provider<RewardRecordModel> rewardRecordModelProvider, Provider<AlertModel> alertModelProvider, Provider<AdsIdentifierManager> adsIdentifierManagerProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        return new CortexUserManager_Factory(applicationProvider, simManagerProvider, databaseHelperProvider, appManagerProvider, networkManagerProvider, cortexPrefProvider, userSourceProvider, contentfulSourceProvider, rewardRecordModelProvider, alertModelProvider, adsIdentifierManagerProvider, remoteConfigSourceProvider);
    }

    /**
     * The seventh parameter is Lazy<UserSource> rather than UserSource, so a direct caller must
     * pass a Lazy; the other eleven are plain instances.
     */
    public static CortexUserManager newInstance(CortexApplication application, SimManager simManager, DatabaseHelper databaseHelper, AppManager appManager, NetworkManager networkManager, CortexPreferences cortexPref, Lazy<UserSource> userSource, ContentfulSource contentfulSource, RewardRecordModel rewardRecordModel, AlertModel alertModel, AdsIdentifierManager adsIdentifierManager, RemoteConfigSource remoteConfigSource) {
        return new CortexUserManager(application, simManager, databaseHelper, appManager, networkManager, cortexPref, userSource, contentfulSource, rewardRecordModel, alertModel, adsIdentifierManager, remoteConfigSource);
    }

    @Override
    public CortexUserManager get() {
        // DoubleCheck.lazy memoizes the first result of userSourceProvider with double-checked
        // locking. Each manager built here therefore resolves UserSource at most once, and never
        // during construction. The other providers are called on every get, so each call builds a
        // new manager.
        return newInstance(applicationProvider.get(), simManagerProvider.get(), databaseHelperProvider.get(), appManagerProvider.get(), networkManagerProvider.get(), cortexPrefProvider.get(), DoubleCheck.lazy(userSourceProvider), contentfulSourceProvider.get(), rewardRecordModelProvider.get(), alertModelProvider.get(), adsIdentifierManagerProvider.get(), remoteConfigSourceProvider.get());
    }
}
