/*
 * Supplies the TapjoyRewardedVideoManager that AppModule.provideTapjoyManager builds from nine
 * inputs: the application, Gson, UserPreferences, an ErrorMessageMapper, an AnalyticsManager, a
 * NetworkMonitor, a TapjoyEnvironment, the user manager and a RemoteConfigSource. get() resolves
 * each provider and hands the values to the static proxy, which checks the result for null.
 * SyncManagerFactory takes a Provider of this manager, so resolving its RewardedVideoSource can
 * pull in this whole set of inputs.
 */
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

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RepositoryFactory2 implements Factory<TapjoyRewardedVideoManager> {
    private final AppModule dataModule;

    private final Provider<CortexApplication> application;

    private final Provider<Gson> gson;

    private final Provider<UserPreferences> tokenStore;

    /**
     * The fields eventTracker, reviewHelper and analytics hold an ErrorMessageMapper, an
     * AnalyticsManager and a NetworkMonitor respectively. Their position in the call, not their
     * name, decides which parameter of provideTapjoyManager each one feeds.
     */
    private final Provider<ErrorMessageMapper> eventTracker;

    private final Provider<AnalyticsManager> reviewHelper;

    private final Provider<NetworkMonitor> analytics;

    private final Provider<TapjoyEnvironment> preferences;

    private final Provider<CortexUserManager> session;

    private final Provider<RemoteConfigSource> dispatcher;

    public RepositoryFactory2(AppModule dataModule, Provider<CortexApplication> application,
            Provider<Gson> gson, Provider<UserPreferences> tokenStore,
            Provider<ErrorMessageMapper> eventTracker, Provider<AnalyticsManager> reviewHelper,
            Provider<NetworkMonitor> analytics, Provider<TapjoyEnvironment> preferences,
            Provider<CortexUserManager> session,
            Provider<RemoteConfigSource> dispatcher) {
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

    /**
     * create takes its providers in the same order as the constructor. All ten parameters have
     * distinct types, so a misordered call fails to compile instead of silently mixing up inputs.
     */
    public static RepositoryFactory2 create(AppModule dataModule,
          Provider<CortexApplication> application, Provider<Gson> gson,
          Provider<UserPreferences> tokenStore, Provider<ErrorMessageMapper> eventTracker,
          Provider<AnalyticsManager> reviewHelper, Provider<NetworkMonitor> analytics,
          Provider<TapjoyEnvironment> preferences, Provider<CortexUserManager> session,
          Provider<RemoteConfigSource> dispatcher) {
        return new RepositoryFactory2(dataModule, application, gson, tokenStore, eventTracker,
            reviewHelper, analytics, preferences, session, dispatcher);
    }

    public static TapjoyRewardedVideoManager proxyProvideRepository(AppModule dataModule,
            CortexApplication application, Gson gson, UserPreferences tokenStore,
            ErrorMessageMapper eventTracker,
            AnalyticsManager reviewHelper, NetworkMonitor analytics,
            TapjoyEnvironment preferences, CortexUserManager session,
            RemoteConfigSource dispatcher) {
        // A null manager from provideTapjoyManager makes checkNotNullFromProvides throw a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideTapjoyManager(application, gson, tokenStore, eventTracker, reviewHelper, analytics, preferences, session, dispatcher));
    }

    /**
     * Java evaluates arguments from left to right, so the providers are queried from application
     * through dispatcher. If one throws, the ones after it are never called and no manager is
     * built.
     */
    @Override
    public TapjoyRewardedVideoManager get() {
        return proxyProvideRepository(dataModule, application.get(), gson.get(), tokenStore.get(), eventTracker.get(), reviewHelper.get(), analytics.get(), preferences.get(), session.get(), dispatcher.get());
    }
}
