/*
 * Supplies the app's shared objects from their dependencies. Most methods do one of three things:
 * pass their arguments straight into a constructor, read one sub-environment off an
 * AppEnvironment, or wrap a library getInstance or create call on a Context. Two methods,
 * providesDisplayAdProvider and providesRewardedVideoProvider, instead choose between
 * already-built managers using a name stored in CortexPreferences. Outputs of some methods match
 * the argument types of others: the Context from providesContext feeds the analytics and review
 * methods, and the environment and RemoteConfigSource methods feed the manager and repository
 * methods. The class has no fields, so no method keeps state between calls.
 */
package com.daltanor.cortex.di.modules;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.configuration.AppEnvironment;
import app.config.ContentfulEnvironment;
import com.daltanor.cortex.configuration.DTConfig;
import app.config.AppIdEnvironment;
import app.config.AppIdVariant;
import app.config.TournamentEnvironment;
import app.config.GoldEnvironment;
import com.daltanor.cortex.configuration.ServerEnvironment;
import app.config.TapjoyEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.db.DatabaseHelper;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.DisplayAdSource;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.FyberFairbidManager;
import com.daltanor.cortex.managers.FyberMarketplaceManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.OOBECardManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.RewardedVideoSource;
import com.daltanor.cortex.managers.RewardedVideoSourceKt;
import com.daltanor.cortex.managers.TapjoyManager;
import com.daltanor.cortex.managers.badge.AchievementBadgeManager;
import com.daltanor.cortex.repositories.AchievementRepository;
import com.daltanor.cortex.repositories.CosmeticRepository;
import com.daltanor.cortex.repositories.DefaultAchievementRepository;
import com.daltanor.cortex.sources.AchievementSource;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.CosmeticSource;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.RemoteSource;
import com.daltanor.cortex.sources.RewardsSource;

public final class ApplicationModule {

    /**
     * Builds the default achievement repository from eleven collaborators. Within this class the
     * only method returning RewardedVideoSource is providesRewardedVideoProvider, so that argument
     * is the manager chosen there.
     */
    public final AchievementRepository providesAchievementRepository(
            CortexApplication app,
            CortexUserManager userManager,
            AnalyticsManager analyticsManager,
            RewardManager rewardManager,
            RewardsSource rewardsSource,
            AchievementSource achievementSource,
            ContentfulSource contentfulSource,
            OOBECardManager oobeCardManager,
            AchievementBadgeManager achievementBadgeManager,
            RewardedVideoSource rewardedVideoSource,
            AlertModel alertModel
    ) {
        // The constructor takes arguments in a different order from this method: alertModel goes
        // sixth, right after rewardsSource, though it is the last parameter here. Reordering
        // either list must keep this call matched by position.
        return new DefaultAchievementRepository(
                app,
                userManager,
                analyticsManager,
                rewardManager,
                rewardsSource,
                alertModel,
                achievementSource,
                contentfulSource,
                oobeCardManager,
                achievementBadgeManager,
                rewardedVideoSource
        );
    }

    /**
     * Returns only the ContentfulEnvironment part of the given AppEnvironment; the other
     * environment methods below follow the same one-getter pattern.
     */
    public final ContentfulEnvironment providesContentfulEnvironment(AppEnvironment appEnv) {
        return appEnv.getContentfulEnvironment();
    }

    /**
     * Hands out the object getApplicationContext returns rather than the CortexApplication itself,
     * so dependents that only need a Context, such as the analytics and review methods here, get
     * that application-level Context.
     */
    public final Context providesContext(CortexApplication cortexApp) {
        Context context = cortexApp.getApplicationContext();
        return context;
    }

    public final CosmeticRepository providesCosmeticRepository(
            AnalyticsManager analyticsManager,
            CortexUserManager userManager,
            CosmeticSource cosmeticSource,
            CortexPreferences cortexPref,
            DatabaseHelper databaseHelper,
            RemoteConfigSource remoteConfigSource,
            RemoteSource remoteSource
    ) {
        return new CosmeticRepository(
                analyticsManager,
                userManager,
                cosmeticSource,
                cortexPref,
                databaseHelper,
                remoteConfigSource,
                remoteSource
        );
    }

    /**
     * Returns the static DTConfig.INSTANCE field instead of building a config, so every caller
     * gets whatever object that field holds.
     */
    public final DTConfig providesDTConfig() {
        return DTConfig.INSTANCE;
    }

    /**
     * Both managers are already built when this runs, because they arrive as arguments; the method
     * only decides which one to return.
     */
    public final DisplayAdSource providesDisplayAdProvider(
            CortexPreferences cortexPreferences,
            FyberMarketplaceManager marketplace,
            FyberFairbidManager fairbid
    ) {
        // A missing stored name counts as "fyber_fairbid", so with nothing saved the fairbid
        // argument is returned. The match below is an exact, case-sensitive equals, so a stored
        // "Fyber_Fairbid" would select the marketplace argument.
        String providerName = cortexPreferences.getDisplayAdProvider();
        if (providerName == null) {
            providerName = "fyber_fairbid";
        }
        // Any stored name other than "fyber_fairbid" falls back to the marketplace
        return providerName.equals("fyber_fairbid")
                ? fairbid
                : (DisplayAdSource) marketplace;
    }

