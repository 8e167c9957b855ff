package app.di2;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.NetworkMonitor;
import ads.TapjoyRewardedVideoManager;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.TapjoyEnvironment;
import app.config3.RemoteConfigSource;
import app.di.factory.UserPreferences;

import qe.a_2;

import wc.e_2;

/**
 * Yields the TapjoyRewardedVideoManager that SyncManagerFactory takes as an input, built by
 * provideTapjoyManager from nine values. Go by the types, not the field names: eventTracker holds
 * an ErrorMessageMapper, reviewHelper an AnalyticsManager, analytics a NetworkMonitor, preferences
 * a TapjoyEnvironment and dispatcher a RemoteConfigSource.
 */
public final class RepositoryFactory2 implements e_2<TapjoyRewardedVideoManager> {
    private final AppModule dataModule;

    private final a_2<CortexApplication> application;

    private final a_2<Gson> gson;

    private final a_2<UserPreferences> tokenStore;

    private final a_2<ErrorMessageMapper> eventTracker;

    private final a_2<AnalyticsManager> reviewHelper;

    private final a_2<NetworkMonitor> analytics;

    private final a_2<TapjoyEnvironment> preferences;

    private final a_2<CortexUserManager> session;

    private final a_2<RemoteConfigSource> dispatcher;

    public RepositoryFactory2(AppModule dataModule, a_2<CortexApplication> application,
            a_2<Gson> gson, a_2<UserPreferences> tokenStore,
            a_2<ErrorMessageMapper> eventTracker, a_2<AnalyticsManager> reviewHelper,
            a_2<NetworkMonitor> analytics, a_2<TapjoyEnvironment> preferences,
            a_2<CortexUserManager> session,
            a_2<RemoteConfigSource> dispatcher) {
        this.dataModule = dataModule;
        this.application = application;
        this.gson = gson;
        this.tokenStore = tokenStore;
        this.eventTracker = eventTracker;
        this.reviewHelper = reviewHelper;
        this.analytics = analytics;
        this.preferences = preferences;
        this.session = session;
        this.dispatcher = dispatcher;
    }

    public static RepositoryFactory2 create(AppModule dataModule,
          a_2<CortexApplication> application, a_2<Gson> gson,
          a_2<UserPreferences> tokenStore, a_2<ErrorMessageMapper> eventTracker,
          a_2<AnalyticsManager> reviewHelper, a_2<NetworkMonitor> analytics,
          a_2<TapjoyEnvironment> preferences, a_2<CortexUserManager> session,
          a_2<RemoteConfigSource> dispatcher) {
        return new RepositoryFactory2(dataModule, application, gson, tokenStore, eventTracker,
            reviewHelper, analytics, preferences, session, dispatcher);
    }

    /**
     * Every argument has a different type, so the compiler rejects a swap. The order still has to
     * follow provideTapjoyManager.
     */
    public static TapjoyRewardedVideoManager proxyProvideRepository(AppModule dataModule,
            CortexApplication application, Gson gson, UserPreferences tokenStore,
            ErrorMessageMapper eventTracker,
            AnalyticsManager reviewHelper, NetworkMonitor analytics,
            TapjoyEnvironment preferences, CortexUserManager session,
            RemoteConfigSource dispatcher) {
        return wc.h_2.d(dataModule.provideTapjoyManager(application, gson, tokenStore, eventTracker, reviewHelper, analytics, preferences, session, dispatcher));
    }

    @Override
    public TapjoyRewardedVideoManager get() {
        // On every call the nine a_2 fields are resolved left to right, application first and
        // dispatcher last. Nothing is kept between calls.
        return proxyProvideRepository(dataModule, application.get(), gson.get(), tokenStore.get(), eventTracker.get(), reviewHelper.get(), analytics.get(), preferences.get(), session.get(), dispatcher.get());
    }
}
