/*
 * Builds the app's shared objects from their dependencies, with no state of its own. Configuration
 * sections are read off a single AppConfiguration. Ad managers and repositories are built by
 * passing injected collaborators straight into their constructors. Two providers then choose
 * between ad managers that are already built, keyed by a string stored in UserPreferences. Because
 * of that, both candidates must exist before either choice is made. Each provider builds a new
 * object on every call, so any sharing of instances depends on how the caller keeps the result.
 */
package app.di2

import android.content.Context

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.configuration.ServerEnvironment

import ads.CosmeticEventBus
import ads.DisplayAdProvider
import ads.ErrorMessageMapper
import ads.FairBidManager
import ads.MarketplaceManager
import ads.NetworkConnectivityMonitor
import ads.OobeCardRepository
import ads.RewardedVideoSource as RewardedVideoProvider
import com.daltanor.cortex.managers.TapjoyManager
import ads.CortexUserManager as UserManager
import ads.getProviderName

import achievement.AchievementDataSource
import achievement.AchievementDataSourceImpl
import app.config3.RewardRepository

import app.analytics.AnalyticsFacade
import app.badge.CareerBadgeManager
import app.config.AppConfiguration
import app.config.AppIdConfiguration
import app.config.AppIdMode
import app.config.ContentfulConfiguration
import app.config.GoldConfiguration
import app.config.TapjoyConfiguration
import app.config.TournamentConfiguration
import app.config3.AchievementRepository
import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import app.config3.CosmeticRepository
import app.config3.ExternalApiRepository
import app.config3.FeatureFlagSource
import app.data.AlertRepository
import app.data.RewardedVideoRecordRepository
import app.di.factory.UserPreferences

class AppModule {

    /**
     * Returns the application-level context rather than the CortexApplication itself, so consumers
     * receive a plain Context tied to the process rather than to any activity.
     */
    fun provideApplicationContext(cortexApp: CortexApplication): Context {
        return cortexApp.applicationContext
    }

    /**
     * Each of these single-expression providers hands one section of AppConfiguration to consumers
     * by its type; the return type, not the method name, decides which section is supplied, here
     * the Tapjoy section.
     */
    fun provideAppConfig(appEnv: AppConfiguration): TapjoyConfiguration =
        appEnv.tapjoyConfiguration

    fun provideStoreConfig(appEnv: AppConfiguration): ContentfulConfiguration =
        appEnv.contentfulConfiguration

    fun provideFeatureFlags(appEnv: AppConfiguration): AppIdConfiguration =
        appEnv.appIdConfiguration

    fun provideNetworkConfig(appEnv: AppConfiguration): AppIdMode =
        appEnv.appIdMode

    fun provideServerConfig(appEnv: AppConfiguration): TournamentConfiguration =
        appEnv.tournamentConfiguration

    fun provideUserConfig(appEnv: AppConfiguration): GoldConfiguration =
        appEnv.goldConfiguration

    fun provideServerEnvironment(appEnv: AppConfiguration): ServerEnvironment =
        appEnv.environment

    /**
     * A new FeatureFlagSource is constructed on every call, with no arguments.
     */
    fun provideRemoteConfigSource(): FeatureFlagSource {
        return FeatureFlagSource()
    }

    /**
     * tapjoyConfig is nullable and passed through unchanged, so TapjoyManager receives null
     * whenever the injected configuration is null.
     */
    fun provideTapjoyManager(
        app: CortexApplication,
        gson: Gson,
        cortexPref: UserPreferences,
        errorMessageManager: ErrorMessageMapper,
        analyticsManager: AnalyticsFacade,
        networkManager: NetworkConnectivityMonitor,
        tapjoyConfig: TapjoyConfiguration?,
        userManager: UserManager,
        remoteConfigSource: FeatureFlagSource,
    ): TapjoyManager {
        // The argument order differs from the parameter list; it must match TapjoyManager's
        // positional constructor, so reorder with care.
        return TapjoyManager(
            app,
            tapjoyConfig,
            analyticsManager,
            networkManager,
            cortexPref,
            errorMessageManager,
            userManager,
            gson,
            remoteConfigSource,
        )
    }