    /**
     * Wraps FirebaseAnalytics.getInstance on the Context that providesContext supplies.
     */
    public final FirebaseAnalytics providesFirebaseAnalytics(Context context) {
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        return instance;
    }

    /**
     * Within this class this is the only method returning AppIdEnvironment, so it supplies the
     * environment that providesFyberFairbidManager takes; the marketplace environment is the
     * separate AppIdVariant type.
     */
    public final AppIdEnvironment providesFyberFairbidEnvironment(AppEnvironment appEnv) {
        return appEnv.getFyberFairbidEnvironment();
    }

    public final FyberFairbidManager providesFyberFairbidManager(
            CortexApplication app,
            Gson gson,
            NetworkManager networkManager,
            AnalyticsManager analyticsManager,
            AppIdEnvironment environment,
            ErrorMessageManager errorMessageManager,
            CortexUserManager userManager,
            RemoteConfigSource remoteConfigSource
    ) {
        return new FyberFairbidManager(
                app,
                gson,
                networkManager,
                analyticsManager,
                environment,
                errorMessageManager,
                userManager,
                remoteConfigSource
        );
    }

    public final AppIdVariant providesFyberMarketplaceEnvironment(AppEnvironment appEnv) {
        return appEnv.getFyberMarketplaceEnvironment();
    }

    public final TournamentEnvironment providesGoamaEnvironment(AppEnvironment appEnv) {
        return appEnv.getGoamaEnvironment();
    }

    /**
     * Wraps GoogleAnalytics.getInstance on the same application Context.
     */
    public final GoogleAnalytics providesGoogleAnalytics(Context context) {
        GoogleAnalytics instance = GoogleAnalytics.getInstance(context);
        return instance;
    }

    public final GoldEnvironment providesRazerGoldEnvironment(AppEnvironment appEnv) {
        return appEnv.getRazerGoldEnvironment();
    }

    /**
     * Builds a new RemoteConfigSource, which needs no arguments, on every call.
     * providesCosmeticRepository, providesFyberFairbidManager and providesTapjoyManager each take
     * one.
     */
    public final RemoteConfigSource providesRemoteConfigSource() {
        return new RemoteConfigSource();
    }

    /**
     * ReviewManagerFactory.create is given the application Context from providesContext.
     */
    public final ReviewManager providesReviewManager(Context context) {
        ReviewManager manager = ReviewManagerFactory.create(context);
        return manager;
    }

    /**
     * Has the same selection shape as providesDisplayAdProvider, but the null fallback comes from
     * RewardedVideoSourceKt.getDefaultRewardedVideoProviderName(). With nothing stored, the
     * fyberFairbidManager argument is returned only if that default equals "fyber_fairbid";
     * otherwise the tapjoyManager argument is returned.
     */
    public final RewardedVideoSource providesRewardedVideoProvider(
            CortexPreferences cortexPreferences,
            TapjoyManager tapjoyManager,
            FyberFairbidManager fyberFairbidManager
    ) {
        String providerName = cortexPreferences.getRewardedVideoProvider();
        if (providerName == null) {
            providerName = RewardedVideoSourceKt.getDefaultRewardedVideoProviderName();
        }
        // Any stored name other than "fyber_fairbid" falls back to Tapjoy
        return providerName.equals("fyber_fairbid")
                ? fyberFairbidManager
                : (RewardedVideoSource) tapjoyManager;
    }

    public final ServerEnvironment providesServerEnvironment(AppEnvironment appEnv) {
        return appEnv.getServerEnvironment();
    }

    /**
     * The only TapjoyEnvironment source in this class; it is the environment providesTapjoyManager
     * consumes.
     */
    public final TapjoyEnvironment providesTapjoyEnvironment(AppEnvironment appEnv) {
        return appEnv.getTapjoyEnvironment();
    }

    public final TapjoyManager providesTapjoyManager(
            CortexApplication app,
            Gson gson,
            CortexPreferences cortexPref,
            ErrorMessageManager errorMessageManager,
            AnalyticsManager analyticsManager,
            NetworkManager networkManager,
            TapjoyEnvironment environment,
            CortexUserManager userManager,
            RemoteConfigSource remoteConfigSource
    ) {
        // The TapjoyManager constructor takes environment second and gson eighth, unlike this
        // method's parameter order. Arguments must stay matched by position when either side
        // changes.
        return new TapjoyManager(
                app,
                environment,
                analyticsManager,
                networkManager,
                cortexPref,
                errorMessageManager,
                userManager,
                gson,
                remoteConfigSource
        );
    }
}
