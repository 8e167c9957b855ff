/*
 * Builds a ClaimableSessionTracker from sixteen dependencies that are supplied through Dagger
 * Provider objects. The constructor and create only store the providers, and nothing is resolved
 * until get is called. Each get call asks every provider for a value and passes the values, in a
 * fixed order, to createTracker. createTracker then calls the tracker constructor directly. The
 * factory keeps no instance, so every get yields a new tracker. The static createTracker can also
 * be called on its own when the caller already holds the concrete objects.
 */
package app.tracking;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.data.EventRepository;

import android.app.usage.UsageStatsManager;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import ads.CortexUserManager;
import ads.EventBus;
import ads.SeldaRelManager;
import ads.NetworkMonitor;

import achievement.GameAppSyncManager;
import achievement.MonthlyLootManager;
import achievement.PermissionRepository;
import achievement.RemoteConfigRepository;

import app.config3.CampaignRepository;
import app.config3.P2pLogRepository;
import app.config3.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackerServiceFactory implements Factory<ClaimableSessionTracker> {
    /**
     * The provider field names do not describe what they hold, so go by the type parameter. For
     * example, storeProvider yields an EventBus, syncProvider a UserRepository and clientProvider
     * a P2pLogRepository.
     */
    private final Provider<CortexApplication> applicationProvider;

    private final Provider<SeldaRelManager> apiProvider;

    private final Provider<EventBus> storeProvider;

    private final Provider<MonthlyLootManager> dataProvider;

    private final Provider<PermissionRepository> prefsProvider;

    private final Provider<UsageStatsManager> usageStatsProvider;

    private final Provider<CortexUserManager> campaignProvider;

    private final Provider<AnalyticsManager> sessionProvider;

    private final Provider<NetworkMonitor> activityProvider;

    private final Provider<UserRepository> syncProvider;

    private final Provider<EventRepository> settingsProvider;

    private final Provider<CampaignRepository> repositoryProvider;

    private final Provider<GameAppSyncManager> gatewayProvider;

    private final Provider<P2pLogRepository> clientProvider;

    private final Provider<RemoteConfigRepository> notifyProvider;

    private final Provider<Gson> gsonProvider;

    /**
     * Only stores the providers and calls none of them, so building the factory resolves no
     * dependency. A null provider is first noticed when get dereferences it.
     */
    public TrackerServiceFactory(Provider<CortexApplication> applicationProvider,
            Provider<SeldaRelManager> apiProvider, Provider<EventBus> storeProvider,
            Provider<MonthlyLootManager> dataProvider,
            Provider<PermissionRepository> prefsProvider,
            Provider<UsageStatsManager> usageStatsProvider,
            Provider<CortexUserManager> campaignProvider,
            Provider<AnalyticsManager> sessionProvider,
            Provider<NetworkMonitor> activityProvider,
            Provider<UserRepository> syncProvider,
            Provider<EventRepository> settingsProvider,
            Provider<CampaignRepository> repositoryProvider,
            Provider<GameAppSyncManager> gatewayProvider, Provider<P2pLogRepository> clientProvider,
            Provider<RemoteConfigRepository> notifyProvider, Provider<Gson> gsonProvider) {
        this.applicationProvider = applicationProvider;
        this.apiProvider = apiProvider;
        this.storeProvider = storeProvider;
        this.dataProvider = dataProvider;
        this.prefsProvider = prefsProvider;
        this.usageStatsProvider = usageStatsProvider;
        this.campaignProvider = campaignProvider;
        this.sessionProvider = sessionProvider;
        this.activityProvider = activityProvider;
        this.syncProvider = syncProvider;
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
        this.gatewayProvider = gatewayProvider;
        this.clientProvider = clientProvider;
        this.notifyProvider = notifyProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Static counterpart of the constructor with the same parameter order. It only forwards the
     * sixteen providers.
     */
    public static TrackerServiceFactory create(Provider<CortexApplication> applicationProvider,
            Provider<SeldaRelManager> apiProvider, Provider<EventBus> storeProvider,
            Provider<MonthlyLootManager> dataProvider,
            Provider<PermissionRepository> prefsProvider,
            Provider<UsageStatsManager> usageStatsProvider,
            Provider<CortexUserManager> campaignProvider,
            Provider<AnalyticsManager> sessionProvider,
            Provider<NetworkMonitor> activityProvider,
            Provider<UserRepository> syncProvider,
            Provider<EventRepository> settingsProvider,
            Provider<CampaignRepository> repositoryProvider,
            Provider<GameAppSyncManager> gatewayProvider, Provider<P2pLogRepository> clientProvider,
            Provider<RemoteConfigRepository> notifyProvider, Provider<Gson> gsonProvider) {
        return new TrackerServiceFactory(applicationProvider, apiProvider, storeProvider, dataProvider, prefsProvider, usageStatsProvider, campaignProvider, sessionProvider, activityProvider, syncProvider, settingsProvider, repositoryProvider, gatewayProvider, clientProvider, notifyProvider, gsonProvider);
    }

    /**
     * Passes its arguments positionally to the tracker constructor, with no checks and no
     * defaults. The parameter order here must track that constructor's order.
     */
    public static ClaimableSessionTracker createTracker(CortexApplication app,
            SeldaRelManager apiClient, EventBus store, MonthlyLootManager data,
            PermissionRepository prefs, UsageStatsManager usageStatsManager,
            CortexUserManager campaignController, AnalyticsManager sessionManager,
            NetworkMonitor activityManager, UserRepository syncManager,
            EventRepository settingsManager, CampaignRepository repository,
            GameAppSyncManager gateway, P2pLogRepository clientManager,
            RemoteConfigRepository notifyManager, Gson gson) {
        return new ClaimableSessionTracker(app, apiClient, store, data, prefs, usageStatsManager, campaignController, sessionManager, activityManager, syncManager, settingsManager, repository, gateway, clientManager, notifyManager, gson);
    }

    @Override
    public ClaimableSessionTracker get() {
        // Java evaluates the arguments left to right, so the providers are called in parameter
        // order on every invocation. A provider that creates objects therefore hands each new
        // tracker fresh instances.
        return createTracker(applicationProvider.get(), apiProvider.get(), storeProvider.get(), dataProvider.get(), prefsProvider.get(), usageStatsProvider.get(), campaignProvider.get(), sessionProvider.get(), activityProvider.get(), syncProvider.get(), settingsProvider.get(), repositoryProvider.get(), gatewayProvider.get(), clientProvider.get(), notifyProvider.get(), gsonProvider.get());
    }
}