    /**
     * appIdConfig is nullable and forwarded as is, so FairBidManager must cope with a missing
     * AppId configuration.
     */
    fun provideFairBidManager(
        app: CortexApplication,
        gson: Gson,
        networkManager: NetworkConnectivityMonitor,
        analyticsManager: AnalyticsFacade,
        appIdConfig: AppIdConfiguration?,
        errorMessageManager: ErrorMessageMapper,
        userManager: UserManager,
        remoteConfigSource: FeatureFlagSource,
    ): FairBidManager {
        return FairBidManager(
            app,
            gson,
            networkManager,
            analyticsManager,
            appIdConfig,
            errorMessageManager,
            userManager,
            remoteConfigSource,
        )
    }

    fun provideRewardedVideoProvider(
        cortexPreferences: UserPreferences,
        tapjoyManager: TapjoyManager,
        fyberFairbidManager: FairBidManager
    ): RewardedVideoProvider {
        // A stored provider name wins, and getProviderName() is consulted only when it is null.
        // Only "fyber_fairbid" selects FairBid; "tapjoy" and any other string, for example
        // "tapjoy2", fall back to TapjoyManager.
        return when (cortexPreferences.rewardedVideoProvider ?: getProviderName()) {
            "fyber_fairbid" -> fyberFairbidManager
            "tapjoy" -> tapjoyManager
            else -> tapjoyManager
        }
    }

    fun provideAdProvider(
        cortexPreferences: UserPreferences,
        marketplace: MarketplaceManager,
        fairbid: FairBidManager
    ): DisplayAdProvider {
        // With no stored value the default "fyber_fairbid" selects FairBid. A stored
        // "fyber_marketplace" or any unrecognized string, for example "other", selects the
        // marketplace manager.
        return when (cortexPreferences.adProvider ?: "fyber_fairbid") {
            "fyber_fairbid" -> fairbid
            "fyber_marketplace" -> marketplace
            else -> marketplace
        }
    }

    fun provideRewardRepository(
        analyticsManager: AnalyticsFacade,
        userManager: UserManager,
        cosmeticSource: CosmeticRepository,
        cortexPref: UserPreferences,
        rewardedVideoRecordModel: RewardedVideoRecordRepository,
        remoteConfigSource: FeatureFlagSource,
        remoteSource: ExternalApiRepository
    ): RewardRepository {
        // Dependencies are forwarded in declaration order to RewardRepository's positional
        // constructor.
        return RewardRepository(
            analyticsManager,
            userManager,
            cosmeticSource,
            cortexPref,
            rewardedVideoRecordModel,
            remoteConfigSource,
            remoteSource
        )
    }

    /**
     * Exposes only the AchievementDataSource interface while building AchievementDataSourceImpl,
     * so callers stay independent of the concrete class.
     */
    fun provideHome(
        app: CortexApplication,
        userManager: UserManager,
        rewardManager: CosmeticEventBus,
        alertModel: AlertRepository,
        achievementSource: AchievementRepository,
        contentfulSource: ContentfulRepository,
        oobeCardManager: OobeCardRepository,
        achievementBadgeManager: CareerBadgeManager,
        rewardedVideoSource: RewardedVideoProvider,
    ): AchievementDataSource {
        // The argument order must match AchievementDataSourceImpl's positional constructor.
        return AchievementDataSourceImpl(
            app,
            userManager,
            rewardManager,
            alertModel,
            achievementSource,
            contentfulSource,
            oobeCardManager,
            achievementBadgeManager,
            rewardedVideoSource
        )
    }

    /**
     * ReviewManagerFactory.create builds the Play in-app review manager for the given context.
     */
    fun provideReviewManager(context: Context): ReviewManager {
        return ReviewManagerFactory.create(context)
    }
}
