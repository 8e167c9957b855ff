package com.daltanor.cortex.di;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.apollographql.apollo3.ApolloClient;
import com.apollographql.apollo.cache.http.ApolloHttpCache;
import com.apollographql.apollo.cache.http.DiskLruHttpCacheStore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.play.core.review.ReviewManager;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.analytics.AnalyticsManager_Factory;
import com.daltanor.cortex.analytics.CortexBgWorker;
import com.daltanor.cortex.analytics.CortexBgWorker_MembersInjector;
import com.daltanor.cortex.analytics.InstallReferrerReceiver;
import com.daltanor.cortex.analytics.InstallReferrerReceiver_MembersInjector;
import com.daltanor.cortex.broadcastreceiver.PackageEventReceiver;
import com.daltanor.cortex.broadcastreceiver.PackageEventReceiver_MembersInjector;
import com.daltanor.cortex.configuration.AppEnvironment;
import com.daltanor.cortex.configuration.AppEnvironment_Factory;
import app.config.ContentfulEnvironment;
import com.daltanor.cortex.configuration.DTConfig;
import app.config.AppIdEnvironment;
import app.config.AppIdVariant;
import app.config.TournamentEnvironment;
import app.config.GoldEnvironment;
import com.daltanor.cortex.configuration.ServerEnvironment;
import app.config.TapjoyEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.data.CortexPreferences_Factory;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.db.AlertModel_Factory;
import com.daltanor.cortex.db.ContentfulConfigsModel;
import com.daltanor.cortex.db.ContentfulConfigsModel_Factory;
import com.daltanor.cortex.db.CortexContentProvider;
import com.daltanor.cortex.db.CortexContentProvider_MembersInjector;
import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.db.DatabaseHelper;
import com.daltanor.cortex.db.DatabaseHelper_Factory;
import com.daltanor.cortex.db.EventModel;
import com.daltanor.cortex.db.EventModel_Factory;
import com.daltanor.cortex.db.GameAppModel;
import com.daltanor.cortex.db.GameAppModel_Factory;
import com.daltanor.cortex.db.PackageAppModel;
import com.daltanor.cortex.db.PackageAppModel_Factory;
import com.daltanor.cortex.db.PendingInstallModel;
import com.daltanor.cortex.db.PendingInstallModel_Factory;
import com.daltanor.cortex.db.RazerAccountModel;
import com.daltanor.cortex.db.RazerAccountModel_Factory;
import com.daltanor.cortex.db.RewardRecordModel;
import com.daltanor.cortex.db.RewardRecordModel_Factory;
import com.daltanor.cortex.db.UsageSessionModel;
import com.daltanor.cortex.db.UsageSessionModel_Factory;
import com.daltanor.cortex.db.dao.AlertDao;
import com.daltanor.cortex.db.dao.EarningsDao;
import com.daltanor.cortex.db.dao.EventDao;
import com.daltanor.cortex.db.dao.GameAppDao;
import com.daltanor.cortex.db.dao.PendingInstallDao;
import app.dao.PurchaseDao;
import com.daltanor.cortex.db.dao.RazerAccountDao;
import com.daltanor.cortex.db.dao.RewardRecordDao;
import com.daltanor.cortex.db.dao.RewardedVideoRecordDao;
import com.daltanor.cortex.db.dao.UsageSessionDao;
import com.daltanor.cortex.di.modules.ApplicationModule;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesAchievementRepositoryFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesContentfulEnvironmentFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesContextFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesCosmeticRepositoryFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesDTConfigFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesDisplayAdProviderFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesFirebaseAnalyticsFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesFyberFairbidEnvironmentFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesFyberFairbidManagerFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesFyberMarketplaceEnvironmentFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesGoamaEnvironmentFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesGoogleAnalyticsFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesRazerGoldEnvironmentFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesRemoteConfigSourceFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesReviewManagerFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesRewardedVideoProviderFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesServerEnvironmentFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesTapjoyEnvironmentFactory;
import com.daltanor.cortex.di.modules.ApplicationModule_ProvidesTapjoyManagerFactory;
import com.daltanor.cortex.di.modules.DatabaseModule;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesAlertDaoFactory;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesDatabaseFactory;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesEarningDaoFactory;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesEventDaoFactory;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesGameAppDaoFactory;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesPendingInstallDaoFactory;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesPurchaseDaoFactory;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesRazerAccountDaoFactory;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesRewardRecordDaoFactory;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesRewardedVideoRecordDaoFactory;
import com.daltanor.cortex.di.modules.DatabaseModule_ProvidesUsageSessionDaoFactory;
import com.daltanor.cortex.di.modules.NetworkModule;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesAcceptLanguageHeaderFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesApolloClientFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesApolloHttpCacheFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesAppWideErrorInterceptorFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesBigDataInterfaceFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesBigDataRetrofitFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesDigitalTurbineInterfaceFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesDigitalTurbineRetrofitFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesDiskLruHttpCacheStoreFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesExternalApiInterfaceFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesExternalApiRetrofitFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesFrescoOkHttpClientFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesGsonFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesHeadersFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesHttpLoggingInterceptorFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesOkHttpCacheFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesOkHttpClientFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesRazerGoldApiInterfaceFactory;
import com.daltanor.cortex.di.modules.NetworkModule_ProvidesRazerGoldRetrofitFactory;
import com.daltanor.cortex.di.modules.RecyclerViewModule;
import com.daltanor.cortex.di.modules.RecyclerViewModule_ProvidesEventDebugAdapterFactory;
import com.daltanor.cortex.di.modules.RecyclerViewModule_ProvidesGridLayoutManagerFactory;
import com.daltanor.cortex.di.modules.RecyclerViewModule_ProvidesLinearLayoutManagerFactory;
import com.daltanor.cortex.di.modules.ServiceModule;
import com.daltanor.cortex.di.modules.ServiceModule_ProvidesUsageStatsManagerFactory;
import com.daltanor.cortex.managers.AdsIdentifierManager;
import com.daltanor.cortex.managers.AdsIdentifierManager_Factory;
import com.daltanor.cortex.managers.AnalyzerManager;
import com.daltanor.cortex.managers.AnalyzerManager_Factory;
import com.daltanor.cortex.managers.AppManager;
import com.daltanor.cortex.managers.AppManager_Factory;
import com.daltanor.cortex.managers.BillingManager;
import com.daltanor.cortex.managers.BillingManager_Factory;
import com.daltanor.cortex.managers.BluetoothController;
import com.daltanor.cortex.managers.BluetoothController_Factory;
import com.daltanor.cortex.managers.CortexTrackerManager;
import com.daltanor.cortex.managers.CortexTrackerManager_Factory;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.CortexUserManager_Factory;
import com.daltanor.cortex.managers.DisplayAdSource;
import com.daltanor.cortex.managers.DoNotDisturbController;
import com.daltanor.cortex.managers.DoNotDisturbController_Factory;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.ErrorMessageManager_Factory;
import com.daltanor.cortex.managers.FIAMManager;
import com.daltanor.cortex.managers.FIAMManager_Factory;
import com.daltanor.cortex.managers.FyberFairbidManager;
import com.daltanor.cortex.managers.FyberMarketplaceManager;
import com.daltanor.cortex.managers.FyberMarketplaceManager_Factory;
import com.daltanor.cortex.managers.SeldaRelManager;
import com.daltanor.cortex.managers.SeldaRelManager_Factory;
import com.daltanor.cortex.managers.GoamaManager;
import com.daltanor.cortex.managers.GoamaManager_Factory;
import com.daltanor.cortex.managers.ValmeVoManager;
import com.daltanor.cortex.managers.ValmeVoManager_Factory;
import com.daltanor.cortex.managers.InputDeviceManager;
import com.daltanor.cortex.managers.InputDeviceManager_Factory;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.NetworkManager_Factory;
import com.daltanor.cortex.managers.OOBECardManager;
import com.daltanor.cortex.managers.OOBECardManager_Factory;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.RewardManager_Factory;
import com.daltanor.cortex.managers.RewardedVideoSource;
import com.daltanor.cortex.managers.SettingsController;
import com.daltanor.cortex.managers.SettingsController_Factory;
import com.daltanor.cortex.managers.SimManager;
import com.daltanor.cortex.managers.SimManager_Factory;
import com.daltanor.cortex.managers.TapjoyManager;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.managers.UsageAccessManager_Factory;
import com.daltanor.cortex.managers.UsageSessionManager;
import com.daltanor.cortex.managers.UsageSessionManager_Factory;
import com.daltanor.cortex.managers.badge.AchievementBadgeManager;
import com.daltanor.cortex.managers.badge.AchievementBadgeManager_Factory;
import com.daltanor.cortex.managers.badge.AnalyzerBadgeManager;
import com.daltanor.cortex.managers.badge.AnalyzerBadgeManager_Factory;
import com.daltanor.cortex.managers.badge.CosmeticBadgeManager;
import com.daltanor.cortex.managers.badge.CosmeticBadgeManager_Factory;
import com.daltanor.cortex.managers.badge.DiscoverBadgeManager;
import com.daltanor.cortex.managers.badge.DiscoverBadgeManager_Factory;
import com.daltanor.cortex.managers.badge.GameListBadgeManager;
import com.daltanor.cortex.managers.badge.GameListBadgeManager_Factory;
import com.daltanor.cortex.managers.badge.SeldaRelBadgeManager;
import com.daltanor.cortex.managers.badge.SeldaRelBadgeManager_Factory;
import com.daltanor.cortex.managers.badge.InstantGamesBadgeManager;
import com.daltanor.cortex.managers.badge.InstantGamesBadgeManager_Factory;
import com.daltanor.cortex.managers.badge.TabBadgeManager;
import com.daltanor.cortex.managers.badge.TabBadgeManager_Factory;
import com.daltanor.cortex.managers.badge.VFXBadgeManager;
import com.daltanor.cortex.managers.badge.VFXBadgeManager_Factory;
import com.daltanor.cortex.network.ApiGraphQL;
import com.daltanor.cortex.network.ApiGraphQL_Factory;
import com.daltanor.cortex.network.BigDataInterface;
import com.daltanor.cortex.network.DigitalTurbineInterface;
import com.daltanor.cortex.network.ExternalApiInterface;
import com.daltanor.cortex.network.RazerGoldApiInterface;
import com.daltanor.cortex.overlay.FPSIndicator;
import com.daltanor.cortex.overlay.FPSIndicator_Factory;
import com.daltanor.cortex.overlay.VFXIndicator;
import com.daltanor.cortex.overlay.VFXIndicator_Factory;
import com.daltanor.cortex.repositories.AchievementRepository;
import com.daltanor.cortex.repositories.AssetsRepository;
import com.daltanor.cortex.repositories.AssetsRepository_Factory;
import com.daltanor.cortex.repositories.CosmeticRepository;
import achievement.DiscoverRepository;
import com.daltanor.cortex.repositories.DiscoverRepository_Factory;
import com.daltanor.cortex.repositories.GameStatsRepository;
import com.daltanor.cortex.repositories.GameStatsRepository_Factory;
import com.daltanor.cortex.repositories.LeaderboardRepository;
import com.daltanor.cortex.repositories.LeaderboardRepository_Factory;
import com.daltanor.cortex.repositories.LevelInfoRepository;
import com.daltanor.cortex.repositories.LevelInfoRepository_Factory;
import com.daltanor.cortex.repositories.LibraryRepository;
import com.daltanor.cortex.repositories.LibraryRepository_Factory;
import com.daltanor.cortex.repositories.MainRepository;
import com.daltanor.cortex.repositories.MainRepository_Factory;
import com.daltanor.cortex.repositories.OOBENarrativeRepository;
import com.daltanor.cortex.repositories.OOBENarrativeRepository_Factory;
import com.daltanor.cortex.repositories.PackageAppRepository;
import com.daltanor.cortex.repositories.PackageAppRepository_Factory;
import com.daltanor.cortex.repositories.PushMessageRepository;
import com.daltanor.cortex.repositories.PushMessageRepository_Factory;
import com.daltanor.cortex.repositories.RemoteConfigRepository;
import com.daltanor.cortex.repositories.RemoteConfigRepository_Factory;
import com.daltanor.cortex.repositories.RemoteImageMetaRepository;
import com.daltanor.cortex.repositories.RemoteImageMetaRepository_Factory;
import com.daltanor.cortex.repositories.RewardedVideoRepository;
import com.daltanor.cortex.repositories.RewardedVideoRepository_Factory;
import com.daltanor.cortex.repositories.RewardsRepository;
import com.daltanor.cortex.repositories.RewardsRepository_Factory;
import com.daltanor.cortex.repositories.SilverCatalogRepository;
import com.daltanor.cortex.repositories.SilverCatalogRepository_Factory;
import com.daltanor.cortex.repositories.SocialSharingRepository;
import com.daltanor.cortex.repositories.SocialSharingRepository_Factory;
import com.daltanor.cortex.repositories.VFXRepository;
import com.daltanor.cortex.repositories.VFXRepository_Factory;
import com.daltanor.cortex.repositories.WalletRepository;
import com.daltanor.cortex.repositories.WalletRepository_Factory;
import com.daltanor.cortex.services.push.PushNotificationService;
import com.daltanor.cortex.services.push.PushNotificationService_MembersInjector;
import com.daltanor.cortex.services.session.v2.CortexTrackerService2;
import com.daltanor.cortex.services.session.v2.CortexTrackerService2_MembersInjector;
import com.daltanor.cortex.services.session.v2.GamingSessionManager;
import com.daltanor.cortex.services.session.v2.GamingSessionManager_Factory;
import com.daltanor.cortex.sources.AchievementSource;
import com.daltanor.cortex.sources.AchievementSource_Factory;
import com.daltanor.cortex.sources.BigDataSource;
import com.daltanor.cortex.sources.BigDataSource_Factory;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.ContentfulSource_Factory;
import com.daltanor.cortex.sources.CosmeticSource;
import com.daltanor.cortex.sources.CosmeticSource_Factory;
import com.daltanor.cortex.sources.DtLogSource;
import com.daltanor.cortex.sources.DtLogSource_Factory;
import com.daltanor.cortex.sources.GoamaSource;
import com.daltanor.cortex.sources.GoamaSource_Factory;
import com.daltanor.cortex.sources.LeaderboardSource;
import com.daltanor.cortex.sources.LeaderboardSource_Factory;
import com.daltanor.cortex.sources.PackageAppSource;
import com.daltanor.cortex.sources.PackageAppSource_Factory;
import com.daltanor.cortex.sources.PublishedLayoutSource;
import com.daltanor.cortex.sources.PublishedLayoutSource_Factory;
import com.daltanor.cortex.sources.PushMessageSource;
import com.daltanor.cortex.sources.PushMessageSource_Factory;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.RemoteSource;
import com.daltanor.cortex.sources.RemoteSource_Factory;
import com.daltanor.cortex.sources.RewardsSource;
import com.daltanor.cortex.sources.RewardsSource_Factory;
import com.daltanor.cortex.sources.SilverCatalogSource;
import com.daltanor.cortex.sources.SilverCatalogSource_Factory;
import com.daltanor.cortex.sources.SocialSharingSource;
import com.daltanor.cortex.sources.SocialSharingSource_Factory;
import com.daltanor.cortex.sources.UserSource;
import com.daltanor.cortex.sources.UserSource_Factory;
import com.daltanor.cortex.sources.WalletSource;
import com.daltanor.cortex.sources.WalletSource_Factory;
import com.daltanor.cortex.ui.achieve.AchieveFragment;
import com.daltanor.cortex.ui.achieve.AchieveFragment_MembersInjector;
import com.daltanor.cortex.ui.achieve.AchieveViewModel;
import com.daltanor.cortex.ui.achieve.AchieveViewModel_Factory;
import com.daltanor.cortex.ui.achieve.DailyLootBonusDialog;
import com.daltanor.cortex.ui.achieve.DailyLootBonusDialog_MembersInjector;
import com.daltanor.cortex.ui.achieve.DailyLootBonusViewModel;
import com.daltanor.cortex.ui.achieve.DailyLootBonusViewModel_Factory;
import com.daltanor.cortex.ui.achieve.EnvelopeDQCFragment;
import com.daltanor.cortex.ui.achieve.EnvelopeDQCFragment_MembersInjector;
import com.daltanor.cortex.ui.achieve.EnvelopeDQCViewModel;
import com.daltanor.cortex.ui.achieve.EnvelopeDQCViewModel_Factory;
import com.daltanor.cortex.ui.achieve.career.AchievementBonusDialog;
import com.daltanor.cortex.ui.achieve.career.AchievementBonusDialog_MembersInjector;
import com.daltanor.cortex.ui.achieve.career.AchievementBonusViewModel;
import com.daltanor.cortex.ui.achieve.career.AchievementBonusViewModel_Factory;
import com.daltanor.cortex.ui.achieve.career.CareerDetailFragment;
import com.daltanor.cortex.ui.achieve.career.CareerDetailFragment_MembersInjector;
import com.daltanor.cortex.ui.achieve.career.CareerDetailViewModel;
import com.daltanor.cortex.ui.achieve.career.CareerDetailViewModel_Factory;
import com.daltanor.cortex.ui.achieve.dqc.FlipDQCFragment;
import com.daltanor.cortex.ui.achieve.dqc.FlipDQCFragment_MembersInjector;
import com.daltanor.cortex.ui.achieve.dqc.FlipDQCViewModel;
import com.daltanor.cortex.ui.achieve.dqc.FlipDQCViewModel_Factory;
import com.daltanor.cortex.ui.billing.BillingViewModel;
import com.daltanor.cortex.ui.billing.BillingViewModel_Factory;
import com.daltanor.cortex.ui.debug.DebugDialog;
import com.daltanor.cortex.ui.debug.DebugDialog_MembersInjector;
import com.daltanor.cortex.ui.debug.DebugInfoDialog;
import com.daltanor.cortex.ui.debug.DebugInfoDialog_MembersInjector;
import com.daltanor.cortex.ui.debug.DebugInfoViewModel;
import com.daltanor.cortex.ui.debug.DebugInfoViewModel_Factory;
import com.daltanor.cortex.ui.debug.UsageSessionsDialog;
import com.daltanor.cortex.ui.debug.UsageSessionsDialog_MembersInjector;
import com.daltanor.cortex.ui.debug.UsageSessionsViewModel;
import com.daltanor.cortex.ui.debug.UsageSessionsViewModel_Factory;
import com.daltanor.cortex.ui.deeplink.LinkActivity;
import com.daltanor.cortex.ui.deeplink.LinkActivity_MembersInjector;
import com.daltanor.cortex.ui.discover.DiscoverFragment;
import com.daltanor.cortex.ui.discover.DiscoverFragment_MembersInjector;
import com.daltanor.cortex.ui.discover.DiscoverViewModel;
import com.daltanor.cortex.ui.discover.DiscoverViewModel_Factory;
import com.daltanor.cortex.ui.discover.nexplay.NexplayLaunchConfirmDialog;
import com.daltanor.cortex.ui.discover.nexplay.NexplayLaunchConfirmDialog_MembersInjector;
import com.daltanor.cortex.ui.dna.GamerDnaHostFragment;
import com.daltanor.cortex.ui.dna.GamerDnaHostFragment_MembersInjector;
import com.daltanor.cortex.ui.dna.GamerDnaHostViewModel;
import com.daltanor.cortex.ui.dna.GamerDnaHostViewModel_Factory;
import com.daltanor.cortex.ui.dna.analyzer.AnalyzerWelcomeViewModel;
import com.daltanor.cortex.ui.dna.analyzer.AnalyzerWelcomeViewModel_Factory;
import com.daltanor.cortex.ui.dna.analyzer.CategoryDetailFragment;
import com.daltanor.cortex.ui.dna.analyzer.CategoryDetailFragment_MembersInjector;
import com.daltanor.cortex.ui.dna.analyzer.CategoryDetailViewModel;
import com.daltanor.cortex.ui.dna.analyzer.CategoryDetailViewModel_Factory;
import com.daltanor.cortex.ui.dna.analyzer.GamerDnaAnalyzerFragment;
import com.daltanor.cortex.ui.dna.analyzer.GamerDnaAnalyzerFragment_MembersInjector;
import com.daltanor.cortex.ui.dna.analyzer.GamerDnaAnalyzerViewModel;
import com.daltanor.cortex.ui.dna.analyzer.GamerDnaAnalyzerViewModel_Factory;
import com.daltanor.cortex.ui.dna.analyzer.SocialSharingWelcomeFragment;
import com.daltanor.cortex.ui.dna.analyzer.SocialSharingWelcomeFragment_MembersInjector;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootBonusDialog;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootBonusDialog_MembersInjector;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootBonusViewModel;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootBonusViewModel_Factory;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootFragment;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootFragment_MembersInjector;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootViewModel;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootViewModel_Factory;
import com.daltanor.cortex.ui.dna.heart.GamerDnaHeartFragment;
import com.daltanor.cortex.ui.dna.home.CosmeticClaimDialog;
import com.daltanor.cortex.ui.dna.home.CosmeticClaimDialog_MembersInjector;
import app.ui.cosmeticclaim.PromptedLoginDialog;
import com.daltanor.cortex.ui.dna.home.CosmeticPurchaseViewModel;
import com.daltanor.cortex.ui.dna.home.CosmeticPurchaseViewModel_Factory;
import com.daltanor.cortex.ui.dna.home.GamerDnaHomeFragment;
import com.daltanor.cortex.ui.dna.home.GamerDnaHomeFragment_MembersInjector;
import com.daltanor.cortex.ui.dna.home.GamerDnaHomeViewModel;
import com.daltanor.cortex.ui.dna.home.GamerDnaHomeViewModel_Factory;
import com.daltanor.cortex.ui.dna.profile.GamerDnaProfileFragment;
import com.daltanor.cortex.ui.dna.profile.GamerDnaProfileFragment_MembersInjector;
import com.daltanor.cortex.ui.dna.profile.GamerDnaProfileViewModel;
import com.daltanor.cortex.ui.dna.profile.GamerDnaProfileViewModel_Factory;
import com.daltanor.cortex.ui.dna.profile.TutorialsFragment;
import com.daltanor.cortex.ui.dna.profile.TutorialsFragment_MembersInjector;
import com.daltanor.cortex.ui.dna.profile.TutorialsViewModel;
import com.daltanor.cortex.ui.dna.profile.TutorialsViewModel_Factory;
import com.daltanor.cortex.ui.dna.wallet.GamerDnaWalletFragment;
import com.daltanor.cortex.ui.dna.wallet.GamerDnaWalletFragment_MembersInjector;
import com.daltanor.cortex.ui.dna.wallet.GamerDnaWalletViewModel;
import com.daltanor.cortex.ui.dna.wallet.GamerDnaWalletViewModel_Factory;
import com.daltanor.cortex.ui.eventdebug.EventDebugActivity;
import com.daltanor.cortex.ui.eventdebug.EventDebugActivity_MembersInjector;
import com.daltanor.cortex.ui.eventdebug.EventDebugViewModel;
import com.daltanor.cortex.ui.eventdebug.EventDebugViewModel_Factory;
import app.dialogs.BalanceTransferDialogFragment;
import com.daltanor.cortex.ui.fullscreendialogs.ClaimAchieveDialogFragment;
import com.daltanor.cortex.ui.fullscreendialogs.ClaimAchieveDialogFragment_MembersInjector;
import com.daltanor.cortex.ui.fullscreendialogs.ClaimAchieveViewModel;
import com.daltanor.cortex.ui.fullscreendialogs.ClaimAchieveViewModel_Factory;
import com.daltanor.cortex.ui.fullscreendialogs.GuestConversionViewModel;
import com.daltanor.cortex.ui.fullscreendialogs.GuestConversionViewModel_Factory;
import com.daltanor.cortex.ui.fullscreendialogs.LevelUpFragment;
import com.daltanor.cortex.ui.fullscreendialogs.LevelUpFragment_MembersInjector;
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel;
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel_Factory;
import com.daltanor.cortex.ui.goama.EarnMoreSilverDialog;
import com.daltanor.cortex.ui.goama.EarnMoreSilverDialog_MembersInjector;
import com.daltanor.cortex.ui.goama.GoamaFragment;
import com.daltanor.cortex.ui.goama.GoamaFragment_MembersInjector;
import com.daltanor.cortex.ui.goama.GoamaViewModel;
import com.daltanor.cortex.ui.goama.GoamaViewModel_Factory;
import com.daltanor.cortex.ui.goama.InstantGamesFragment;
import com.daltanor.cortex.ui.goama.InstantGamesFragment_MembersInjector;
import com.daltanor.cortex.ui.goama.InstantGamesViewModel;
import com.daltanor.cortex.ui.goama.InstantGamesViewModel_Factory;
import com.daltanor.cortex.ui.goama.dialog.TournamentRedeemDialog;
import com.daltanor.cortex.ui.goama.dialog.TournamentRedeemDialog_MembersInjector;
import com.daltanor.cortex.ui.goama.dialog.TournamentRedeemViewModel;
import com.daltanor.cortex.ui.goama.dialog.TournamentRedeemViewModel_Factory;
import com.daltanor.cortex.ui.valmevo.ValmeVoDialog;
import com.daltanor.cortex.ui.valmevo.ValmeVoDialog_MembersInjector;
import com.daltanor.cortex.ui.valmevo.ValmeVoViewModel;
import com.daltanor.cortex.ui.valmevo.ValmeVoViewModel_Factory;
import com.daltanor.cortex.ui.inventory.InventoryFragment;
import com.daltanor.cortex.ui.inventory.InventoryFragment_MembersInjector;
import com.daltanor.cortex.ui.inventory.InventoryViewModel;
import com.daltanor.cortex.ui.inventory.InventoryViewModel_Factory;
import com.daltanor.cortex.ui.inventory.settings.SettingsFragment;
import com.daltanor.cortex.ui.inventory.settings.SettingsFragment_MembersInjector;
import com.daltanor.cortex.ui.inventory.settings.SettingsViewModel;
import com.daltanor.cortex.ui.inventory.settings.SettingsViewModel_Factory;
import com.daltanor.cortex.ui.inventory.settings.TransactionsViewModel;
import com.daltanor.cortex.ui.inventory.settings.TransactionsViewModel_Factory;
import com.daltanor.cortex.ui.leaderboard.LeaderboardFragment;
import com.daltanor.cortex.ui.leaderboard.LeaderboardFragment_MembersInjector;
import com.daltanor.cortex.ui.leaderboard.LeaderboardViewModel;
import com.daltanor.cortex.ui.leaderboard.LeaderboardViewModel_Factory;
import com.daltanor.cortex.ui.library.GameFilterBottomDialog;
import com.daltanor.cortex.ui.library.GameFilterBottomDialog_MembersInjector;
import com.daltanor.cortex.ui.library.LibraryFilterFragment;
import app.elite.EliteRankPageFragment;
import app.webview.WebViewFragment;
import com.daltanor.cortex.ui.library.LibraryFilterFragment_MembersInjector;
import com.daltanor.cortex.ui.library.LibraryFilterViewModel;
import com.daltanor.cortex.ui.library.LibraryFilterViewModel_Factory;
import com.daltanor.cortex.ui.library.LibraryFragment;
import com.daltanor.cortex.ui.library.LibraryFragment_MembersInjector;
import com.daltanor.cortex.ui.library.LibraryViewModel;
import com.daltanor.cortex.ui.library.LibraryViewModel_Factory;
import com.daltanor.cortex.ui.library.applist.AppListActivity;
import com.daltanor.cortex.ui.library.applist.AppListActivity_MembersInjector;
import com.daltanor.cortex.ui.library.applist.AppListViewModel;
import com.daltanor.cortex.ui.library.applist.AppListViewModel_Factory;
import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListActivity;
import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListActivity_MembersInjector;
import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListViewModel;
import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListViewModel_Factory;
import com.daltanor.cortex.ui.library.seldarel.SeldaRelFragment;
import com.daltanor.cortex.ui.library.seldarel.SeldaRelFragment_MembersInjector;
import com.daltanor.cortex.ui.library.seldarel.SeldaRelViewModel;
import com.daltanor.cortex.ui.library.seldarel.SeldaRelViewModel_Factory;
import com.daltanor.cortex.ui.library.posterlist.GalleryListActivity;
import com.daltanor.cortex.ui.library.posterlist.GalleryListActivity_MembersInjector;
import com.daltanor.cortex.ui.library.posterlist.PosterViewModel;
import com.daltanor.cortex.ui.library.posterlist.PosterViewModel_Factory;
import com.daltanor.cortex.ui.main.FavoritesRemoveDialog;
import com.daltanor.cortex.ui.main.InputDeviceViewModel;
import com.daltanor.cortex.ui.main.InputDeviceViewModel_Factory;
import com.daltanor.cortex.ui.main.MainActivity;
import com.daltanor.cortex.ui.main.MainActivity_MembersInjector;
import app.di.factory.UserPreferences;
import factory.UserPreferencesFactory;
import com.daltanor.cortex.ui.main.MainViewModel;
import com.daltanor.cortex.ui.main.MainViewModel_Factory;
import com.daltanor.cortex.ui.main.RemoteImageMetaViewModel;
import com.daltanor.cortex.ui.main.RemoteImageMetaViewModel_Factory;
import com.daltanor.cortex.ui.main.RewardedVideoViewModel;
import com.daltanor.cortex.ui.main.RewardedVideoViewModel_Factory;
import com.daltanor.cortex.ui.main.VerboseInfoViewModel;
import com.daltanor.cortex.ui.main.VerboseInfoViewModel_Factory;
import com.daltanor.cortex.ui.main.dataprocessing.DataProcessingViewModel;
import com.daltanor.cortex.ui.main.dataprocessing.DataProcessingViewModel_Factory;
import com.daltanor.cortex.ui.main.dataprocessing.OnboardingAndTosDialogFragment;
import com.daltanor.cortex.ui.main.dataprocessing.OnboardingAndTosDialogFragment_MembersInjector;
import com.daltanor.cortex.ui.main.permissions.PermissionRequestFragment;
import com.daltanor.cortex.ui.main.permissions.PermissionRequestFragment_MembersInjector;
import com.daltanor.cortex.ui.main.permissions.PermissionRequestViewModel;
import com.daltanor.cortex.ui.main.permissions.PermissionsDialogViewModel;
import com.daltanor.cortex.ui.main.permissions.PermissionRequestViewModel_Factory;
import com.daltanor.cortex.ui.mobilekit.account.CortexAccountActivity;
import com.daltanor.cortex.ui.mobilekit.account.CortexAccountActivity_MembersInjector;
import com.daltanor.cortex.ui.mobilekit.profile.CortexProfileNavActivity;
import com.daltanor.cortex.ui.mobilekit.profile.CortexProfileNavActivity_MembersInjector;
import com.daltanor.cortex.ui.mobilekit.profile.ProfileViewModel;
import com.daltanor.cortex.ui.mobilekit.profile.ProfileViewModel_Factory;
import com.daltanor.cortex.ui.notification.NotificationTray;
import com.daltanor.cortex.ui.notification.NotificationTray_Factory;
import com.daltanor.cortex.ui.oobe.OOBEAchievementFragment;
import com.daltanor.cortex.ui.oobe.OOBEAchievementFragment_MembersInjector;
import com.daltanor.cortex.ui.oobe.OOBEActivity;
import com.daltanor.cortex.ui.oobe.OOBEAnalyzerFragment;
import com.daltanor.cortex.ui.oobe.OOBEAnalyzerFragment_MembersInjector;
import com.daltanor.cortex.ui.oobe.OOBEDiscoveryFragment;
import com.daltanor.cortex.ui.oobe.OOBEDiscoveryFragment_MembersInjector;
import com.daltanor.cortex.ui.oobe.OOBESeldaRelFragment;
import com.daltanor.cortex.ui.oobe.OOBESeldaRelFragment_MembersInjector;
import com.daltanor.cortex.ui.oobe.OOBEInstantGamesFragment;
import com.daltanor.cortex.ui.oobe.OOBEInstantGamesFragment_MembersInjector;
import com.daltanor.cortex.ui.oobe.OOBEP2PFragment;
import com.daltanor.cortex.ui.oobe.OOBEP2PFragment_MembersInjector;
import oobe.SilverOobeFragment;
import com.daltanor.cortex.ui.oobe.OOBESilverFragment_MembersInjector;
import com.daltanor.cortex.ui.oobe.OOBEViewModel;
import com.daltanor.cortex.ui.oobe.OOBEViewModel_Factory;
import com.daltanor.cortex.ui.razergold.CreateGoldWalletFragment;
import com.daltanor.cortex.ui.razergold.CreateGoldWalletFragment_MembersInjector;
import com.daltanor.cortex.ui.razergold.CreateGoldWalletViewModel;
import com.daltanor.cortex.ui.razergold.CreateGoldWalletViewModel_Factory;
import com.daltanor.cortex.ui.razergold.dialog.GoldWalletCreatedSuccessDialog;
import com.daltanor.cortex.ui.razergold.dialog.GoldWalletCreatedSuccessDialog_MembersInjector;
import purchase.PurchaseGoldDialog;
import com.daltanor.cortex.ui.razergold.dialog.PurchaseGoldDialog_MembersInjector;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailViewModel;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailViewModel_Factory;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogWebViewFragment;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogWebViewFragment_MembersInjector;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsFragment;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsFragment_MembersInjector;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsViewModel;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsViewModel_Factory;
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseDialog;
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseDialog_MembersInjector;
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseViewModel;
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseViewModel_Factory;
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverRedeemSuccessDialog;
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverRedeemSuccessDialog_MembersInjector;
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog;
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog_MembersInjector;
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleViewModel;
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleViewModel_Factory;
import com.daltanor.cortex.ui.tapjoy.TapjoyOptInDialog;
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaFragment;
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaFragment_MembersInjector;
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaViewModel;
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaViewModel_Factory;
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftFragment;
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftFragment_MembersInjector;
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftViewModel;
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftViewModel_Factory;
import com.daltanor.cortex.ui.tutorials.silver.SilverTutorialFragment;
import com.daltanor.cortex.ui.tutorials.silver.SilverTutorialFragment_MembersInjector;
import com.daltanor.cortex.ui.tutorials.silver.SilverTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.silver.SilverTutorialViewModel_Factory;
import com.daltanor.cortex.ui.tutorials.analyzer.AnalyzerTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.analyzer.AnalyzerTutorialViewModel_Factory;
import com.daltanor.cortex.ui.tutorials.elite.EliteRankTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.elite.EliteRankTutorialViewModel_Factory;
import com.daltanor.cortex.ui.tutorials.monthlyloot.DailyLootTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.monthlyloot.DailyLootTutorialViewModel_Factory;
import com.daltanor.cortex.ui.tutorials.p2p.P2PGameTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.p2p.P2PGameTutorialViewModel_Factory;
import com.daltanor.cortex.ui.tutorials.install.AppInstallingTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.install.AppInstallingTutorialViewModel_Factory;
import ui.tutorials.dailyloot.DailyLootTutorialFragment;
import com.daltanor.cortex.ui.unused.RulesDialog;
import com.daltanor.cortex.ui.unused.RulesDialog_MembersInjector;
import com.daltanor.cortex.ui.web.CortexWebViewActivity;
import com.daltanor.cortex.ui.web.SimpleWebViewActivity;
import com.daltanor.cortex.ui.web.SimpleWebViewFragment;
import app.caltero.LevelUpDialog;
import app.cosmetic.AvatarExporterDialog;
import app.dialogs.ClaimAchievementDialog;
import app.epoxy.tile.LaunchConfirmDialog;
import app.loot.MonthlyLootFragment;
import app.loot.SaveStreakDialog;
import app.rewards.EarnMoreSilverDialogFragment;
import app.transaction.TransactionFragment;
import app.tutorial.P2PTutorialDialog;
import app.tutorials.SilverTutorialDialog;
import app.tutorials.TutorialDialogFragment;
import app.tutorials.discover.DiscoverTutorialFragment;
import oobe.OobeDiscoveryFragment;
import oobe.OobeSeldaRelFragment;
import oobe.P2POobeFragment;
import permission.dialog.PermissionsDialogFragment;
import pridedor.EliteRankTutorialFragment;
import tutorial2.AnalyzerTutorialFragment;
import valmevo.dialog.ValmeVoDialogFragment;
import app.rewards.CigFragment;
import com.daltanor.cortex.ui.main.MainOverlayFragment;
import com.daltanor.cortex.ui.rewards.RewardsFragment;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment;
import com.daltanor.cortex.ui.web.SimpleWebViewFragment_MembersInjector;
import com.daltanor.cortex.ui.web.SimpleWebViewModel;
import com.daltanor.cortex.ui.web.SimpleWebViewModel_Factory;
import com.daltanor.cortex.widget.WrapGridLayoutManager;
import com.daltanor.cortex.widget.WrapLinearLayoutManager;
import com.daltanor.cortex.ui.inventory.AvatarExporterViewModel;
import com.daltanor.cortex.ui.inventory.AvatarExporterViewModel_Factory;
import achievement.CareerFactory;
import achievement.UserEliteRankLoader;
import app.config3.EliteRankLoader;
import app.config3.EliteRankLoaderFactory;
import com.daltanor.cortex.ui.eliterank.EliteRankViewModel;
import com.daltanor.cortex.ui.eliterank.EliteRankViewModel_Factory;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds one Provider field per binding plus the RecyclerViewModule. All fields except the module
 * are assigned once, in initialize or initialize2, and never reassigned, so a reference captured
 * by a factory during wiring stays valid for the component's lifetime.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Unscoped, like most view model providers here. Every request through ViewModelFactory builds a
   * new AchieveViewModel, while the managers it receives are the shared scoped instances.
   */
  private Provider<AchieveViewModel> achieveViewModelProvider;
  private Provider<AchievementBadgeManager> achievementBadgeManagerProvider;
  private Provider<AchievementBonusViewModel> achievementBonusViewModelProvider;
  private Provider<AchievementSource> achievementSourceProvider;
  private Provider<AdsIdentifierManager> adsIdentifierManagerProvider;
  private Provider<AlertModel> alertModelProvider;
  private Provider<AnalyticsManager> analyticsManagerProvider;
  private Provider<AnalyzerBadgeManager> analyzerBadgeManagerProvider;
  private Provider<AnalyzerManager> analyzerManagerProvider;
  private Provider<AnalyzerWelcomeViewModel> analyzerWelcomeViewModelProvider;
  private Provider<ApiGraphQL> apiGraphQLProvider;
  private Provider<AppEnvironment> appEnvironmentProvider;
  private Provider<AppListViewModel> appListViewModelProvider;
  private Provider<AppManager> appManagerProvider;
  private Provider<AssetsRepository> assetsRepositoryProvider;
  private Provider<BigDataSource> bigDataSourceProvider;
  private Provider<BillingManager> billingManagerProvider;
  private Provider<BillingViewModel> billingViewModelProvider;
  private Provider<BluetoothController> bluetoothControllerProvider;
  private Provider<CareerDetailViewModel> careerDetailViewModelProvider;
  private Provider<CategoryDetailViewModel> categoryDetailViewModelProvider;
  private Provider<ClaimAchieveViewModel> claimAchieveViewModelProvider;
  private Provider<ContentfulConfigsModel> contentfulConfigsModelProvider;
  private Provider<ContentfulSource> contentfulSourceProvider;
  /**
   * Wraps the CortexApplication passed to Factory.create. Its get() always returns that same
   * object, and nearly every binding in the graph takes it, directly or through
   * providesContextProvider.
   */
  private Provider<CortexApplication> cortexAppProvider;
  /**
   * Scoped CortexPreferences, read by the com.daltanor.cortex managers and most of the older
   * screens. The ads, achievement and app.* classes take userPreferencesProvider instead. Both are
   * built from the same application and Gson, but nothing in this graph links the two objects.
   */
  private Provider<CortexPreferences> cortexPreferencesProvider;

  /**
   * Scoped UserPreferences. Besides the ads and achievement managers, MainActivity,
   * CortexAccountActivity, CortexProfileNavActivity, CortexBgWorker and CortexTrackerService2
   * receive it. MainActivity also gets a new AppSettings wrapping it.
   */
  private Provider<UserPreferences> userPreferencesProvider;
  private Provider<CortexTrackerManager> cortexTrackerManagerProvider;
  /**
   * First of two user manager types. This one is com.daltanor.cortex.managers.CortexUserManager,
   * and cortexUserManagerProvider2 is built on top of it, so getting the second also builds this
   * one.
   */
  private Provider<CortexUserManager> cortexUserManagerProvider;
  private Provider<CosmeticBadgeManager> cosmeticBadgeManagerProvider;
  private Provider<CosmeticPurchaseViewModel> cosmeticPurchaseViewModelProvider;
  private Provider<CosmeticSource> cosmeticSourceProvider;
  private Provider<SelsaZaViewModel> selsaZaViewModelProvider;
  private Provider<CreateGoldWalletViewModel> createGoldWalletViewModelProvider;
  private Provider<DailyLootBonusViewModel> dailyLootBonusViewModelProvider;
  private Provider<DataProcessingViewModel> dataProcessingViewModelProvider;
  private Provider<DatabaseHelper> databaseHelperProvider;
  private Provider<DebugInfoViewModel> debugInfoViewModelProvider;
  private Provider<DiscoverBadgeManager> discoverBadgeManagerProvider;
  private Provider<DiscoverRepository> discoverRepositoryProvider;
  private Provider<DiscoverViewModel> discoverViewModelProvider;
  private Provider<DoNotDisturbController> doNotDisturbControllerProvider;
  private Provider<DtLogSource> dtLogSourceProvider;
  private Provider<EnvelopeDQCViewModel> envelopeDQCViewModelProvider;
  private Provider<ErrorMessageManager> errorMessageManagerProvider;
  private Provider<EventDebugViewModel> eventDebugViewModelProvider;
  private Provider<EventModel> eventModelProvider;
  private Provider<FIAMManager> fIAMManagerProvider;
  private Provider<FPSIndicator> fPSIndicatorProvider;
  private Provider<FavoritesListViewModel> favoritesListViewModelProvider;
  private Provider<FlipDQCViewModel> flipDQCViewModelProvider;
  private Provider<FyberMarketplaceManager> fyberMarketplaceManagerProvider;
  private Provider<GameAppModel> gameAppModelProvider;
  private Provider<GameLauncherViewModel> gameLauncherViewModelProvider;
  private Provider<GameListBadgeManager> gameListBadgeManagerProvider;
  private Provider<GameStatsRepository> gameStatsRepositoryProvider;
  private Provider<GamerDnaAnalyzerViewModel> gamerDnaAnalyzerViewModelProvider;
  private Provider<GamerDnaDailyLootBonusViewModel> gamerDnaDailyLootBonusViewModelProvider;
  private Provider<GamerDnaDailyLootViewModel> gamerDnaDailyLootViewModelProvider;
  private Provider<GamerDnaHomeViewModel> gamerDnaHomeViewModelProvider;
  private Provider<GamerDnaHostViewModel> gamerDnaHostViewModelProvider;
  private Provider<GamerDnaProfileViewModel> gamerDnaProfileViewModelProvider;
  private Provider<GamerDnaWalletViewModel> gamerDnaWalletViewModelProvider;
  private Provider<SeldaRelBadgeManager> seldaRelBadgeManagerProvider;
  private Provider<SeldaRelManager> seldaRelManagerProvider;
  private Provider<SeldaRelViewModel> seldaRelViewModelProvider;
  /**
   * Scoped session manager that CortexTrackerService2 receives. It shares SeldaRelManager,
   * UsageAccessManager, PublishedLayoutSource and the event and package app models with the rest
   * of the graph.
   */
  private Provider<GamingSessionManager> gamingSessionManagerProvider;
  private Provider<GoamaManager> goamaManagerProvider;
  private Provider<GoamaSource> goamaSourceProvider;
  private Provider<GoamaViewModel> goamaViewModelProvider;
  private Provider<GuestConversionViewModel> guestConversionViewModelProvider;
  private Provider<ValmeVoManager> valmeVoManagerProvider;
  private Provider<ValmeVoViewModel> valmeVoViewModelProvider;
  private Provider<InputDeviceManager> inputDeviceManagerProvider;
  private Provider<InputDeviceViewModel> inputDeviceViewModelProvider;
  private Provider<InstantGamesBadgeManager> instantGamesBadgeManagerProvider;
  private Provider<InstantGamesViewModel> instantGamesViewModelProvider;
  private Provider<InventoryViewModel> inventoryViewModelProvider;
  private Provider<LeaderboardRepository> leaderboardRepositoryProvider;
  private Provider<LeaderboardSource> leaderboardSourceProvider;
  private Provider<LeaderboardViewModel> leaderboardViewModelProvider;
  private Provider<LevelInfoRepository> levelInfoRepositoryProvider;
  private Provider<LibraryFilterViewModel> libraryFilterViewModelProvider;
  private Provider<LibraryRepository> libraryRepositoryProvider;
  private Provider<LibraryViewModel> libraryViewModelProvider;
  private Provider<MainRepository> mainRepositoryProvider;
  private Provider<MainViewModel> mainViewModelProvider;
  /**
   * Map from ViewModel class to the provider that builds it. ViewModelFactory reads it, so a view
   * model class missing from the map cannot be obtained through the injected factory.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;
  private Provider<NetworkManager> networkManagerProvider;
  private Provider<NotificationTray> notificationTrayProvider;
  private Provider<OOBECardManager> oOBECardManagerProvider;
  private Provider<OOBENarrativeRepository> oOBENarrativeRepositoryProvider;
  private Provider<OOBEViewModel> oOBEViewModelProvider;
  private Provider<PackageAppModel> packageAppModelProvider;
  private Provider<PackageAppRepository> packageAppRepositoryProvider;
  private Provider<PackageAppSource> packageAppSourceProvider;
  private Provider<PendingInstallModel> pendingInstallModelProvider;
  private Provider<PermissionRequestViewModel> permissionRequestViewModelProvider;
  private Provider<achievement.PermissionRepository> permissionRepositoryProvider;
  private Provider<PermissionsDialogViewModel> permissionsDialogViewModelProvider;
  private Provider<PosterViewModel> posterViewModelProvider;
  private Provider<ProfileViewModel> profileViewModelProvider;
  /**
   * Interceptor fields are told apart only by name, since all four share the type Interceptor. The
   * accept-language, headers and app-wide error ones are scoped; the logging one is not.
   */
  private Provider<Interceptor> providesAcceptLanguageHeaderProvider;
  private Provider<AchievementRepository> providesAchievementRepositoryProvider;
  private Provider<AlertDao> providesAlertDaoProvider;
  private Provider<ApolloClient> providesApolloClientProvider;
  private Provider<ApolloHttpCache> providesApolloHttpCacheProvider;
  private Provider<Interceptor> providesAppWideErrorInterceptorProvider;
  private Provider<BigDataInterface> providesBigDataInterfaceProvider;
  private Provider<Retrofit> providesBigDataRetrofitProvider;
  private Provider<ContentfulEnvironment> providesContentfulEnvironmentProvider;
  private Provider<Context> providesContextProvider;
  private Provider<CosmeticRepository> providesCosmeticRepositoryProvider;
  private Provider<DTConfig> providesDTConfigProvider;
  private Provider<CortexDatabase> providesDatabaseProvider;
  private Provider<DigitalTurbineInterface> providesDigitalTurbineInterfaceProvider;
  private Provider<Retrofit> providesDigitalTurbineRetrofitProvider;
  private Provider<DiskLruHttpCacheStore> providesDiskLruHttpCacheStoreProvider;
  private Provider<DisplayAdSource> providesDisplayAdProvider;
  private Provider<EarningsDao> providesEarningDaoProvider;
  private Provider<EventDao> providesEventDaoProvider;
  private Provider<ExternalApiInterface> providesExternalApiInterfaceProvider;
  private Provider<Retrofit> providesExternalApiRetrofitProvider;
  private Provider<FirebaseAnalytics> providesFirebaseAnalyticsProvider;
  private Provider<OkHttpClient> providesFrescoOkHttpClientProvider;
  private Provider<AppIdEnvironment> providesFyberFairbidEnvironmentProvider;
  private Provider<FyberFairbidManager> providesFyberFairbidManagerProvider;
  private Provider<AppIdVariant> providesFyberMarketplaceEnvironmentProvider;
  private Provider<GameAppDao> providesGameAppDaoProvider;
  private Provider<TournamentEnvironment> providesGoamaEnvironmentProvider;
  private Provider<GoogleAnalytics> providesGoogleAnalyticsProvider;
  private Provider<Gson> providesGsonProvider;
  private Provider<Interceptor> providesHeadersProvider;
  private Provider<Interceptor> providesHttpLoggingInterceptorProvider;
  private Provider<Cache> providesOkHttpCacheProvider;
  private Provider<OkHttpClient> providesOkHttpClientProvider;
  private Provider<PendingInstallDao> providesPendingInstallDaoProvider;
  private Provider<PurchaseDao> providesPurchaseDaoProvider;
  private Provider<RazerAccountDao> providesRazerAccountDaoProvider;
  private Provider<RazerGoldApiInterface> providesRazerGoldApiInterfaceProvider;
  /**
   * Unscoped GoldEnvironment. It is read by the scoped Razer Gold Retrofit and
   * SilverCatalogSource, by several unscoped view models, and by the SilverCatalogCache lambda in
   * initialize.
   */
  private Provider<GoldEnvironment> providesRazerGoldEnvironmentProvider;
  private Provider<Retrofit> providesRazerGoldRetrofitProvider;
  private Provider<RemoteConfigSource> providesRemoteConfigSourceProvider;
  private Provider<ReviewManager> providesReviewManagerProvider;
  private Provider<RewardRecordDao> providesRewardRecordDaoProvider;
  private Provider<RewardedVideoSource> providesRewardedVideoProvider;
  private Provider<RewardedVideoRecordDao> providesRewardedVideoRecordDaoProvider;
  private Provider<ServerEnvironment> providesServerEnvironmentProvider;
  private Provider<TapjoyEnvironment> providesTapjoyEnvironmentProvider;
  private Provider<TapjoyManager> providesTapjoyManagerProvider;
  private Provider<UsageSessionDao> providesUsageSessionDaoProvider;
  private Provider<UsageStatsManager> providesUsageStatsManagerProvider;
  private Provider<PublishedLayoutSource> publishedLayoutSourceProvider;
  private Provider<PushMessageRepository> pushMessageRepositoryProvider;
  private Provider<PushMessageSource> pushMessageSourceProvider;
  private Provider<RazerAccountModel> razerAccountModelProvider;
  private Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;
  private Provider<RemoteImageMetaRepository> remoteImageMetaRepositoryProvider;
  private Provider<RemoteImageMetaViewModel> remoteImageMetaViewModelProvider;
  private Provider<RemoteSource> remoteSourceProvider;
  private Provider<RewardManager> rewardManagerProvider;
  private Provider<RewardRecordModel> rewardRecordModelProvider;
  private Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider;
  private Provider<RewardedVideoViewModel> rewardedVideoViewModelProvider;
  private Provider<RewardsRepository> rewardsRepositoryProvider;
  private Provider<RewardsSource> rewardsSourceProvider;
  private Provider<SettingsController> settingsControllerProvider;
  private Provider<SettingsViewModel> settingsViewModelProvider;
  private Provider<SilverCatalogDetailViewModel> silverCatalogDetailViewModelProvider;
  private Provider<SilverCatalogPurchaseViewModel> silverCatalogPurchaseViewModelProvider;
  private Provider<SilverCatalogRepository> silverCatalogRepositoryProvider;
  private Provider<SilverCatalogSource> silverCatalogSourceProvider;
  private Provider<SilverCatalogsViewModel> silverCatalogsViewModelProvider;
  private Provider<SilverTutorialViewModel> silverTutorialViewModelProvider;
  private Provider<AnalyzerTutorialViewModel> analyzerTutorialViewModelProvider;
  private Provider<EliteRankTutorialViewModel> eliteRankTutorialViewModelProvider;
  private Provider<DailyLootTutorialViewModel> dailyLootTutorialViewModelProvider;
  private Provider<P2PGameTutorialViewModel> p2PGameTutorialViewModelProvider;
  private Provider<SimManager> simManagerProvider;
  private Provider<SocialSharingRepository> socialSharingRepositoryProvider;
  private Provider<SocialSharingSource> socialSharingSourceProvider;
  private Provider<TabBadgeManager> tabBadgeManagerProvider;
  private Provider<TapjoyCurrencySaleViewModel> tapjoyCurrencySaleViewModelProvider;
  private Provider<TournamentRedeemViewModel> tournamentRedeemViewModelProvider;
  private Provider<TutorialsViewModel> tutorialsViewModelProvider;
  private Provider<UsageAccessManager> usageAccessManagerProvider;
  private Provider<UsageSessionManager> usageSessionManagerProvider;
  private Provider<UsageSessionModel> usageSessionModelProvider;
  private Provider<UsageSessionsViewModel> usageSessionsViewModelProvider;
  private Provider<UserSource> userSourceProvider;
  private Provider<VFXBadgeManager> vFXBadgeManagerProvider;
  private Provider<VFXIndicator> vFXIndicatorProvider;
  private Provider<VFXRepository> vFXRepositoryProvider;
  private Provider<VerboseInfoViewModel> verboseInfoViewModelProvider;
  /**
   * Scoped, so every screen injected from this component holds the same ViewModelFactory, and
   * through it the same map of view model providers.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;
  private Provider<WalletRepository> walletRepositoryProvider;
  private Provider<WalletSource> walletSourceProvider;
  private Provider<WelcomeGiftViewModel> welcomeGiftViewModelProvider;
  /**
   * From here to eliteRankViewModelProvider the fields hold the bindings for the ads, achievement,
   * app.*, api and related packages. Several share a simple type name with a field above
   * (CortexUserManager, SeldaRelManager, WalletRepository and others), hence the numeric suffixes
   * on the field names.
   */
  private Provider<ads.NetworkMonitor> networkMonitorProvider;
  private Provider<ads.ErrorMessageMapper> errorMessageMapperProvider;
  private Provider<ads.EventBus> eventBusProvider;
  /**
   * app.config3.RemoteConfigSource, a different type from the RemoteConfigSource held in
   * providesRemoteConfigSourceProvider. Each consumer below gets one or the other according to the
   * type it takes.
   */
  private Provider<app.config3.RemoteConfigSource> remoteConfigSourceProvider;
  private Provider<ads.AppEventBus> appEventBusProvider;
  private Provider<ads.SimMetaRepository> simMetaRepositoryProvider;
  private Provider<ads.AdvertisingIdProvider> advertisingIdProvider;
  private Provider<app.data.AlertRepository> alertRepositoryProvider;
  private Provider<app.data.EventRepository> eventRepositoryProvider;
  private Provider<app.data.RewardedVideoRecordRepository> rewardedVideoRecordRepositoryProvider;
  private Provider<app.data.RazerAccountRepository> razerAccountRepositoryProvider;
  private Provider<app.data.UsageSessionRepository> usageSessionRepositoryProvider;
  private Provider<api.graphql.GraphQlApiClient> graphQlApiClientProvider;
  /**
   * ads.CortexUserManager. It receives the first user manager as its last constructor argument and
   * takes UserRepository lazily, because UserRepository is built from this provider.
   */
  private Provider<ads.CortexUserManager> cortexUserManagerProvider2;
  private Provider<app.config3.UserRepository> userRepositoryProvider;
  private Provider<achievement.LevelInfoChecker> levelInfoCheckerProvider;
  private Provider<app.config3.WalletRepository> walletRepositoryProvider2;
  private Provider<app.config3.RewardRepository> rewardRepositoryProvider;
  private Provider<app.config3.PushRepository> pushRepositoryProvider;
  private Provider<achievement.SilverWalletManager> silverWalletManagerProvider;
  private Provider<app.config3.ExternalApiRepository> externalApiRepositoryProvider;
  private Provider<achievement.SilverCatalogCache> silverCatalogCacheProvider;
  private Provider<achievement.CosmeticRepository> cosmeticRepositoryProvider2;
  /**
   * Not an independent binding: it is assigned the same provider object as
   * tapjoyRewardedVideoManagerProvider, so both yield one instance.
   */
  private Provider<ads.RewardedVideoSource> rewardedVideoSourceProvider2;
  private Provider<achievement.RewardedVideoRepository> rewardedVideoRepositoryProvider2;
  private Provider<ads.TapjoyRewardedVideoManager> tapjoyRewardedVideoManagerProvider;
  private Provider<ads.BluetoothToggler> bluetoothTogglerProvider;
  private Provider<ads.SeldaRelManager> seldaRelManagerProvider2;
  /**
   * Scoped PackageStore over the scoped PackageAppRepository. GameUsageRepository,
   * GameAppSyncManager and DiscoverRepository all see the same package data through it.
   */
  private Provider<app.data.PackageStore> packageStoreProvider;
  private Provider<app.data.PendingInstallRepository> pendingInstallRepositoryProvider;
  private Provider<app.data.GameAppRepository> gameAppRepositoryProvider;
  private Provider<app.config3.BigDataUploader> bigDataUploaderProvider;
  private Provider<ads.GameUsageRepository> gameUsageRepositoryProvider;
  private Provider<app.config3.AchievementRepository> achievementRepositoryProvider2;
  /**
   * Scoped campaign repository. Its first get() also subscribes to the campaign metas and pushes
   * them into PublishedLayoutSource, so that forwarding starts only when something first asks for
   * this repository.
   */
  private Provider<app.config3.CampaignRepository> campaignRepositoryProvider;
  private Provider<app.config3.AppListRepository> appListRepositoryProvider;
  private Provider<app.config3.P2pLogRepository> p2pLogRepositoryProvider;
  private Provider<achievement.GameAppSyncManager> gameAppSyncManagerProvider;
  private Provider<ads.OobeCardRepository> oobeCardRepositoryProvider;
  private Provider<app.badge.DiscoverBadgeManager> discoverBadgeManagerProvider2;
  private Provider<achievement.InstallSecurityChecker> installSecurityCheckerProvider;
  private Provider<achievement.MonthlyLootManager> monthlyLootManagerProvider;
  private Provider<achievement.ContentfulContent> contentfulContentProvider;
  private Provider<achievement.ContentfulNarratives> contentfulNarrativesProvider;
  private Provider<achievement.RemoteConfigRepository> remoteConfigRepositoryProvider2;
  private Provider<app.config3.LeaderboardRepository> leaderboardRepositoryProvider2;
  private Provider<achievement.LeaderboardRepository> leaderboardRepositoryProvider3;
  private Provider<ads.UsageSessionManager> usageSessionManagerProvider2;
  private Provider<ads.LandscapeDeviceMonitor> landscapeDeviceMonitorProvider;
  private Provider<ads.SeldaRelServiceLauncher> seldaRelServiceLauncherProvider;
  private Provider<ads.RazerActivityLogger> razerActivityLoggerProvider;
  private Provider<AvatarExporterViewModel> avatarExporterViewModelProvider;
  /**
   * Scoped elite rank loader over ApiGraphQL. UserEliteRankLoader wraps it, and that wrapper goes
   * to both InventoryViewModel and EliteRankViewModel.
   */
  private Provider<EliteRankLoader> eliteRankLoaderProvider;
  private Provider<UserEliteRankLoader> userEliteRankLoaderProvider;
  private Provider<EliteRankViewModel> eliteRankViewModelProvider;
  /**
   * Kept because the layout manager helpers call this module on every injection that needs a
   * layout manager, long after construction.
   */
  private final RecyclerViewModule recyclerViewModule;

  /**
   * Entry point for building the component. Each returned Factory creates a separate graph on each
   * create() call, so scoped objects are shared only within one DaggerApplicationComponent
   * instance, never across two.
   */
  public static ApplicationComponent.Factory factory() {
    return new DaggerApplicationComponent.Factory();
  }

  /**
   * Builds a new OOBEViewModel from the same five providers that OOBEViewModel_Factory receives,
   * bypassing the ViewModelFactory map. Only injectOOBEDiscoveryFragment calls it, so each
   * injection of that fragment gets a fresh view model. It reads oOBENarrativeRepositoryProvider,
   * which initialize2 assigns, so it must not be called during construction.
   */
  private OOBEViewModel getOOBEViewModel() {
    return new OOBEViewModel(analyticsManagerProvider.get(), cortexPreferencesProvider.get(), oOBENarrativeRepositoryProvider.get(), errorMessageManagerProvider.get(), cortexUserManagerProvider.get());
  }

  /**
   * Nothing here caches the result, unlike the DoubleCheck providers. Each call asks the module
   * again, passing the shared Context. A RecyclerView rejects a layout manager already attached to
   * another RecyclerView, so one shared instance could not serve AppListActivity,
   * CategoryDetailFragment, GalleryListActivity and LibraryFragment at once.
   */
  private WrapGridLayoutManager getWrapGridLayoutManager() {
    return RecyclerViewModule_ProvidesGridLayoutManagerFactory.providesGridLayoutManager(recyclerViewModule, providesContextProvider.get());
  }

  /**
   * Same pattern as the grid helper, for linear layouts. Each call goes back to the module, and no
   * field keeps the result.
   */
  private WrapLinearLayoutManager getWrapLinearLayoutManager() {
    return RecyclerViewModule_ProvidesLinearLayoutManagerFactory.providesLinearLayoutManager(recyclerViewModule, providesContextProvider.get());
  }

  /**
   * First wiring pass. Each create() call keeps the provider references it is given, so a field
   * passed before its own assignment would be captured as null. Hence the order: application, Gson
   * and preferences, then the database and DAOs, the user and analytics cycle with the network
   * stack it needs, managers and sources, and last the lambda-built bindings, which read fields
   * only when get() is called. No object is built here; this pass only wraps providers, and
   * construction waits for the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam,
      final DatabaseModule databaseModuleParam, final NetworkModule networkModuleParam,
      final RecyclerViewModule recyclerViewModuleParam, final ServiceModule serviceModuleParam,
      final CortexApplication cortexAppParam) {
    // InstanceFactory returns the application it was given on every get(). Factory.create has
    // already rejected a null application with Preconditions.checkNotNull.
    this.cortexAppProvider = InstanceFactory.create(cortexAppParam);
    // One Gson for the whole component. Both preference stores, SimManager, analytics, the
    // Retrofit clients, the badge managers and the lambda-built repositories all receive this
    // instance.
    this.providesGsonProvider = DoubleCheck.provider(NetworkModule_ProvidesGsonFactory.create(networkModuleParam));
    // CortexPreferences and the UserPreferences on the next line are built side by side from the
    // same application and Gson. They are separate objects, and each consumer below takes exactly
    // one of them, or, like DataProcessingViewModel, CortexPreferences twice.
    this.cortexPreferencesProvider = DoubleCheck.provider(CortexPreferences_Factory.create(cortexAppProvider, providesGsonProvider));
    this.userPreferencesProvider = DoubleCheck.provider(UserPreferencesFactory.create(cortexAppProvider, providesGsonProvider));
    // Context binding used by the database, GoogleAnalytics, FirebaseAnalytics, ReviewManager,
    // UsageStatsManager, ContentfulSource and the layout manager helpers. The module derives it
    // from the application provider, and DoubleCheck keeps the first result.
    this.providesContextProvider = DoubleCheck.provider(ApplicationModule_ProvidesContextFactory.create(applicationModuleParam, cortexAppProvider));
    // GoogleAnalytics and FirebaseAnalytics are passed only to AnalyticsManager in this graph, so
    // every other class reaches them through that manager.
    this.providesGoogleAnalyticsProvider = DoubleCheck.provider(ApplicationModule_ProvidesGoogleAnalyticsFactory.create(applicationModuleParam, providesContextProvider));
    this.providesFirebaseAnalyticsProvider = DoubleCheck.provider(ApplicationModule_ProvidesFirebaseAnalyticsFactory.create(applicationModuleParam, providesContextProvider));
    // Scoped SimManager from the application and Gson. NetworkModule's headers interceptor reads
    // it, so SIM data can reach HTTP headers without each client holding its own copy.
    this.simManagerProvider = DoubleCheck.provider(SimManager_Factory.create(cortexAppProvider, providesGsonProvider));
    // Takes nothing but the module. This scoped RemoteConfigSource is the one read by AppManager,
    // the badge managers, the ad managers, CortexUserManager and many view models.
    this.providesRemoteConfigSourceProvider = DoubleCheck.provider(ApplicationModule_ProvidesRemoteConfigSourceFactory.create(applicationModuleParam));
    // Single CortexDatabase for the component. Every DAO provider below, and every DaoImpl built
    // inside the lambdas in the second half of this method, wraps this instance, so all of them
    // read and write the same database.
    this.providesDatabaseProvider = DoubleCheck.provider(DatabaseModule_ProvidesDatabaseFactory.create(databaseModuleParam, providesContextProvider));
    this.providesEventDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidesEventDaoFactory.create(databaseModuleParam, providesDatabaseProvider));
    this.providesEarningDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidesEarningDaoFactory.create(databaseModuleParam, providesDatabaseProvider));
    this.providesRazerAccountDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidesRazerAccountDaoFactory.create(databaseModuleParam, providesDatabaseProvider));
    this.providesUsageSessionDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidesUsageSessionDaoFactory.create(databaseModuleParam, providesDatabaseProvider));
    this.providesRewardedVideoRecordDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidesRewardedVideoRecordDaoFactory.create(databaseModuleParam, providesDatabaseProvider));
    this.providesPurchaseDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidesPurchaseDaoFactory.create(databaseModuleParam, providesDatabaseProvider));
    // DatabaseHelper receives the database and six of its DAOs (event, earning, Razer account,
    // usage session, rewarded video record, purchase). The alert, reward record, game app and
    // pending install DAOs go to their own models instead.
    this.databaseHelperProvider = DoubleCheck.provider(DatabaseHelper_Factory.create(providesDatabaseProvider, providesEventDaoProvider, providesEarningDaoProvider, providesRazerAccountDaoProvider, providesUsageSessionDaoProvider, providesRewardedVideoRecordDaoProvider, providesPurchaseDaoProvider));
    this.networkManagerProvider = DoubleCheck.provider(NetworkManager_Factory.create(cortexAppProvider));
    // AppManager combines the application, NetworkManager and the scoped remote config source. The
    // app-wide error interceptor and several badge managers later receive this same instance.
    this.appManagerProvider = DoubleCheck.provider(AppManager_Factory.create(cortexAppProvider, networkManagerProvider, providesRemoteConfigSourceProvider));
    // User source and analytics depend on each other through the user manager; delegates are set below.
    this.userSourceProvider = new DelegateFactory<>();
    // Calling get() on either placeholder before its DelegateFactory.setDelegate call further down
    // throws IllegalStateException. The factories created in between only store the placeholder,
    // which is why ContentfulSource, AlertModel and CortexUserManager can be wired before
    // AnalyticsManager and UserSource exist.
    this.analyticsManagerProvider = new DelegateFactory<>();
    // Scoped AppEnvironment from the application and CortexPreferences. The Contentful, server,
    // Tapjoy, Fairbid, marketplace, Goama and Razer Gold environments are derived from it through
    // unscoped module providers.
    this.appEnvironmentProvider = DoubleCheck.provider(AppEnvironment_Factory.create(cortexAppProvider, cortexPreferencesProvider));
    // Unscoped. Each get() asks the module for a ContentfulEnvironment from the shared
    // AppEnvironment; ContentfulSource, being scoped, reads it only once, on its first build.
    this.providesContentfulEnvironmentProvider = ApplicationModule_ProvidesContentfulEnvironmentFactory.create(applicationModuleParam, appEnvironmentProvider);
    // ContentfulConfigsModel uses NetworkManager, the scoped remote config source and Gson, and
    // only ContentfulSource takes it.
    this.contentfulConfigsModelProvider = DoubleCheck.provider(ContentfulConfigsModel_Factory.create(networkManagerProvider, providesRemoteConfigSourceProvider, providesGsonProvider));
    // Scoped ContentfulSource, taking the analytics placeholder. It is one of the most shared
    // objects here: MainRepository, OOBECardManager, the narrative, VFX and assets repositories,
    // BillingManager, GoamaManager and the lambda-built Contentful wrappers all read this
    // instance.
    this.contentfulSourceProvider = DoubleCheck.provider(ContentfulSource_Factory.create(providesContextProvider, analyticsManagerProvider, providesContentfulEnvironmentProvider, providesGsonProvider, cortexPreferencesProvider, contentfulConfigsModelProvider));
    this.providesRewardRecordDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidesRewardRecordDaoFactory.create(databaseModuleParam, providesDatabaseProvider));
    // RewardRecordModel pairs the application with the reward record DAO from the shared database.
    // CortexUserManager and RewardsRepository both hold this scoped instance.
    this.rewardRecordModelProvider = DoubleCheck.provider(RewardRecordModel_Factory.create(cortexAppProvider, providesRewardRecordDaoProvider));
    this.providesAlertDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidesAlertDaoFactory.create(databaseModuleParam, providesDatabaseProvider));
    // AlertModel wraps the alert DAO and takes the analytics placeholder. The same AlertDao
    // instance is also wrapped later by app.data.AlertRepository, so both alert layers use one
    // table through one DAO.
    this.alertModelProvider = DoubleCheck.provider(AlertModel_Factory.create(analyticsManagerProvider, providesAlertDaoProvider));
    this.adsIdentifierManagerProvider = DoubleCheck.provider(AdsIdentifierManager_Factory.create(providesContextProvider, cortexPreferencesProvider));
    // CortexUserManager receives twelve providers, including the userSource placeholder. The real
    // UserSource cannot exist yet, because it needs ApiGraphQL, which needs ApolloClient, which in
    // turn takes this manager's provider.
    this.cortexUserManagerProvider = DoubleCheck.provider(CortexUserManager_Factory.create(cortexAppProvider, simManagerProvider, databaseHelperProvider, appManagerProvider, networkManagerProvider, cortexPreferencesProvider, userSourceProvider, contentfulSourceProvider, rewardRecordModelProvider, alertModelProvider, adsIdentifierManagerProvider, providesRemoteConfigSourceProvider));
    // Unscoped server environment derived from AppEnvironment. ApolloClient,
    // PushMessageRepository, the monthly loot manager and VerboseInfoViewModel each read it when
    // they are built.
    this.providesServerEnvironmentProvider = ApplicationModule_ProvidesServerEnvironmentFactory.create(applicationModuleParam, appEnvironmentProvider);
    // The OkHttp disk cache and the Apollo disk store on the next line are separate scoped
    // objects, both built from the application. The main OkHttp client, the Razer Gold Retrofit
    // and the frescoOkHttpClient all share this one Cache.
    this.providesOkHttpCacheProvider = DoubleCheck.provider(NetworkModule_ProvidesOkHttpCacheFactory.create(networkModuleParam, cortexAppProvider));
    this.providesDiskLruHttpCacheStoreProvider = DoubleCheck.provider(NetworkModule_ProvidesDiskLruHttpCacheStoreFactory.create(networkModuleParam, cortexAppProvider));
    // ApolloHttpCache wraps the scoped DiskLruHttpCacheStore, so every ApolloClient request goes
    // through one disk store.
    this.providesApolloHttpCacheProvider = DoubleCheck.provider(NetworkModule_ProvidesApolloHttpCacheFactory.create(networkModuleParam, providesDiskLruHttpCacheStoreProvider));
    // Not wrapped in DoubleCheck. Each client that is built calls the module again for its logging
    // interceptor, while the other interceptors are shared instances.
    this.providesHttpLoggingInterceptorProvider = NetworkModule_ProvidesHttpLoggingInterceptorFactory.create(networkModuleParam);
    this.providesAcceptLanguageHeaderProvider = DoubleCheck.provider(NetworkModule_ProvidesAcceptLanguageHeaderFactory.create(networkModuleParam));
    // The headers interceptor is scoped and built from SimManager. ApolloClient, the main
    // OkHttpClient and the Razer Gold Retrofit all receive this same interceptor.
    this.providesHeadersProvider = DoubleCheck.provider(NetworkModule_ProvidesHeadersFactory.create(networkModuleParam, simManagerProvider));
    // The app-wide error interceptor uses Gson, AppEnvironment and AppManager, and is shared by
    // every HTTP client except frescoOkHttpClient, which is not given it.
    this.providesAppWideErrorInterceptorProvider = DoubleCheck.provider(NetworkModule_ProvidesAppWideErrorInterceptorFactory.create(networkModuleParam, providesGsonProvider, appEnvironmentProvider, appManagerProvider));
    // ApolloClient takes the application, the server environment, both caches, all four
    // interceptors and the CortexUserManager provider. That provider closes the loop that makes
    // the userSource placeholder necessary.
    this.providesApolloClientProvider = DoubleCheck.provider(NetworkModule_ProvidesApolloClientFactory.create(networkModuleParam, cortexAppProvider, providesServerEnvironmentProvider, providesOkHttpCacheProvider, providesApolloHttpCacheProvider, providesHttpLoggingInterceptorProvider, providesAcceptLanguageHeaderProvider, providesHeadersProvider, providesAppWideErrorInterceptorProvider, cortexUserManagerProvider));
    // ApiGraphQL is the GraphQL front end for the com.daltanor.cortex sources. Push, rewards,
    // cosmetic, achievement, wallet, package app, DT log, social sharing, Goama and leaderboard
    // sources, plus the elite rank loader, all share this instance and therefore one ApolloClient.
    this.apiGraphQLProvider = DoubleCheck.provider(ApiGraphQL_Factory.create(networkManagerProvider, providesApolloClientProvider));
    // Closes the first cycle: the placeholder now forwards to a scoped UserSource built from
    // CortexUserManager and ApiGraphQL. The delegate is itself a DoubleCheck, so callers through
    // the placeholder always see one UserSource. DelegateFactory accepts a delegate only once per
    // placeholder.
    DelegateFactory.setDelegate(userSourceProvider, DoubleCheck.provider(UserSource_Factory.create(cortexUserManagerProvider, apiGraphQLProvider)));
    // Closes the analytics placeholder the same way. AnalyticsManager takes userSourceProvider,
    // the placeholder just filled, so both resolve on first use. Example: injectMainActivity's
    // first call, analyticsManagerProvider.get(), goes through the placeholder to this DoubleCheck
    // and builds AnalyticsManager; every later get() returns it.
    DelegateFactory.setDelegate(analyticsManagerProvider, DoubleCheck.provider(AnalyticsManager_Factory.create(cortexAppProvider, providesGsonProvider, cortexPreferencesProvider, providesGoogleAnalyticsProvider, providesFirebaseAnalyticsProvider, simManagerProvider, providesRemoteConfigSourceProvider, userSourceProvider)));
    // ErrorMessageManager depends only on Context and NetworkManager. It is the manager-side error
    // helper; the lambda section below adds ads.ErrorMessageMapper, which some screens receive
    // instead.
    this.errorMessageManagerProvider = DoubleCheck.provider(ErrorMessageManager_Factory.create(providesContextProvider, networkManagerProvider));
    this.inputDeviceManagerProvider = DoubleCheck.provider(InputDeviceManager_Factory.create(cortexAppProvider, providesGsonProvider, providesRemoteConfigSourceProvider));
    // Scoped FPSIndicator over the application, CortexPreferences and analytics. MainActivity,
    // CortexBgWorker, PermissionRequestViewModel, SeldaRelViewModel and ads.SeldaRelManager all
    // hold this one indicator.
    this.fPSIndicatorProvider = DoubleCheck.provider(FPSIndicator_Factory.create(cortexAppProvider, cortexPreferencesProvider, analyticsManagerProvider));
    // ReviewManager is scoped and built from Context. MainActivity and ValmeVoViewModel both
    // receive this instance.
    this.providesReviewManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidesReviewManagerFactory.create(applicationModuleParam, providesContextProvider));
    this.rewardManagerProvider = DoubleCheck.provider(RewardManager_Factory.create(cortexAppProvider));
    this.fIAMManagerProvider = DoubleCheck.provider(FIAMManager_Factory.create(cortexAppProvider, analyticsManagerProvider));
    // Unscoped Tapjoy environment. TapjoyManager and ads.TapjoyRewardedVideoManager are each built
    // with one value from it on first use.
    this.providesTapjoyEnvironmentProvider = ApplicationModule_ProvidesTapjoyEnvironmentFactory.create(applicationModuleParam, appEnvironmentProvider);
    // Scoped TapjoyManager, receiving nine providers including ErrorMessageManager, analytics,
    // CortexUserManager and the Tapjoy environment. The rewarded video provider, DebugDialog,
    // MainViewModel and MainActivity share it.
    this.providesTapjoyManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidesTapjoyManagerFactory.create(applicationModuleParam, cortexAppProvider, providesGsonProvider, cortexPreferencesProvider, errorMessageManagerProvider, analyticsManagerProvider, networkManagerProvider, providesTapjoyEnvironmentProvider, cortexUserManagerProvider, providesRemoteConfigSourceProvider));
    // The main OkHttpClient, from the cache and four interceptors. The DigitalTurbine, BigData and
    // external API Retrofit instances are built on it; ApolloClient and the Razer Gold Retrofit
    // instead take the same parts separately.
    this.providesOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvidesOkHttpClientFactory.create(networkModuleParam, providesOkHttpCacheProvider, providesHttpLoggingInterceptorProvider, providesAcceptLanguageHeaderProvider, providesHeadersProvider, providesAppWideErrorInterceptorProvider));
    this.providesDTConfigProvider = ApplicationModule_ProvidesDTConfigFactory.create(applicationModuleParam);
    // DigitalTurbine Retrofit over the shared client, with the unscoped DTConfig read once on its
    // first build.
    this.providesDigitalTurbineRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidesDigitalTurbineRetrofitFactory.create(networkModuleParam, providesGsonProvider, providesOkHttpClientProvider, providesDTConfigProvider));
    this.providesDigitalTurbineInterfaceProvider = DoubleCheck.provider(NetworkModule_ProvidesDigitalTurbineInterfaceFactory.create(networkModuleParam, providesDigitalTurbineRetrofitProvider));
    // PublishedLayoutSource reads through both the DigitalTurbine interface and ApiGraphQL.
    // CortexTrackerManager, LibraryRepository, CategoryDetailViewModel and GamingSessionManager
    // share it, and the campaign repository lambda pushes campaign metas into it.
    this.publishedLayoutSourceProvider = DoubleCheck.provider(PublishedLayoutSource_Factory.create(networkManagerProvider, providesDigitalTurbineInterfaceProvider, apiGraphQLProvider));
    // UsageAccessManager depends only on the application, so permission screens and usage managers
    // can share it without building the network stack.
    this.usageAccessManagerProvider = DoubleCheck.provider(UsageAccessManager_Factory.create(cortexAppProvider));
    this.doNotDisturbControllerProvider = DoubleCheck.provider(DoNotDisturbController_Factory.create(cortexAppProvider, cortexPreferencesProvider, analyticsManagerProvider));
    this.bluetoothControllerProvider = DoubleCheck.provider(BluetoothController_Factory.create(cortexAppProvider, cortexPreferencesProvider));
    this.settingsControllerProvider = DoubleCheck.provider(SettingsController_Factory.create(cortexAppProvider, cortexPreferencesProvider, analyticsManagerProvider));
    this.vFXIndicatorProvider = DoubleCheck.provider(VFXIndicator_Factory.create(cortexAppProvider));
    // SeldaRelManager is built from the DND, Bluetooth and settings controllers and the VFX
    // indicator. All of them are scoped, so the settings screens and this manager act on the same
    // controller instances.
    this.seldaRelManagerProvider = DoubleCheck.provider(SeldaRelManager_Factory.create(cortexAppProvider, cortexPreferencesProvider, doNotDisturbControllerProvider, bluetoothControllerProvider, settingsControllerProvider, vFXIndicatorProvider));
    // CortexTrackerManager shares SeldaRelManager, UsageAccessManager and PublishedLayoutSource
    // with GamingSessionManager (1026). Both therefore see the same state in those singletons.
    this.cortexTrackerManagerProvider = DoubleCheck.provider(CortexTrackerManager_Factory.create(cortexAppProvider, publishedLayoutSourceProvider, cortexUserManagerProvider, usageAccessManagerProvider, seldaRelManagerProvider));
    // MainRepository takes nothing but ContentfulSource.
    this.mainRepositoryProvider = DoubleCheck.provider(MainRepository_Factory.create(contentfulSourceProvider));
    this.pushMessageSourceProvider = DoubleCheck.provider(PushMessageSource_Factory.create(apiGraphQLProvider));
    this.rewardsSourceProvider = DoubleCheck.provider(RewardsSource_Factory.create(apiGraphQLProvider));
    // RewardsRepository joins the user manager, analytics, RewardManager, RewardsSource and
    // RewardRecordModel. MainViewModel, the daily loot view models and GamingSessionManager
    // receive this one instance.
    this.rewardsRepositoryProvider = DoubleCheck.provider(RewardsRepository_Factory.create(cortexAppProvider, cortexUserManagerProvider, analyticsManagerProvider, rewardManagerProvider, rewardsSourceProvider, rewardRecordModelProvider));
    // UsageStatsManager is obtained through ServiceModule from Context and scoped.
    // AnalyzerManager, LibraryRepository, GamingSessionManager and the ads game usage repository
    // all read usage stats through it.
    this.providesUsageStatsManagerProvider = DoubleCheck.provider(ServiceModule_ProvidesUsageStatsManagerFactory.create(serviceModuleParam, providesContextProvider));
    // EventModel sits over DatabaseHelper, not directly over EventDao. The EventRepository lambda
    // below wraps the EventDao itself, so both reach the same event table by different routes.
    this.eventModelProvider = DoubleCheck.provider(EventModel_Factory.create(cortexAppProvider, databaseHelperProvider));
    this.packageAppModelProvider = DoubleCheck.provider(PackageAppModel_Factory.create(cortexAppProvider));
    // BigData Retrofit over the shared OkHttpClient and AppEnvironment; the interface built from
    // it is shared by BigDataSource and app.config3's BigDataUploader.
    this.providesBigDataRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidesBigDataRetrofitFactory.create(networkModuleParam, providesGsonProvider, providesOkHttpClientProvider, appEnvironmentProvider));
    this.providesBigDataInterfaceProvider = DoubleCheck.provider(NetworkModule_ProvidesBigDataInterfaceFactory.create(networkModuleParam, providesBigDataRetrofitProvider));
    this.bigDataSourceProvider = DoubleCheck.provider(BigDataSource_Factory.create(providesGsonProvider, providesBigDataInterfaceProvider));
    // AnalyzerManager receives ten providers, among them UsageStatsManager, EventModel,
    // PackageAppModel and BigDataSource. FyberMarketplaceManager, the analyzer view models and
    // GameStatsRepository all use this instance.
    this.analyzerManagerProvider = DoubleCheck.provider(AnalyzerManager_Factory.create(cortexAppProvider, cortexUserManagerProvider, usageAccessManagerProvider, providesUsageStatsManagerProvider, eventModelProvider, cortexPreferencesProvider, simManagerProvider, analyticsManagerProvider, packageAppModelProvider, bigDataSourceProvider));
    // LevelInfoRepository reads user data both through CortexUserManager and through the
    // UserSource placeholder, which is filled by the time any get() runs.
    this.levelInfoRepositoryProvider = DoubleCheck.provider(LevelInfoRepository_Factory.create(cortexAppProvider, cortexUserManagerProvider, rewardManagerProvider, userSourceProvider, analyticsManagerProvider, errorMessageManagerProvider));
    this.cosmeticSourceProvider = DoubleCheck.provider(CosmeticSource_Factory.create(apiGraphQLProvider));
    // External API Retrofit, again over the shared OkHttpClient. RemoteSource, SocialSharingSource
    // and the app.config3 ExternalApiRepository all go through the interface built from it.
    this.providesExternalApiRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidesExternalApiRetrofitFactory.create(networkModuleParam, providesGsonProvider, providesOkHttpClientProvider));
    this.providesExternalApiInterfaceProvider = DoubleCheck.provider(NetworkModule_ProvidesExternalApiInterfaceFactory.create(networkModuleParam, providesExternalApiRetrofitProvider));
    this.remoteSourceProvider = DoubleCheck.provider(RemoteSource_Factory.create(providesExternalApiInterfaceProvider));
    // The module builds the scoped CosmeticRepository from analytics, the user manager,
    // CosmeticSource, CortexPreferences, DatabaseHelper, remote config and RemoteSource.
    // achievement.CosmeticRepository below is a separate object with its own dependencies.
    this.providesCosmeticRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvidesCosmeticRepositoryFactory.create(applicationModuleParam, analyticsManagerProvider, cortexUserManagerProvider, cosmeticSourceProvider, cortexPreferencesProvider, databaseHelperProvider, providesRemoteConfigSourceProvider, remoteSourceProvider));
    this.achievementSourceProvider = DoubleCheck.provider(AchievementSource_Factory.create(apiGraphQLProvider));
    // OOBECardManager reads Contentful and CortexPreferences. AchievementRepository,
    // LibraryRepository, the analyzer view model and TutorialsViewModel share it.
    this.oOBECardManagerProvider = DoubleCheck.provider(OOBECardManager_Factory.create(cortexAppProvider, providesGsonProvider, contentfulSourceProvider, cortexPreferencesProvider, providesRemoteConfigSourceProvider));
    this.achievementBadgeManagerProvider = DoubleCheck.provider(AchievementBadgeManager_Factory.create(achievementSourceProvider, alertModelProvider, cortexUserManagerProvider, networkManagerProvider, providesGsonProvider, providesRemoteConfigSourceProvider));
    this.providesFyberFairbidEnvironmentProvider = ApplicationModule_ProvidesFyberFairbidEnvironmentFactory.create(applicationModuleParam, appEnvironmentProvider);
    // Scoped Fairbid manager. It is passed both to the rewarded video provider and to the display
    // ad provider, so both selectors hand out the same Fairbid instance.
    this.providesFyberFairbidManagerProvider = DoubleCheck.provider(ApplicationModule_ProvidesFyberFairbidManagerFactory.create(applicationModuleParam, cortexAppProvider, providesGsonProvider, networkManagerProvider, analyticsManagerProvider, providesFyberFairbidEnvironmentProvider, errorMessageManagerProvider, cortexUserManagerProvider, providesRemoteConfigSourceProvider));
    // The module decides, from CortexPreferences, between the Tapjoy and Fairbid managers given
    // here. Because this provider is scoped, that decision is made once, on the first get(), and
    // later preference changes do not affect the returned source.
    this.providesRewardedVideoProvider = DoubleCheck.provider(ApplicationModule_ProvidesRewardedVideoProviderFactory.create(applicationModuleParam, cortexPreferencesProvider, providesTapjoyManagerProvider, providesFyberFairbidManagerProvider));
    // The module builds AchievementRepository from eleven providers, among them RewardsSource,
    // AchievementSource, ContentfulSource, OOBECardManager, the achievement badge manager and the
    // rewarded video source.
    this.providesAchievementRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvidesAchievementRepositoryFactory.create(applicationModuleParam, cortexAppProvider, cortexUserManagerProvider, analyticsManagerProvider, rewardManagerProvider, rewardsSourceProvider, achievementSourceProvider, contentfulSourceProvider, oOBECardManagerProvider, achievementBadgeManagerProvider, providesRewardedVideoProvider, alertModelProvider));
    this.razerAccountModelProvider = DoubleCheck.provider(RazerAccountModel_Factory.create(cortexAppProvider, databaseHelperProvider));
    this.walletSourceProvider = DoubleCheck.provider(WalletSource_Factory.create(apiGraphQLProvider));
    // WalletRepository receives nine providers including RazerAccountModel, WalletSource,
    // RewardsSource and PushMessageSource. Most wallet and silver screens share this instance,
    // while ads-side code uses app.config3.WalletRepository instead.
    this.walletRepositoryProvider = DoubleCheck.provider(WalletRepository_Factory.create(cortexAppProvider, cortexUserManagerProvider, rewardManagerProvider, razerAccountModelProvider, walletSourceProvider, rewardsSourceProvider, pushMessageSourceProvider, analyticsManagerProvider, networkManagerProvider));
    this.packageAppSourceProvider = DoubleCheck.provider(PackageAppSource_Factory.create(apiGraphQLProvider));
    this.providesGameAppDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidesGameAppDaoFactory.create(databaseModuleParam, providesDatabaseProvider));
    // GameAppModel takes both the database and its GameAppDao. The GameAppRepository lambda below
    // builds its own DAO wrapper over the same database.
    this.gameAppModelProvider = DoubleCheck.provider(GameAppModel_Factory.create(cortexAppProvider, providesDatabaseProvider, providesGameAppDaoProvider));
    this.providesPendingInstallDaoProvider = DoubleCheck.provider(DatabaseModule_ProvidesPendingInstallDaoFactory.create(databaseModuleParam, providesDatabaseProvider));
    this.pendingInstallModelProvider = DoubleCheck.provider(PendingInstallModel_Factory.create(cortexAppProvider, providesDatabaseProvider, providesPendingInstallDaoProvider));
    this.dtLogSourceProvider = DoubleCheck.provider(DtLogSource_Factory.create(providesContextProvider, providesRemoteConfigSourceProvider, cortexUserManagerProvider, apiGraphQLProvider));
    // PackageAppRepository joins eleven providers: package and game app models, push messages,
    // pending installs, DtLogSource and others. Both package broadcast receivers, PackageStore and
    // many library view models receive this one instance.
    this.packageAppRepositoryProvider = DoubleCheck.provider(PackageAppRepository_Factory.create(cortexAppProvider, cortexPreferencesProvider, packageAppSourceProvider, gameAppModelProvider, packageAppModelProvider, pushMessageSourceProvider, analyticsManagerProvider, networkManagerProvider, pendingInstallModelProvider, providesGsonProvider, dtLogSourceProvider));
    this.usageSessionModelProvider = DoubleCheck.provider(UsageSessionModel_Factory.create(cortexAppProvider, databaseHelperProvider));
    // First UsageSessionManager, over UsageSessionModel and DatabaseHelper. ValmeVoManager,
    // MainViewModel and several view models use it, while UsageSessionsViewModel uses
    // ads.UsageSessionManager.
    this.usageSessionManagerProvider = DoubleCheck.provider(UsageSessionManager_Factory.create(cortexAppProvider, cortexUserManagerProvider, analyticsManagerProvider, cortexPreferencesProvider, usageSessionModelProvider));
    this.instantGamesBadgeManagerProvider = DoubleCheck.provider(InstantGamesBadgeManager_Factory.create(rewardManagerProvider, cortexUserManagerProvider, networkManagerProvider, rewardsSourceProvider, providesGsonProvider, providesRemoteConfigSourceProvider));
    // Classes of the other app version that view models and dialogs of this graph take. Those
    // with a factory of their own are built by it; the others call the constructor, and those
    // lambdas read the provider fields only on get(), after both initialize blocks have run. Managers,
    // repositories and sources are scoped like their counterparts above; where one is a layer over
    // something this graph already holds (the database and its DAOs, ContentfulSource, the
    // ApolloClient, UserPreferences, the Tapjoy environment) it is built over that same instance.
    this.networkMonitorProvider = DoubleCheck.provider((Provider<ads.NetworkMonitor>) () -> new ads.NetworkMonitor(cortexAppProvider.get(), networkManagerProvider.get()));
    // The error mapper is built from Context and NetworkMonitor. DailyLootBonusDialog,
    // CortexTrackerService2, SaveStreakDialog, the caltero AchievementBonusDialog, MainActivity
    // and many newer view models receive it.
    this.errorMessageMapperProvider = DoubleCheck.provider(ads.ContextBoundFactory.create(providesContextProvider, networkMonitorProvider));
    // Scoped event bus over the application and RewardManager. MainActivity, the achievement and
    // wallet managers, DiscoverRepository and several view models share this one bus, so events
    // posted by one reach the others.
    this.eventBusProvider = DoubleCheck.provider(ads.ApplicationScopedFactory.create(cortexAppProvider, rewardManagerProvider));
    // Built with no arguments. OobeCardRepository, InstallSecurityChecker, CosmeticRepository,
    // P2pLogRepository, the monthly loot manager and several view models read this instance.
    this.remoteConfigSourceProvider = DoubleCheck.provider((Provider<app.config3.RemoteConfigSource>) () -> new app.config3.RemoteConfigSource());
    // AppEventBus combines the application, NetworkMonitor and the app.config3 remote config
    // source, and only ads.CortexUserManager takes it here.
    this.appEventBusProvider = DoubleCheck.provider(ads.SessionFactory.create(cortexAppProvider, networkMonitorProvider, remoteConfigSourceProvider));
    // SimMetaRepository is built from the application and the shared Gson, and feeds both
    // ads.CortexUserManager and GameUsageRepository.
    this.simMetaRepositoryProvider = DoubleCheck.provider(ads.GsonSettingsFactory.create(cortexAppProvider, providesGsonProvider));
    // AdvertisingIdProvider reads UserPreferences. PendingInstallRepository and
    // GameLauncherViewModel share it, alongside the separate AdsIdentifierManager used by
    // CortexUserManager.
    this.advertisingIdProvider = DoubleCheck.provider((Provider<ads.AdvertisingIdProvider>) () -> new ads.AdvertisingIdProvider(cortexAppProvider.get(), userPreferencesProvider.get()));
    // AlertRepository receives the same scoped AlertDao as AlertModel, so alerts written through
    // either appear to both.
    this.alertRepositoryProvider = DoubleCheck.provider((Provider<app.data.AlertRepository>) () -> new app.data.AlertRepository(analyticsManagerProvider.get(), providesAlertDaoProvider.get()));
    // The event, rewarded-video and usage-session repositories read the tables of the one
    // CortexDatabase: their DAOs are built over it (the event one over its EventDao).
    this.eventRepositoryProvider = DoubleCheck.provider((Provider<app.data.EventRepository>) () -> new app.data.EventRepository(cortexAppProvider.get(), new app.dao.EventDaoImpl(providesEventDaoProvider.get())));
    this.rewardedVideoRecordRepositoryProvider = DoubleCheck.provider((Provider<app.data.RewardedVideoRecordRepository>) () -> new app.data.RewardedVideoRecordRepository(cortexAppProvider.get(), new app.dao.RewardedVideoDaoImpl(providesDatabaseProvider.get())));
    // RazerAccountRepository receives the same RazerAccountDao instance that DatabaseHelper holds.
    this.razerAccountRepositoryProvider = DoubleCheck.provider((Provider<app.data.RazerAccountRepository>) () -> new app.data.RazerAccountRepository(cortexAppProvider.get(), providesRazerAccountDaoProvider.get()));
    this.usageSessionRepositoryProvider = DoubleCheck.provider((Provider<app.data.UsageSessionRepository>) () -> new app.data.UsageSessionRepository(cortexAppProvider.get(), new app.dao.UsageSessionDaoImpl(providesDatabaseProvider.get())));
    // GraphQlApiClient shares the ApolloClient with ApiGraphQL, so both GraphQL front ends use one
    // set of interceptors, one HTTP cache and one server environment.
    this.graphQlApiClientProvider = DoubleCheck.provider((Provider<api.graphql.GraphQlApiClient>) () -> new api.graphql.GraphQlApiClient(networkMonitorProvider.get(), providesApolloClientProvider.get()));
    // Takes UserRepository lazily, as the app's CortexUserManager takes UserSource, because
    // UserRepository is built from this manager.
    this.cortexUserManagerProvider2 = DoubleCheck.provider((Provider<ads.CortexUserManager>) () -> new ads.CortexUserManager(cortexAppProvider.get(), simMetaRepositoryProvider.get(), appEventBusProvider.get(), networkMonitorProvider.get(), userPreferencesProvider.get(), DoubleCheck.lazy(userRepositoryProvider), contentfulSourceProvider.get(), alertRepositoryProvider.get(), eventRepositoryProvider.get(), rewardedVideoRecordRepositoryProvider.get(), razerAccountRepositoryProvider.get(), advertisingIdProvider.get(), providesRemoteConfigSourceProvider.get(), cortexUserManagerProvider.get()));
    // The factory keeps cortexUserManagerProvider2 itself, not an instance, so UserRepository can
    // be created from inside the Lazy that the manager above holds without recursing into a second
    // build.
    this.userRepositoryProvider = DoubleCheck.provider(app.config3.RepositoryFactory.create(cortexUserManagerProvider2, graphQlApiClientProvider));
    // LevelInfoChecker joins the ads user manager, the event bus, UserRepository, analytics and
    // the error mapper. AchieveViewModel and ClaimAchieveViewModel share it.
    this.levelInfoCheckerProvider = DoubleCheck.provider(achievement.ShareFactory.create(cortexAppProvider, cortexUserManagerProvider2, eventBusProvider, userRepositoryProvider, analyticsManagerProvider, errorMessageMapperProvider));
    // The wallet and reward repositories on this line and the next are thin scoped wrappers over
    // GraphQlApiClient; SilverWalletManager and the monthly loot manager receive these instances.
    this.walletRepositoryProvider2 = DoubleCheck.provider((Provider<app.config3.WalletRepository>) () -> new app.config3.WalletRepository(graphQlApiClientProvider.get()));
    this.rewardRepositoryProvider = DoubleCheck.provider((Provider<app.config3.RewardRepository>) () -> new app.config3.RewardRepository(graphQlApiClientProvider.get()));
    this.pushRepositoryProvider = DoubleCheck.provider(app.config3.PushRepositoryFactory.create(graphQlApiClientProvider));
    // SilverWalletManager takes nine dependencies spanning the user manager, event bus, Razer
    // account, wallet, reward and push repositories. AchieveViewModel and DiscoverViewModel share
    // it.
    this.silverWalletManagerProvider = DoubleCheck.provider((Provider<achievement.SilverWalletManager>) () -> new achievement.SilverWalletManager(cortexAppProvider.get(), cortexUserManagerProvider2.get(), eventBusProvider.get(), razerAccountRepositoryProvider.get(), walletRepositoryProvider2.get(), rewardRepositoryProvider.get(), pushRepositoryProvider.get(), analyticsManagerProvider.get(), networkMonitorProvider.get()));
    // The rewards tab's silver catalogs: a cache over this graph's Gold API.
    this.silverCatalogCacheProvider = DoubleCheck.provider((Provider<achievement.SilverCatalogCache>) () -> new achievement.SilverCatalogCache(new app.config3.GoldCatalogRepositoryImpl(networkMonitorProvider.get(), providesRazerGoldEnvironmentProvider.get(), providesRazerGoldApiInterfaceProvider.get())));
    this.externalApiRepositoryProvider = DoubleCheck.provider(app.config3.ExternalApiFactory.create(providesExternalApiInterfaceProvider));
    // achievement.CosmeticRepository is separate from the module-built CosmeticRepository above.
    // GuestConversionViewModel and RewardedVideoViewModel use this one.
    this.cosmeticRepositoryProvider2 = DoubleCheck.provider((Provider<achievement.CosmeticRepository>) () -> new achievement.CosmeticRepository(analyticsManagerProvider.get(), cortexUserManagerProvider2.get(), cosmeticSourceProvider.get(), userPreferencesProvider.get(), rewardedVideoRecordRepositoryProvider.get(), remoteConfigSourceProvider.get(), externalApiRepositoryProvider.get()));
    // Scoped. MainActivity receives it twice under two setter names, DiscoverRepository takes it
    // directly, and the rewarded video source alias on the next line makes
    // AchievementBonusViewModel and MultiRewardsCongratsViewModel share it too. All of these are
    // the same object.
    this.tapjoyRewardedVideoManagerProvider = DoubleCheck.provider((Provider<ads.TapjoyRewardedVideoManager>) () -> new ads.TapjoyRewardedVideoManager(cortexAppProvider.get(), providesTapjoyEnvironmentProvider.get(), analyticsManagerProvider.get(), networkMonitorProvider.get(), userPreferencesProvider.get(), errorMessageMapperProvider.get(), cortexUserManagerProvider2.get(), providesGsonProvider.get(), providesRemoteConfigSourceProvider.get()));
    // The rewarded-video source is that same Tapjoy manager, as @Binds
    // would wire it: DiscoverRepository and the view models taking either type share one instance.
    this.rewardedVideoSourceProvider2 = (Provider) tapjoyRewardedVideoManagerProvider;
    // RewardedVideoRepository over the record repository and the Tapjoy-backed source.
    // DailyLootBonusViewModel, RewardedVideoViewModel and MonthlyLootSaveStreakViewModel share it.
    this.rewardedVideoRepositoryProvider2 = DoubleCheck.provider(achievement.ResourceFactory.create(rewardedVideoRecordRepositoryProvider, rewardedVideoSourceProvider2));
    // The Contentful content and narratives wrappers, on this line and the next, both read the one
    // ContentfulSource.
    this.contentfulContentProvider = DoubleCheck.provider(achievement.TaskFactory.create(contentfulSourceProvider));
    this.contentfulNarrativesProvider = DoubleCheck.provider(achievement.BannerFactory.create(contentfulSourceProvider));
    // Unscoped, like RemoteConfigRepository and LeaderboardRepository above: each view model gets
    // its own, over the shared source.
    this.remoteConfigRepositoryProvider2 = (Provider<achievement.RemoteConfigRepository>) () -> new achievement.RemoteConfigRepository(remoteConfigSourceProvider.get());
    // Scoped, unlike the achievement.LeaderboardRepository on the next line, which is rebuilt on
    // each get() around this shared instance.
    this.leaderboardRepositoryProvider2 = DoubleCheck.provider((Provider<app.config3.LeaderboardRepository>) () -> new app.config3.LeaderboardRepository(graphQlApiClientProvider.get()));
    // Unscoped: LeaderboardViewModel and RewardsViewModel each receive a new wrapper, combining
    // the scoped app.config3 repository, UserPreferences and ContentfulSource.
    this.leaderboardRepositoryProvider3 = (Provider<achievement.LeaderboardRepository>) () -> new achievement.LeaderboardRepository(leaderboardRepositoryProvider2.get(), userPreferencesProvider.get(), contentfulSourceProvider.get());
    // ads.UsageSessionManager over UsageSessionRepository, whose DAO wraps the shared database.
    // UsageSessionsViewModel takes this manager.
    this.usageSessionManagerProvider2 = DoubleCheck.provider((Provider<ads.UsageSessionManager>) () -> new ads.UsageSessionManager(cortexAppProvider.get(), cortexUserManagerProvider2.get(), analyticsManagerProvider.get(), userPreferencesProvider.get(), usageSessionRepositoryProvider.get()));
    // The managers and repositories that CortexBgWorker, CortexTrackerService2,
    // PushMessageRepository and DiscoverRepository take. The game-app and pending-install
    // repositories work on the one CortexDatabase, through DAOs built over it.
    this.bluetoothTogglerProvider = DoubleCheck.provider(ads.ApplicationHolderFactory.create(cortexAppProvider));
    // ads.SeldaRelManager shares FPSIndicator and VFXIndicator with the rest of the graph; the
    // first SeldaRelManager holds the same VFXIndicator. CortexTrackerService2 and
    // SeldaRelServiceLauncher receive this manager.
    this.seldaRelManagerProvider2 = DoubleCheck.provider((Provider<ads.SeldaRelManager>) () -> new ads.SeldaRelManager(cortexAppProvider.get(), userPreferencesProvider.get(), bluetoothTogglerProvider.get(), analyticsManagerProvider.get(), fPSIndicatorProvider.get(), vFXIndicatorProvider.get()));
    // PackageStore wraps the scoped PackageAppRepository; getting it builds that repository with
    // its eleven dependencies.
    this.packageStoreProvider = DoubleCheck.provider((Provider<app.data.PackageStore>) () -> new app.data.PackageStore(cortexAppProvider.get(), packageAppRepositoryProvider.get()));
    // PendingInstallRepository gets the database twice, once directly and once inside a new
    // PendingInstallDaoImpl, plus AdvertisingIdProvider. PendingInstallModel reaches the same
    // table through the PendingInstallDao.
    this.pendingInstallRepositoryProvider = DoubleCheck.provider((Provider<app.data.PendingInstallRepository>) () -> new app.data.PendingInstallRepository(cortexAppProvider.get(), providesDatabaseProvider.get(), new app.dao.PendingInstallDaoImpl(providesDatabaseProvider.get()), advertisingIdProvider.get()));
    // GameAppRepository mirrors GameAppModel's inputs with its own DAO wrapper over the same
    // database. CortexBgWorker and GameAppSyncManager receive it.
    this.gameAppRepositoryProvider = DoubleCheck.provider((Provider<app.data.GameAppRepository>) () -> new app.data.GameAppRepository(cortexAppProvider.get(), providesDatabaseProvider.get(), new app.dao.GameAppDaoImpl(providesDatabaseProvider.get())));
    // BigDataUploader shares the scoped BigDataInterface with BigDataSource.
    this.bigDataUploaderProvider = DoubleCheck.provider(app.config3.BigDataFactory.create(providesGsonProvider, providesBigDataInterfaceProvider));
    // GameUsageRepository joins eight providers, including UsageStatsManager, EventRepository,
    // PackageStore and BigDataUploader. CortexBgWorker receives it through its analyzer manager
    // setter.
    this.gameUsageRepositoryProvider = DoubleCheck.provider(ads.UsageTrackerFactory.create(cortexAppProvider, cortexUserManagerProvider2, providesUsageStatsManagerProvider, eventRepositoryProvider, userPreferencesProvider, simMetaRepositoryProvider, packageStoreProvider, bigDataUploaderProvider));
    this.achievementRepositoryProvider2 = DoubleCheck.provider(app.config3.AchievementRepositoryFactory.create(graphQlApiClientProvider));
    // The feed's campaigns (by campaign id and by package) are also the tracker's (PublishedLayoutSource), whose own feed source is not built.
    Provider<app.config3.CampaignRepository> campaignRepositoryFactory = app.config3.ExternalGameServiceFactory.create(networkMonitorProvider, providesExternalApiInterfaceProvider, graphQlApiClientProvider);
    // Building the campaign repository has a side effect, run once because of DoubleCheck: it
    // subscribes to getAllCampaignMetas and forwards each emission to PublishedLayoutSource.
    // Example: injectMainActivity gets SeldaRelServiceLauncher, whose construction gets this
    // provider, so from that moment campaign metas start reaching PublishedLayoutSource;
    // DiscoverRepository and GameLauncherViewModel would start it the same way if built first.
    this.campaignRepositoryProvider = DoubleCheck.provider((Provider<app.config3.CampaignRepository>) () -> {
      app.config3.CampaignRepository campaigns = campaignRepositoryFactory.get();
      // publishedLayoutSourceProvider.get() runs inside the subscriber, on each emission. It
      // returns the scoped source, so every emission updates the same object.
      campaigns.getAllCampaignMetas().subscribe(metas -> publishedLayoutSourceProvider.get().setCampaignMetas(metas));
      return campaigns;
    });
    // The app list and P2P log repositories, on this line and the next, go to DiscoverRepository
    // and GameAppSyncManager; P2pLogRepository additionally needs the ads user manager and the
    // app.config3 remote config.
    this.appListRepositoryProvider = DoubleCheck.provider((Provider<app.config3.AppListRepository>) () -> new app.config3.AppListRepository(graphQlApiClientProvider.get()));
    this.p2pLogRepositoryProvider = DoubleCheck.provider((Provider<app.config3.P2pLogRepository>) () -> new app.config3.P2pLogRepository(providesContextProvider.get(), analyticsManagerProvider.get(), remoteConfigSourceProvider.get(), cortexUserManagerProvider2.get(), graphQlApiClientProvider.get()));
    // GameAppSyncManager joins eleven providers covering preferences, app list, game app, package,
    // push, pending install and P2P log repositories. It is also exposed through
    // gameAppSyncManager() and injected into CortexBgWorker.
    this.gameAppSyncManagerProvider = DoubleCheck.provider(achievement.SessionFactory.create(cortexAppProvider, userPreferencesProvider, appListRepositoryProvider, gameAppRepositoryProvider, packageStoreProvider, pushRepositoryProvider, analyticsManagerProvider, networkMonitorProvider, pendingInstallRepositoryProvider, providesGsonProvider, p2pLogRepositoryProvider));
    // OobeCardRepository reads the same ContentfulSource as OOBECardManager, but with
    // UserPreferences and the app.config3 remote config in place of CortexPreferences and the
    // scoped RemoteConfigSource.
    this.oobeCardRepositoryProvider = DoubleCheck.provider((Provider<ads.OobeCardRepository>) () -> new ads.OobeCardRepository(cortexAppProvider.get(), providesGsonProvider.get(), contentfulSourceProvider.get(), userPreferencesProvider.get(), remoteConfigSourceProvider.get()));
    // app.badge.DiscoverBadgeManager is separate from the com.daltanor.cortex DiscoverBadgeManager
    // built in initialize2; DiscoverRepository takes this one.
    this.discoverBadgeManagerProvider2 = DoubleCheck.provider((Provider<app.badge.DiscoverBadgeManager>) () -> new app.badge.DiscoverBadgeManager(networkMonitorProvider.get(), providesGsonProvider.get(), cortexUserManagerProvider2.get(), alertRepositoryProvider.get(), providesRemoteConfigSourceProvider.get()));
    // DiscoverViewModel's install check and monthly loot manager.
    this.installSecurityCheckerProvider = DoubleCheck.provider((Provider<achievement.InstallSecurityChecker>) () -> new achievement.InstallSecurityChecker(cortexAppProvider.get(), userRepositoryProvider.get(), providesGsonProvider.get(), remoteConfigSourceProvider.get(), contentfulSourceProvider.get(), networkMonitorProvider.get(), userPreferencesProvider.get(), analyticsManagerProvider.get()));
    // Monthly loot manager built by its factory from eight providers, including the server
    // environment and RewardRepository. DebugInfoViewModel, DiscoverViewModel and
    // MonthlyLootViewModel share it.
    this.monthlyLootManagerProvider = DoubleCheck.provider(achievement.ServerBundleFactory.create(cortexAppProvider, cortexUserManagerProvider2, analyticsManagerProvider, providesGsonProvider, remoteConfigSourceProvider, providesServerEnvironmentProvider, eventBusProvider, rewardRepositoryProvider));
    // MainActivity's injected fields: the landscape controller monitor and the tracker-service
    // launcher are singletons like the managers they sit over; the activity logger has no state.
    this.landscapeDeviceMonitorProvider = DoubleCheck.provider((Provider<ads.LandscapeDeviceMonitor>) () -> new ads.LandscapeDeviceMonitor(cortexAppProvider.get(), providesGsonProvider.get(), providesRemoteConfigSourceProvider.get()));
    // Building this launcher builds the campaign repository, which starts the campaign meta
    // subscription described above, and the ads SeldaRelManager.
    this.seldaRelServiceLauncherProvider = DoubleCheck.provider((Provider<ads.SeldaRelServiceLauncher>) () -> new ads.SeldaRelServiceLauncher(cortexAppProvider.get(), campaignRepositoryProvider.get(), cortexUserManagerProvider2.get(), seldaRelManagerProvider2.get()));
    this.razerActivityLoggerProvider = (Provider<ads.RazerActivityLogger>) () -> new ads.RazerActivityLogger();
    // Built by its factory after the block above, because create() keeps the provider fields it is
    // given, and the push, achievement, network and user providers it takes are
    // assigned there.
    this.pushMessageRepositoryProvider = DoubleCheck.provider(PushMessageRepository_Factory.create(cortexAppProvider, userPreferencesProvider, providesServerEnvironmentProvider, pushRepositoryProvider, achievementRepositoryProvider2, networkMonitorProvider, cortexUserManagerProvider2));
  }

  /**
   * Second wiring pass, run by the constructor after initialize. It assigns the badge managers,
   * the Razer Gold network chain, every view model provider, the view model map, ViewModelFactory,
   * GamingSessionManager, NotificationTray and frescoOkHttpClient. Fields passed into create()
   * here must come from initialize or from earlier lines of this method.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final ApplicationModule applicationModuleParam,
      final DatabaseModule databaseModuleParam, final NetworkModule networkModuleParam,
      final RecyclerViewModule recyclerViewModuleParam, final ServiceModule serviceModuleParam,
      final CortexApplication cortexAppParam) {
    // This line reads seldaRelManagerProvider, usageAccessManagerProvider and
    // alertModelProvider. All three are assigned in initialize, which runs first.
    this.seldaRelBadgeManagerProvider = DoubleCheck.provider(SeldaRelBadgeManager_Factory.create(appManagerProvider, cortexUserManagerProvider, networkManagerProvider, providesGsonProvider, usageAccessManagerProvider, seldaRelManagerProvider, alertModelProvider, providesRemoteConfigSourceProvider));
    // GameListBadgeManager reads the package app repository assigned near the end of initialize,
    // along with AlertModel and remote config.
    this.gameListBadgeManagerProvider = DoubleCheck.provider(GameListBadgeManager_Factory.create(cortexUserManagerProvider, networkManagerProvider, providesGsonProvider, packageAppRepositoryProvider, alertModelProvider, providesRemoteConfigSourceProvider));
    this.discoverBadgeManagerProvider = DoubleCheck.provider(DiscoverBadgeManager_Factory.create(networkManagerProvider, providesGsonProvider, cortexUserManagerProvider, alertModelProvider, providesRemoteConfigSourceProvider));
    this.vFXBadgeManagerProvider = DoubleCheck.provider(VFXBadgeManager_Factory.create(networkManagerProvider, cortexUserManagerProvider, cortexPreferencesProvider, alertModelProvider, providesGsonProvider, providesRemoteConfigSourceProvider));
    // TabBadgeManager aggregates six badge managers, all scoped, so the tab badges read the same
    // instances that screens such as LibraryFragment hold. The analyzer and cosmetic badge
    // managers are not part of it.
    this.tabBadgeManagerProvider = DoubleCheck.provider(TabBadgeManager_Factory.create(instantGamesBadgeManagerProvider, achievementBadgeManagerProvider, seldaRelBadgeManagerProvider, gameListBadgeManagerProvider, discoverBadgeManagerProvider, vFXBadgeManagerProvider, cortexUserManagerProvider, networkManagerProvider, providesGsonProvider, providesRemoteConfigSourceProvider));
    // ValmeVoManager uses the first UsageSessionManager with NetworkManager, CortexPreferences and
    // remote config.
    this.valmeVoManagerProvider = DoubleCheck.provider(ValmeVoManager_Factory.create(cortexAppProvider, usageSessionManagerProvider, networkManagerProvider, cortexPreferencesProvider, providesRemoteConfigSourceProvider));
    this.providesFyberMarketplaceEnvironmentProvider = ApplicationModule_ProvidesFyberMarketplaceEnvironmentFactory.create(applicationModuleParam, appEnvironmentProvider);
    this.fyberMarketplaceManagerProvider = DoubleCheck.provider(FyberMarketplaceManager_Factory.create(cortexAppProvider, providesGsonProvider, networkManagerProvider, analyzerManagerProvider, analyticsManagerProvider, cortexPreferencesProvider, providesFyberMarketplaceEnvironmentProvider, cortexUserManagerProvider, providesRemoteConfigSourceProvider));
    // Like the rewarded video provider, the module picks between the marketplace and Fairbid
    // managers using CortexPreferences, and DoubleCheck freezes that choice at first use.
    this.providesDisplayAdProvider = DoubleCheck.provider(ApplicationModule_ProvidesDisplayAdProviderFactory.create(applicationModuleParam, cortexPreferencesProvider, fyberMarketplaceManagerProvider, providesFyberFairbidManagerProvider));
    // BillingManager receives ten providers, among them WalletSource, ContentfulSource and
    // DatabaseHelper. MainViewModel, GoamaManager, DebugDialog and several view models share it.
    this.billingManagerProvider = DoubleCheck.provider(BillingManager_Factory.create(cortexAppProvider, cortexUserManagerProvider, walletSourceProvider, cortexPreferencesProvider, contentfulSourceProvider, databaseHelperProvider, providesGsonProvider, analyticsManagerProvider, networkManagerProvider, providesRemoteConfigSourceProvider));
    this.libraryRepositoryProvider = DoubleCheck.provider(LibraryRepository_Factory.create(cortexAppProvider, providesUsageStatsManagerProvider, cortexPreferencesProvider, packageAppModelProvider, publishedLayoutSourceProvider, oOBECardManagerProvider, gameListBadgeManagerProvider));
    // Unscoped MainViewModel factory with 29 providers. Each request through ViewModelFactory
    // calls get() on all 29; the scoped ones return existing instances, so only the view model
    // itself is new.
    this.mainViewModelProvider = MainViewModel_Factory.create(cortexAppProvider, mainRepositoryProvider, cortexUserManagerProvider, appManagerProvider, pushMessageRepositoryProvider, rewardManagerProvider, rewardsRepositoryProvider, analyzerManagerProvider, levelInfoRepositoryProvider, providesCosmeticRepositoryProvider, networkManagerProvider, cortexPreferencesProvider, analyticsManagerProvider, usageAccessManagerProvider, providesAchievementRepositoryProvider, walletRepositoryProvider, errorMessageManagerProvider, providesTapjoyManagerProvider, providesRewardedVideoProvider, packageAppRepositoryProvider, usageSessionManagerProvider, tabBadgeManagerProvider, instantGamesBadgeManagerProvider, valmeVoManagerProvider, providesDisplayAdProvider, billingManagerProvider, providesGsonProvider, libraryRepositoryProvider, providesRemoteConfigSourceProvider);
    // Unscoped: a new GoldEnvironment per get(). The scoped Razer Gold Retrofit (892) and
    // SilverCatalogSource (894) each receive one value on first build. The unscoped view models
    // that take it (903, 932, 939, 950) receive a fresh value each time one of them is created.
    this.providesRazerGoldEnvironmentProvider = ApplicationModule_ProvidesRazerGoldEnvironmentFactory.create(applicationModuleParam, appEnvironmentProvider);
    // The Razer Gold Retrofit takes the cache and all four interceptors rather than the shared
    // providesOkHttpClientProvider.
    this.providesRazerGoldRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvidesRazerGoldRetrofitFactory.create(networkModuleParam, providesGsonProvider, providesOkHttpCacheProvider, providesHttpLoggingInterceptorProvider, providesAcceptLanguageHeaderProvider, providesHeadersProvider, providesAppWideErrorInterceptorProvider, providesRazerGoldEnvironmentProvider));
    this.providesRazerGoldApiInterfaceProvider = DoubleCheck.provider(NetworkModule_ProvidesRazerGoldApiInterfaceFactory.create(networkModuleParam, providesRazerGoldRetrofitProvider));
    // SilverCatalogSource shares the Razer Gold API interface with the SilverCatalogCache lambda
    // in initialize.
    this.silverCatalogSourceProvider = DoubleCheck.provider(SilverCatalogSource_Factory.create(networkManagerProvider, providesRazerGoldEnvironmentProvider, providesRazerGoldApiInterfaceProvider));
    // DiscoverRepository draws on both sets of bindings: the ads user manager, campaign, package
    // store, app list, OOBE card, wallet and P2P repositories, but also the scoped display ad
    // provider and ContentfulSource. It is scoped, so DiscoverViewModel, DataProcessingViewModel
    // and TapjoyCurrencySaleViewModel share one.
    this.discoverRepositoryProvider = DoubleCheck.provider(DiscoverRepository_Factory.create(providesContextProvider, cortexAppProvider, providesGsonProvider, analyticsManagerProvider, cortexUserManagerProvider2, errorMessageMapperProvider, networkMonitorProvider, campaignRepositoryProvider, packageStoreProvider, appListRepositoryProvider, oobeCardRepositoryProvider, providesDisplayAdProvider, contentfulSourceProvider, walletRepositoryProvider2, tapjoyRewardedVideoManagerProvider, userPreferencesProvider, discoverBadgeManagerProvider2, eventBusProvider, remoteConfigSourceProvider, pendingInstallRepositoryProvider, p2pLogRepositoryProvider));
    // Unscoped. Each DiscoverViewModel gets the shared DiscoverRepository, InstallSecurityChecker,
    // GameAppSyncManager, SilverWalletManager and monthly loot manager.
    this.discoverViewModelProvider = DiscoverViewModel_Factory.create(cortexUserManagerProvider2, installSecurityCheckerProvider, discoverRepositoryProvider, gameAppSyncManagerProvider, silverWalletManagerProvider, eventBusProvider, monthlyLootManagerProvider, providesRemoteConfigSourceProvider, providesGsonProvider, analyticsManagerProvider, userPreferencesProvider, errorMessageMapperProvider);
    this.socialSharingSourceProvider = DoubleCheck.provider(SocialSharingSource_Factory.create(providesExternalApiInterfaceProvider, apiGraphQLProvider));
    // GameStatsRepository and SocialSharingRepository, on this line and the next, are unscoped, so
    // each LibraryViewModel gets new ones, both over the scoped SocialSharingSource.
    this.gameStatsRepositoryProvider = GameStatsRepository_Factory.create(cortexAppProvider, analyticsManagerProvider, cortexPreferencesProvider, usageAccessManagerProvider, analyzerManagerProvider, errorMessageManagerProvider, providesRemoteConfigSourceProvider, socialSharingSourceProvider, providesGsonProvider, appManagerProvider);
    this.socialSharingRepositoryProvider = SocialSharingRepository_Factory.create(cortexAppProvider, cortexUserManagerProvider, cortexPreferencesProvider, usageAccessManagerProvider, errorMessageManagerProvider, providesRemoteConfigSourceProvider, socialSharingSourceProvider, providesGsonProvider);
    this.libraryViewModelProvider = LibraryViewModel_Factory.create(analyticsManagerProvider, appManagerProvider, gameListBadgeManagerProvider, libraryRepositoryProvider, vFXBadgeManagerProvider, gameStatsRepositoryProvider, socialSharingRepositoryProvider, packageAppRepositoryProvider, eventModelProvider);
    this.appListViewModelProvider = AppListViewModel_Factory.create(analyticsManagerProvider, packageAppRepositoryProvider);
    // Unscoped wrapper over the scoped RemoteConfigSource. The silver catalog detail, GamerDna
    // host, daily loot bonus and gold wallet view models each get their own wrapper.
    this.remoteConfigRepositoryProvider = RemoteConfigRepository_Factory.create(providesRemoteConfigSourceProvider);
    this.silverCatalogDetailViewModelProvider = SilverCatalogDetailViewModel_Factory.create(rewardManagerProvider, providesGsonProvider, analyticsManagerProvider, walletRepositoryProvider, remoteConfigRepositoryProvider, providesRazerGoldEnvironmentProvider);
    this.eventDebugViewModelProvider = EventDebugViewModel_Factory.create(packageAppRepositoryProvider, eventModelProvider);
    this.profileViewModelProvider = ProfileViewModel_Factory.create(analyticsManagerProvider, cortexUserManagerProvider);
    // AnalyzerBadgeManager is scoped but only reached through GamerDnaAnalyzerViewModel, not
    // through TabBadgeManager.
    this.analyzerBadgeManagerProvider = DoubleCheck.provider(AnalyzerBadgeManager_Factory.create(networkManagerProvider, providesGsonProvider, cortexUserManagerProvider, alertModelProvider, providesRemoteConfigSourceProvider));
    this.gamerDnaAnalyzerViewModelProvider = GamerDnaAnalyzerViewModel_Factory.create(appManagerProvider, analyticsManagerProvider, analyzerManagerProvider, packageAppRepositoryProvider, eventModelProvider, cortexPreferencesProvider, oOBECardManagerProvider, errorMessageManagerProvider, analyzerBadgeManagerProvider);
    this.categoryDetailViewModelProvider = CategoryDetailViewModel_Factory.create(analyzerManagerProvider, publishedLayoutSourceProvider, eventModelProvider, usageAccessManagerProvider);
    this.analyzerWelcomeViewModelProvider = AnalyzerWelcomeViewModel_Factory.create(analyzerManagerProvider, usageAccessManagerProvider);
    this.libraryFilterViewModelProvider = LibraryFilterViewModel_Factory.create(libraryRepositoryProvider);
    this.posterViewModelProvider = PosterViewModel_Factory.create(packageAppRepositoryProvider);
    this.favoritesListViewModelProvider = FavoritesListViewModel_Factory.create(packageAppRepositoryProvider);
    // PermissionRequestViewModel gets the same UsageAccessManager, DND and settings controllers
    // and FPSIndicator that SeldaRelManager and SeldaRelViewModel hold, so permission changes act
    // on shared objects.
    this.permissionRequestViewModelProvider = PermissionRequestViewModel_Factory.create(cortexAppProvider, usageAccessManagerProvider, doNotDisturbControllerProvider, settingsControllerProvider, fPSIndicatorProvider);
    // Scoped permission repository from the application and analytics. The lambda on the next line
    // creates a new PermissionsDialogViewModel over it on each request.
    this.permissionRepositoryProvider = DoubleCheck.provider(achievement.UserFactory.create(cortexAppProvider, analyticsManagerProvider));
    this.permissionsDialogViewModelProvider = (Provider<PermissionsDialogViewModel>) () -> new PermissionsDialogViewModel(permissionRepositoryProvider.get(), cortexAppProvider.get());
    this.oOBENarrativeRepositoryProvider = DoubleCheck.provider(OOBENarrativeRepository_Factory.create(contentfulSourceProvider));
    // Same inputs as getOOBEViewModel, which builds the instance by direct construction instead of
    // through this factory.
    this.oOBEViewModelProvider = OOBEViewModel_Factory.create(analyticsManagerProvider, cortexPreferencesProvider, oOBENarrativeRepositoryProvider, errorMessageManagerProvider, cortexUserManagerProvider);
    this.vFXRepositoryProvider = DoubleCheck.provider(VFXRepository_Factory.create(contentfulSourceProvider));
    // SeldaRelViewModel takes fourteen providers, among them the first SeldaRelManager and its
    // badge manager, the Bluetooth, DND and settings controllers, FPSIndicator and VFXRepository,
    // all shared with the managers above.
    this.seldaRelViewModelProvider = SeldaRelViewModel_Factory.create(appManagerProvider, usageAccessManagerProvider, seldaRelManagerProvider, seldaRelBadgeManagerProvider, bluetoothControllerProvider, doNotDisturbControllerProvider, settingsControllerProvider, fPSIndicatorProvider, cortexPreferencesProvider, analyticsManagerProvider, vFXRepositoryProvider, walletRepositoryProvider, errorMessageManagerProvider, vFXBadgeManagerProvider);
    this.assetsRepositoryProvider = DoubleCheck.provider(AssetsRepository_Factory.create(contentfulSourceProvider));
    // DataProcessingViewModel receives cortexPreferencesProvider in two argument positions; both
    // get the same scoped CortexPreferences.
    this.dataProcessingViewModelProvider = DataProcessingViewModel_Factory.create(analyticsManagerProvider, cortexPreferencesProvider, assetsRepositoryProvider, packageAppRepositoryProvider, discoverRepositoryProvider, cortexUserManagerProvider, cortexPreferencesProvider);
    this.tapjoyCurrencySaleViewModelProvider = TapjoyCurrencySaleViewModel_Factory.create(discoverRepositoryProvider, cortexUserManagerProvider, errorMessageManagerProvider);
    this.debugInfoViewModelProvider = DebugInfoViewModel_Factory.create(appEnvironmentProvider, cortexUserManagerProvider, userSourceProvider, walletSourceProvider, monthlyLootManagerProvider, cortexPreferencesProvider, billingManagerProvider, usageSessionManagerProvider, simManagerProvider, adsIdentifierManagerProvider, networkManagerProvider, providesRemoteConfigSourceProvider);
    // Uses ads.UsageSessionManager, not the first UsageSessionManager that DebugInfoViewModel and
    // MainViewModel take.
    this.usageSessionsViewModelProvider = UsageSessionsViewModel_Factory.create(usageSessionManagerProvider2);
    // Creating a GameLauncherViewModel calls campaignRepositoryProvider.get(), so if it is the
    // first consumer it also starts the campaign meta forwarding.
    this.gameLauncherViewModelProvider = GameLauncherViewModel_Factory.create(cortexAppProvider, cortexUserManagerProvider, packageAppRepositoryProvider, campaignRepositoryProvider, advertisingIdProvider, cortexPreferencesProvider, analyticsManagerProvider, walletRepositoryProvider);
    this.remoteImageMetaRepositoryProvider = DoubleCheck.provider(RemoteImageMetaRepository_Factory.create(cortexPreferencesProvider, remoteSourceProvider));
    this.remoteImageMetaViewModelProvider = RemoteImageMetaViewModel_Factory.create(remoteImageMetaRepositoryProvider);
    // Built only from ads and achievement bindings plus analytics: the ads user manager,
    // UserPreferences, event bus, Razer account, cosmetic and user repositories and the error
    // mapper.
    this.guestConversionViewModelProvider = GuestConversionViewModel_Factory.create(cortexUserManagerProvider2, userPreferencesProvider, analyticsManagerProvider, eventBusProvider, razerAccountRepositoryProvider, cosmeticRepositoryProvider2, userRepositoryProvider, errorMessageMapperProvider);
    // AchieveViewModel mixes both sets: the module-built AchievementRepository and
    // PushMessageRepository alongside LevelInfoChecker, SilverWalletManager and the error mapper.
    this.achieveViewModelProvider = AchieveViewModel_Factory.create(cortexUserManagerProvider2, eventBusProvider, providesAchievementRepositoryProvider, levelInfoCheckerProvider, silverWalletManagerProvider, pushMessageRepositoryProvider, remoteConfigSourceProvider, userPreferencesProvider, analyticsManagerProvider, errorMessageMapperProvider, networkManagerProvider, providesGsonProvider);
    this.careerDetailViewModelProvider = CareerDetailViewModel_Factory.create(providesAchievementRepositoryProvider, pushMessageRepositoryProvider, remoteConfigSourceProvider, errorMessageMapperProvider, cortexUserManagerProvider2, networkMonitorProvider, providesGsonProvider);
    this.claimAchieveViewModelProvider = ClaimAchieveViewModel_Factory.create(providesAchievementRepositoryProvider, levelInfoCheckerProvider, analyticsManagerProvider, errorMessageMapperProvider);
    // Through the alias, this view model's rewarded video source is the Tapjoy manager that
    // MainActivity also holds.
    this.achievementBonusViewModelProvider = AchievementBonusViewModel_Factory.create(rewardedVideoSourceProvider2);
    this.gamerDnaHostViewModelProvider = GamerDnaHostViewModel_Factory.create(providesGsonProvider, analyzerManagerProvider, cortexUserManagerProvider, socialSharingSourceProvider, cortexPreferencesProvider, remoteConfigRepositoryProvider, errorMessageManagerProvider, cortexPreferencesProvider);
    this.gamerDnaWalletViewModelProvider = GamerDnaWalletViewModel_Factory.create(providesRazerGoldEnvironmentProvider, walletRepositoryProvider, cortexUserManagerProvider);
    // The com.daltanor.cortex RewardedVideoRepository, over DatabaseHelper and the module-chosen
    // rewarded video source. The GamerDna daily loot, bonus and cosmetic purchase view models use
    // it.
    this.rewardedVideoRepositoryProvider = DoubleCheck.provider(RewardedVideoRepository_Factory.create(databaseHelperProvider, providesRewardedVideoProvider));
    this.gamerDnaDailyLootViewModelProvider = GamerDnaDailyLootViewModel_Factory.create(cortexUserManagerProvider, rewardManagerProvider, rewardsRepositoryProvider, providesRewardedVideoProvider, rewardedVideoRepositoryProvider, errorMessageManagerProvider);
    this.gamerDnaProfileViewModelProvider = GamerDnaProfileViewModel_Factory.create(cortexUserManagerProvider, levelInfoRepositoryProvider, walletRepositoryProvider);
    this.cosmeticBadgeManagerProvider = DoubleCheck.provider(CosmeticBadgeManager_Factory.create(alertModelProvider, cortexUserManagerProvider, networkManagerProvider, providesGsonProvider, providesRemoteConfigSourceProvider));
    this.gamerDnaHomeViewModelProvider = GamerDnaHomeViewModel_Factory.create(cosmeticBadgeManagerProvider, cortexUserManagerProvider, levelInfoRepositoryProvider, providesCosmeticRepositoryProvider, rewardManagerProvider, pushMessageRepositoryProvider, errorMessageManagerProvider);
    this.settingsViewModelProvider = SettingsViewModel_Factory.create(providesRazerGoldEnvironmentProvider, cortexUserManagerProvider);
    this.tutorialsViewModelProvider = TutorialsViewModel_Factory.create(oOBECardManagerProvider);
    this.cosmeticPurchaseViewModelProvider = CosmeticPurchaseViewModel_Factory.create(providesCosmeticRepositoryProvider, rewardedVideoRepositoryProvider, analyticsManagerProvider, valmeVoManagerProvider, walletRepositoryProvider, providesRewardedVideoProvider, cortexUserManagerProvider, achievementSourceProvider, errorMessageManagerProvider);
    this.silverCatalogPurchaseViewModelProvider = SilverCatalogPurchaseViewModel_Factory.create(walletRepositoryProvider, cortexUserManagerProvider);
    this.gamerDnaDailyLootBonusViewModelProvider = GamerDnaDailyLootBonusViewModel_Factory.create(assetsRepositoryProvider, rewardedVideoRepositoryProvider, rewardsRepositoryProvider, errorMessageManagerProvider, providesGsonProvider, remoteConfigRepositoryProvider);
    // DailyLootBonusViewModel uses the achievement-side RewardedVideoRepository and a fresh
    // unscoped RemoteConfigRepository per instance.
    this.dailyLootBonusViewModelProvider = DailyLootBonusViewModel_Factory.create(rewardManagerProvider, rewardedVideoRepositoryProvider2, contentfulContentProvider, remoteConfigRepositoryProvider2, providesGsonProvider);
    this.valmeVoViewModelProvider = ValmeVoViewModel_Factory.create(providesReviewManagerProvider, userPreferencesProvider);
    // Unscoped repository over the scoped SilverCatalogSource; each SilverCatalogsViewModel gets
    // its own.
    this.silverCatalogRepositoryProvider = SilverCatalogRepository_Factory.create(silverCatalogSourceProvider);
    this.silverCatalogsViewModelProvider = SilverCatalogsViewModel_Factory.create(assetsRepositoryProvider, providesDisplayAdProvider, silverCatalogRepositoryProvider, errorMessageManagerProvider);
    this.billingViewModelProvider = BillingViewModel_Factory.create(billingManagerProvider, rewardManagerProvider, errorMessageManagerProvider);
    this.tournamentRedeemViewModelProvider = TournamentRedeemViewModel_Factory.create(walletRepositoryProvider, assetsRepositoryProvider);
    this.createGoldWalletViewModelProvider = CreateGoldWalletViewModel_Factory.create(remoteConfigRepositoryProvider, walletRepositoryProvider, providesGsonProvider, analyticsManagerProvider, errorMessageManagerProvider, providesRazerGoldEnvironmentProvider);
    this.providesGoamaEnvironmentProvider = ApplicationModule_ProvidesGoamaEnvironmentFactory.create(applicationModuleParam, appEnvironmentProvider);
    this.goamaSourceProvider = DoubleCheck.provider(GoamaSource_Factory.create(apiGraphQLProvider));
    // GoamaManager reads the unscoped Goama environment once, on its first build, with
    // ContentfulSource, GoamaSource, WalletSource and BillingManager.
    this.goamaManagerProvider = DoubleCheck.provider(GoamaManager_Factory.create(cortexAppProvider, providesGoamaEnvironmentProvider, contentfulSourceProvider, goamaSourceProvider, networkManagerProvider, cortexPreferencesProvider, providesGsonProvider, walletSourceProvider, billingManagerProvider, cortexUserManagerProvider, providesRemoteConfigSourceProvider));
    this.goamaViewModelProvider = GoamaViewModel_Factory.create(cortexAppProvider, networkManagerProvider, cortexUserManagerProvider, billingManagerProvider, walletRepositoryProvider, rewardManagerProvider, providesGsonProvider, fIAMManagerProvider, analyticsManagerProvider, errorMessageManagerProvider, goamaManagerProvider, cortexPreferencesProvider, userSourceProvider, providesRemoteConfigSourceProvider);
    this.instantGamesViewModelProvider = InstantGamesViewModel_Factory.create(cortexAppProvider, networkManagerProvider, cortexUserManagerProvider, fIAMManagerProvider, analyticsManagerProvider);
    this.leaderboardSourceProvider = DoubleCheck.provider(LeaderboardSource_Factory.create(apiGraphQLProvider));
    // Unscoped; each get() builds a new LeaderboardRepository over the scoped LeaderboardSource.
    this.leaderboardRepositoryProvider = LeaderboardRepository_Factory.create(leaderboardSourceProvider, errorMessageManagerProvider, cortexPreferencesProvider, contentfulSourceProvider);
    // LeaderboardViewModel takes the achievement-side repository built in initialize, not the one
    // on the previous line.
    this.leaderboardViewModelProvider = LeaderboardViewModel_Factory.create(cortexUserManagerProvider2, analyticsManagerProvider, leaderboardRepositoryProvider3);
    this.rewardedVideoViewModelProvider = RewardedVideoViewModel_Factory.create(cortexUserManagerProvider2, analyticsManagerProvider, cosmeticRepositoryProvider2, rewardedVideoRepositoryProvider2);
    this.welcomeGiftViewModelProvider = WelcomeGiftViewModel_Factory.create(cortexPreferencesProvider, usageSessionManagerProvider, providesCosmeticRepositoryProvider);
    this.selsaZaViewModelProvider = SelsaZaViewModel_Factory.create(cortexPreferencesProvider);
    this.silverTutorialViewModelProvider = SilverTutorialViewModel_Factory.create(cortexPreferencesProvider);
    // The tutorial view models on these lines each take only one preference store: analyzer, elite
    // rank and P2P tutorials read UserPreferences, the silver, daily loot and SelsaZa ones
    // CortexPreferences.
    this.analyzerTutorialViewModelProvider = AnalyzerTutorialViewModel_Factory.create(userPreferencesProvider);
    this.eliteRankTutorialViewModelProvider = EliteRankTutorialViewModel_Factory.create(userPreferencesProvider);
    this.dailyLootTutorialViewModelProvider = DailyLootTutorialViewModel_Factory.create(cortexPreferencesProvider);
    this.p2PGameTutorialViewModelProvider = P2PGameTutorialViewModel_Factory.create(userPreferencesProvider);
    this.envelopeDQCViewModelProvider = EnvelopeDQCViewModel_Factory.create(providesAchievementRepositoryProvider, userPreferencesProvider);
    this.flipDQCViewModelProvider = FlipDQCViewModel_Factory.create(userPreferencesProvider);
    this.inputDeviceViewModelProvider = InputDeviceViewModel_Factory.create(inputDeviceManagerProvider);
    this.verboseInfoViewModelProvider = VerboseInfoViewModel_Factory.create(cortexAppProvider, walletRepositoryProvider, providesRemoteConfigSourceProvider, networkManagerProvider, billingManagerProvider, cortexUserManagerProvider, cortexPreferencesProvider, providesServerEnvironmentProvider);
    this.avatarExporterViewModelProvider = AvatarExporterViewModel_Factory.create(cortexAppProvider, cortexUserManagerProvider, providesCosmeticRepositoryProvider, errorMessageManagerProvider);
    // One elite rank loader for the app, so its rank subjects are shared by every elite rank screen.
    this.eliteRankLoaderProvider = DoubleCheck.provider(EliteRankLoaderFactory.create(apiGraphQLProvider));
    // UserEliteRankLoader is scoped over UserSource, the shared elite rank loader and
    // CortexUserManager, so InventoryViewModel and EliteRankViewModel see the same rank state.
    this.userEliteRankLoaderProvider = DoubleCheck.provider(CareerFactory.create(userSourceProvider, eliteRankLoaderProvider, cortexUserManagerProvider));
    this.eliteRankViewModelProvider = EliteRankViewModel_Factory.create(levelInfoRepositoryProvider, userEliteRankLoaderProvider);
    this.inventoryViewModelProvider = InventoryViewModel_Factory.create(cortexPreferencesProvider, cosmeticBadgeManagerProvider, cortexUserManagerProvider, levelInfoRepositoryProvider, walletRepositoryProvider, providesCosmeticRepositoryProvider, rewardManagerProvider, pushMessageRepositoryProvider, errorMessageManagerProvider, userEliteRankLoaderProvider);
    // Builder for the class-to-provider map. Providers are only stored here; no view model is
    // created while the map is built.
    MapProviderFactory.Builder<Class<? extends ViewModel>, ViewModel> mapBuilder = MapProviderFactory.builder(56);
    // The raw (Provider) casts are needed because Java generics are invariant: a Provider of
    // MainViewModel is not a Provider of ViewModel. That is why initialize2 carries
    // @SuppressWarnings("unchecked"). Example: ViewModelFactory asked for DiscoverViewModel.class
    // finds discoverViewModelProvider, whose get() builds a new DiscoverViewModel from its twelve
    // providers.
    mapBuilder.put(MainViewModel.class, (Provider) mainViewModelProvider);
    mapBuilder.put(DiscoverViewModel.class, (Provider) discoverViewModelProvider);
    mapBuilder.put(LibraryViewModel.class, (Provider) libraryViewModelProvider);
    mapBuilder.put(AppListViewModel.class, (Provider) appListViewModelProvider);
    // Created inline with no dependencies. No field keeps this factory; the map entry is its only
    // reference.
    mapBuilder.put(SimpleWebViewModel.class, (Provider) SimpleWebViewModel_Factory.create());
    mapBuilder.put(SilverCatalogDetailViewModel.class, (Provider) silverCatalogDetailViewModelProvider);
    mapBuilder.put(EventDebugViewModel.class, (Provider) eventDebugViewModelProvider);
    mapBuilder.put(ProfileViewModel.class, (Provider) profileViewModelProvider);
    mapBuilder.put(GamerDnaAnalyzerViewModel.class, (Provider) gamerDnaAnalyzerViewModelProvider);
    mapBuilder.put(CategoryDetailViewModel.class, (Provider) categoryDetailViewModelProvider);
    mapBuilder.put(AnalyzerWelcomeViewModel.class, (Provider) analyzerWelcomeViewModelProvider);
    mapBuilder.put(LibraryFilterViewModel.class, (Provider) libraryFilterViewModelProvider);
    mapBuilder.put(PosterViewModel.class, (Provider) posterViewModelProvider);
    mapBuilder.put(FavoritesListViewModel.class, (Provider) favoritesListViewModelProvider);
    mapBuilder.put(PermissionRequestViewModel.class, (Provider) permissionRequestViewModelProvider);
    mapBuilder.put(PermissionsDialogViewModel.class, (Provider) permissionsDialogViewModelProvider);
    mapBuilder.put(OOBEViewModel.class, (Provider) oOBEViewModelProvider);
    mapBuilder.put(SeldaRelViewModel.class, (Provider) seldaRelViewModelProvider);
    mapBuilder.put(DataProcessingViewModel.class, (Provider) dataProcessingViewModelProvider);
    mapBuilder.put(TapjoyCurrencySaleViewModel.class, (Provider) tapjoyCurrencySaleViewModelProvider);
    mapBuilder.put(DebugInfoViewModel.class, (Provider) debugInfoViewModelProvider);
    mapBuilder.put(UsageSessionsViewModel.class, (Provider) usageSessionsViewModelProvider);
    mapBuilder.put(GameLauncherViewModel.class, (Provider) gameLauncherViewModelProvider);
    mapBuilder.put(RemoteImageMetaViewModel.class, (Provider) remoteImageMetaViewModelProvider);
    mapBuilder.put(GuestConversionViewModel.class, (Provider) guestConversionViewModelProvider);
    mapBuilder.put(AchieveViewModel.class, (Provider) achieveViewModelProvider);
    mapBuilder.put(CareerDetailViewModel.class, (Provider) careerDetailViewModelProvider);
    mapBuilder.put(ClaimAchieveViewModel.class, (Provider) claimAchieveViewModelProvider);
    mapBuilder.put(AchievementBonusViewModel.class, (Provider) achievementBonusViewModelProvider);
    mapBuilder.put(GamerDnaHostViewModel.class, (Provider) gamerDnaHostViewModelProvider);
    mapBuilder.put(GamerDnaWalletViewModel.class, (Provider) gamerDnaWalletViewModelProvider);
    mapBuilder.put(GamerDnaDailyLootViewModel.class, (Provider) gamerDnaDailyLootViewModelProvider);
    mapBuilder.put(GamerDnaProfileViewModel.class, (Provider) gamerDnaProfileViewModelProvider);
    mapBuilder.put(GamerDnaHomeViewModel.class, (Provider) gamerDnaHomeViewModelProvider);
    mapBuilder.put(InventoryViewModel.class, (Provider) inventoryViewModelProvider);
    mapBuilder.put(SettingsViewModel.class, (Provider) settingsViewModelProvider);
    // TransactionFragment's view model; unscoped like the others, over the shared wallet repository.
    mapBuilder.put(TransactionsViewModel.class, (Provider) TransactionsViewModel_Factory.create(providesRazerGoldEnvironmentProvider, errorMessageManagerProvider, walletRepositoryProvider));
    mapBuilder.put(TutorialsViewModel.class, (Provider) tutorialsViewModelProvider);
    mapBuilder.put(CosmeticPurchaseViewModel.class, (Provider) cosmeticPurchaseViewModelProvider);
    mapBuilder.put(SilverCatalogPurchaseViewModel.class, (Provider) silverCatalogPurchaseViewModelProvider);
    mapBuilder.put(GamerDnaDailyLootBonusViewModel.class, (Provider) gamerDnaDailyLootBonusViewModelProvider);
    mapBuilder.put(DailyLootBonusViewModel.class, (Provider) dailyLootBonusViewModelProvider);
    mapBuilder.put(ValmeVoViewModel.class, (Provider) valmeVoViewModelProvider);
    mapBuilder.put(SilverCatalogsViewModel.class, (Provider) silverCatalogsViewModelProvider);
    mapBuilder.put(BillingViewModel.class, (Provider) billingViewModelProvider);
    mapBuilder.put(TournamentRedeemViewModel.class, (Provider) tournamentRedeemViewModelProvider);
    mapBuilder.put(CreateGoldWalletViewModel.class, (Provider) createGoldWalletViewModelProvider);
    mapBuilder.put(GoamaViewModel.class, (Provider) goamaViewModelProvider);
    mapBuilder.put(InstantGamesViewModel.class, (Provider) instantGamesViewModelProvider);
    mapBuilder.put(LeaderboardViewModel.class, (Provider) leaderboardViewModelProvider);
    mapBuilder.put(RewardedVideoViewModel.class, (Provider) rewardedVideoViewModelProvider);
    mapBuilder.put(WelcomeGiftViewModel.class, (Provider) welcomeGiftViewModelProvider);
    mapBuilder.put(SelsaZaViewModel.class, (Provider) selsaZaViewModelProvider);
    mapBuilder.put(SilverTutorialViewModel.class, (Provider) silverTutorialViewModelProvider);
    mapBuilder.put(AnalyzerTutorialViewModel.class, (Provider) analyzerTutorialViewModelProvider);
    mapBuilder.put(EliteRankTutorialViewModel.class, (Provider) eliteRankTutorialViewModelProvider);
    mapBuilder.put(DailyLootTutorialViewModel.class, (Provider) dailyLootTutorialViewModelProvider);
    mapBuilder.put(P2PGameTutorialViewModel.class, (Provider) p2PGameTutorialViewModelProvider);
    // DiscoverTutorialFragment's view model.
    mapBuilder.put(AppInstallingTutorialViewModel.class, (Provider) AppInstallingTutorialViewModel_Factory.create(packageAppRepositoryProvider, userPreferencesProvider));
    mapBuilder.put(EnvelopeDQCViewModel.class, (Provider) envelopeDQCViewModelProvider);
    mapBuilder.put(FlipDQCViewModel.class, (Provider) flipDQCViewModelProvider);
    mapBuilder.put(InputDeviceViewModel.class, (Provider) inputDeviceViewModelProvider);
    mapBuilder.put(VerboseInfoViewModel.class, (Provider) verboseInfoViewModelProvider);
    mapBuilder.put(AvatarExporterViewModel.class, (Provider) avatarExporterViewModelProvider);
    mapBuilder.put(EliteRankViewModel.class, (Provider) eliteRankViewModelProvider);
    // RewardsViewModel goes through its own factory with the achievement leaderboard repository,
    // SilverCatalogCache, the error mapper and analytics.
    mapBuilder.put(com.daltanor.cortex.ui.rewards.RewardsViewModel.class, (Provider) com.daltanor.cortex.ui.rewards.RewardsViewModelFactory.create(leaderboardRepositoryProvider3, silverCatalogCacheProvider, errorMessageMapperProvider, analyticsManagerProvider));
    // MonthlyLootFragment, SaveStreakDialog and AchievementBonusDialog get theirs through ViewModelFactory too.
    mapBuilder.put(com.daltanor.cortex.ui.achieve.monthlyloot.MonthlyLootViewModel.class, (Provider) (Provider<com.daltanor.cortex.ui.achieve.monthlyloot.MonthlyLootViewModel>) () -> new com.daltanor.cortex.ui.achieve.monthlyloot.MonthlyLootViewModel(cortexAppProvider.get(), cortexUserManagerProvider2.get(), monthlyLootManagerProvider.get(), userPreferencesProvider.get(), analyticsManagerProvider.get(), errorMessageMapperProvider.get()));
    // Likewise unscoped; the save streak view model shares the achievement-side
    // RewardedVideoRepository with DailyLootBonusViewModel and RewardedVideoViewModel.
    mapBuilder.put(com.daltanor.cortex.ui.achieve.monthlyloot.MonthlyLootSaveStreakViewModel.class, (Provider) (Provider<com.daltanor.cortex.ui.achieve.monthlyloot.MonthlyLootSaveStreakViewModel>) () -> new com.daltanor.cortex.ui.achieve.monthlyloot.MonthlyLootSaveStreakViewModel(rewardedVideoRepositoryProvider2.get(), analyticsManagerProvider.get(), userPreferencesProvider.get()));
    // MultiRewardsCongratsViewModel gets the error mapper and the Tapjoy-backed rewarded video
    // source.
    mapBuilder.put(com.daltanor.cortex.ui.modulardialogs.MultiRewardsCongratsViewModel.class, (Provider) app.caltero.MultiRewardsCongratsViewModelFactory.create(errorMessageMapperProvider, rewardedVideoSourceProvider2));
    // The map provider is frozen here. An entry added to the builder after this line would never
    // reach ViewModelFactory.
    this.mapOfClassOfAndProviderOfViewModelProvider = mapBuilder.build();
    // Scoped ViewModelFactory over the frozen map, assigned after the map exists. Every injection
    // method reads this provider.
    this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // GamingSessionManager takes fourteen providers, including RewardsRepository,
    // UsageStatsManager, the UserSource placeholder, EventModel, PackageAppRepository and
    // DtLogSource.
    this.gamingSessionManagerProvider = DoubleCheck.provider(GamingSessionManager_Factory.create(cortexAppProvider, seldaRelManagerProvider, rewardManagerProvider, rewardsRepositoryProvider, usageAccessManagerProvider, providesUsageStatsManagerProvider, cortexUserManagerProvider, analyticsManagerProvider, networkManagerProvider, userSourceProvider, eventModelProvider, publishedLayoutSourceProvider, packageAppRepositoryProvider, dtLogSourceProvider));
    // NotificationTray over the application, PushMessageRepository and RemoteSource. MainActivity
    // and the notificationTray() accessor share it.
    this.notificationTrayProvider = DoubleCheck.provider(NotificationTray_Factory.create(cortexAppProvider, pushMessageRepositoryProvider, remoteSourceProvider));
    // This client gets only the shared cache and a logging interceptor; the headers,
    // accept-language and app-wide error interceptors of the other clients are not passed to it.
    this.providesFrescoOkHttpClientProvider = DoubleCheck.provider(NetworkModule_ProvidesFrescoOkHttpClientFactory.create(networkModuleParam, providesOkHttpCacheProvider, providesHttpLoggingInterceptorProvider));
  }

  /**
   * Fills the fragment's three fields when called. The view model itself is not injected; the
   * fragment receives only the factory that creates it on request.
   */
  @CanIgnoreReturnValue
  private AchieveFragment injectAchieveFragment(AchieveFragment instance) {
    AchieveFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    AchieveFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    AchieveFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Same three fields as AchieveFragment, all scoped, so this dialog and AchieveFragment share one
   * analytics manager, error manager and ViewModelFactory.
   */
  @CanIgnoreReturnValue
  private AchievementBonusDialog injectAchievementBonusDialog(AchievementBonusDialog instance) {
    AchievementBonusDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    AchievementBonusDialog_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    AchievementBonusDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The activity receives a layout manager created for it alone by getWrapGridLayoutManager, next
   * to the scoped analytics manager and ViewModelFactory.
   */
  @CanIgnoreReturnValue
  private AppListActivity injectAppListActivity(AppListActivity instance) {
    AppListActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    AppListActivity_MembersInjector.injectGridLayoutManager(instance, getWrapGridLayoutManager());
    AppListActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Sets the dialog's public fields directly; no MembersInjector class is involved.
   */
  @CanIgnoreReturnValue
  private BalanceTransferDialogFragment injectBalanceTransferDialogFragment(
      BalanceTransferDialogFragment instance) {
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.analytics = analyticsManagerProvider.get();
    return instance;
  }

  @CanIgnoreReturnValue
  private CareerDetailFragment injectCareerDetailFragment(CareerDetailFragment instance) {
    CareerDetailFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    CareerDetailFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * One of four screens that call getWrapGridLayoutManager, each getting its own instance.
   */
  @CanIgnoreReturnValue
  private CategoryDetailFragment injectCategoryDetailFragment(CategoryDetailFragment instance) {
    CategoryDetailFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    CategoryDetailFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    CategoryDetailFragment_MembersInjector.injectWrapGridLayoutManager(instance, getWrapGridLayoutManager());
    return instance;
  }

  /**
   * Only the factory is injected; the dialog gets analytics or error handling, if at all, from
   * elsewhere.
   */
  @CanIgnoreReturnValue
  private ClaimAchieveDialogFragment injectClaimAchieveDialogFragment(
      ClaimAchieveDialogFragment instance) {
    ClaimAchieveDialogFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The account activity gets UserPreferences, not CortexPreferences, through its preferences
   * setter.
   */
  @CanIgnoreReturnValue
  private CortexAccountActivity injectCortexAccountActivity(CortexAccountActivity instance) {
    CortexAccountActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    CortexAccountActivity_MembersInjector.injectPreferences(instance, userPreferencesProvider.get());
    return instance;
  }

  /**
   * The worker's setters receive objects from the ads, app.data and achievement bindings:
   * GameAppRepository through the game app setter, GameUsageRepository through the analyzer
   * setter, UserPreferences through the preferences setter, and GameAppSyncManager through the
   * mapper setter. FPSIndicator and analytics are the same instances the UI holds.
   */
  @CanIgnoreReturnValue
  private CortexBgWorker injectCortexBgWorker(CortexBgWorker instance) {
    CortexBgWorker_MembersInjector.injectGameAppModel(instance, gameAppRepositoryProvider.get());
    CortexBgWorker_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    CortexBgWorker_MembersInjector.injectAnalyzerManager(instance, gameUsageRepositoryProvider.get());
    CortexBgWorker_MembersInjector.injectFpsIndicator(instance, fPSIndicatorProvider.get());
    CortexBgWorker_MembersInjector.injectCortexPreferences(instance, userPreferencesProvider.get());
    CortexBgWorker_MembersInjector.injectGameAppsMapper(instance, gameAppSyncManagerProvider.get());
    return instance;
  }

  /**
   * Only the shared CortexDatabase is injected, so the content provider reads the same database
   * instance as every DAO in the graph.
   */
  @CanIgnoreReturnValue
  private CortexContentProvider injectCortexContentProvider(CortexContentProvider instance) {
    CortexContentProvider_MembersInjector.injectDatabase(instance, providesDatabaseProvider.get());
    return instance;
  }

  /**
   * The profile router setter receives the scoped UserPreferences.
   */
  @CanIgnoreReturnValue
  private CortexProfileNavActivity injectCortexProfileNavActivity(
      CortexProfileNavActivity instance) {
    CortexProfileNavActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    CortexProfileNavActivity_MembersInjector.injectProfileRouter(instance, userPreferencesProvider.get());
    CortexProfileNavActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The service receives GamingSessionManager, which holds the first SeldaRelManager, and through
   * its reward repository setter the ads SeldaRelManager. Its error setter gets the ads error
   * mapper and its pending install setter the PendingInstallRepository.
   */
  @CanIgnoreReturnValue
  private CortexTrackerService2 injectCortexTrackerService2(CortexTrackerService2 instance) {
    CortexTrackerService2_MembersInjector.injectGamingSessionManager(instance, gamingSessionManagerProvider.get());
    CortexTrackerService2_MembersInjector.injectRewardRepository(instance, seldaRelManagerProvider2.get());
    CortexTrackerService2_MembersInjector.injectErrorMessageManager(instance, errorMessageMapperProvider.get());
    CortexTrackerService2_MembersInjector.injectCortexPref(instance, userPreferencesProvider.get());
    CortexTrackerService2_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    CortexTrackerService2_MembersInjector.injectPendingInstallModel(instance, pendingInstallRepositoryProvider.get());
    CortexTrackerService2_MembersInjector.injectGson(instance, providesGsonProvider.get());
    return instance;
  }

  /**
   * Scoped error manager, analytics and view model factory; the claim dialog shares all three with
   * the rest of the UI.
   */
  @CanIgnoreReturnValue
  private CosmeticClaimDialog injectCosmeticClaimDialog(CosmeticClaimDialog instance) {
    CosmeticClaimDialog_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    CosmeticClaimDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    CosmeticClaimDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SelsaZaFragment injectSelsaZaFragment(SelsaZaFragment instance) {
    SelsaZaFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    SelsaZaFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CreateGoldWalletFragment injectCreateGoldWalletFragment(CreateGoldWalletFragment instance) {
    CreateGoldWalletFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    CreateGoldWalletFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    CreateGoldWalletFragment_MembersInjector.injectCortexUserManager(instance, cortexUserManagerProvider.get());
    return instance;
  }

  /**
   * The error setter here receives the ads.ErrorMessageMapper, unlike most older dialogs, which
   * get ErrorMessageManager.
   */
  @CanIgnoreReturnValue
  private DailyLootBonusDialog injectDailyLootBonusDialog(DailyLootBonusDialog instance) {
    DailyLootBonusDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    DailyLootBonusDialog_MembersInjector.injectErrorMessageManager(instance, errorMessageMapperProvider.get());
    DailyLootBonusDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * DebugDialog receives twelve scoped objects, among them both rewarded video paths (the chosen
   * source and TapjoyManager), the Fairbid manager, BillingManager and ContentfulSource. Injecting
   * it builds any of these not built yet.
   */
  @CanIgnoreReturnValue
  private DebugDialog injectDebugDialog(DebugDialog instance) {
    DebugDialog_MembersInjector.injectCortexPref(instance, cortexPreferencesProvider.get());
    DebugDialog_MembersInjector.injectMAppEnv(instance, appEnvironmentProvider.get());
    DebugDialog_MembersInjector.injectWalletSource(instance, walletSourceProvider.get());
    DebugDialog_MembersInjector.injectCortexUserManager(instance, cortexUserManagerProvider.get());
    DebugDialog_MembersInjector.injectRewardedVideoSource(instance, providesRewardedVideoProvider.get());
    DebugDialog_MembersInjector.injectCosmeticRepository(instance, providesCosmeticRepositoryProvider.get());
    DebugDialog_MembersInjector.injectTapjoyManager(instance, providesTapjoyManagerProvider.get());
    DebugDialog_MembersInjector.injectBillingManager(instance, billingManagerProvider.get());
    DebugDialog_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    DebugDialog_MembersInjector.injectFyberFairbidManager(instance, providesFyberFairbidManagerProvider.get());
    DebugDialog_MembersInjector.injectNetworkManager(instance, networkManagerProvider.get());
    DebugDialog_MembersInjector.injectContentfulSource(instance, contentfulSourceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private DebugInfoDialog injectDebugInfoDialog(DebugInfoDialog instance) {
    DebugInfoDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * DiscoverFragment takes NetworkManager and ErrorMessageManager directly; the data it shows
   * comes through DiscoverViewModel and the factory.
   */
  @CanIgnoreReturnValue
  private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
    DiscoverFragment_MembersInjector.injectNetworkManager(instance, networkManagerProvider.get());
    DiscoverFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    DiscoverFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    DiscoverFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EarnMoreSilverDialog injectEarnMoreSilverDialog(EarnMoreSilverDialog instance) {
    EarnMoreSilverDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EnvelopeDQCFragment injectEnvelopeDQCFragment(EnvelopeDQCFragment instance) {
    EnvelopeDQCFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    EnvelopeDQCFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    EnvelopeDQCFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private EventDebugActivity injectEventDebugActivity(EventDebugActivity instance) {
    EventDebugActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private FavoritesListActivity injectFavoritesListActivity(FavoritesListActivity instance) {
    FavoritesListActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    FavoritesListActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private FlipDQCFragment injectFlipDQCFragment(FlipDQCFragment instance) {
    FlipDQCFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    FlipDQCFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * GalleryListActivity's setters carry an m prefix but receive the same kinds of object as other
   * list screens: the factory, its own grid layout manager and analytics.
   */
  @CanIgnoreReturnValue
  private GalleryListActivity injectGalleryListActivity(GalleryListActivity instance) {
    GalleryListActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    GalleryListActivity_MembersInjector.injectMLayoutManager(instance, getWrapGridLayoutManager());
    GalleryListActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private GameFilterBottomDialog injectGameFilterBottomDialog(GameFilterBottomDialog instance) {
    GameFilterBottomDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private GamerDnaAnalyzerFragment injectGamerDnaAnalyzerFragment(
      GamerDnaAnalyzerFragment instance) {
    GamerDnaAnalyzerFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    GamerDnaAnalyzerFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private GamerDnaDailyLootBonusDialog injectGamerDnaDailyLootBonusDialog(
      GamerDnaDailyLootBonusDialog instance) {
    GamerDnaDailyLootBonusDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    GamerDnaDailyLootBonusDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private GamerDnaDailyLootFragment injectGamerDnaDailyLootFragment(
      GamerDnaDailyLootFragment instance) {
    GamerDnaDailyLootFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    GamerDnaDailyLootFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    GamerDnaDailyLootFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private GamerDnaHomeFragment injectGamerDnaHomeFragment(GamerDnaHomeFragment instance) {
    GamerDnaHomeFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    GamerDnaHomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private GamerDnaHostFragment injectGamerDnaHostFragment(GamerDnaHostFragment instance) {
    GamerDnaHostFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    GamerDnaHostFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private GamerDnaProfileFragment injectGamerDnaProfileFragment(GamerDnaProfileFragment instance) {
    GamerDnaProfileFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    GamerDnaProfileFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private GamerDnaWalletFragment injectGamerDnaWalletFragment(GamerDnaWalletFragment instance) {
    GamerDnaWalletFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    GamerDnaWalletFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SeldaRelFragment injectSeldaRelFragment(SeldaRelFragment instance) {
    SeldaRelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * GoamaFragment receives six scoped objects, including CortexPreferences and Gson, beyond the
   * view model factory.
   */
  @CanIgnoreReturnValue
  private GoamaFragment injectGoamaFragment(GoamaFragment instance) {
    GoamaFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    GoamaFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    GoamaFragment_MembersInjector.injectCortexUserManager(instance, cortexUserManagerProvider.get());
    GoamaFragment_MembersInjector.injectCortexPref(instance, cortexPreferencesProvider.get());
    GoamaFragment_MembersInjector.injectGson(instance, providesGsonProvider.get());
    GoamaFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private GoldWalletCreatedSuccessDialog injectGoldWalletCreatedSuccessDialog(
      GoldWalletCreatedSuccessDialog instance) {
    GoldWalletCreatedSuccessDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ValmeVoDialog injectValmeVoDialog(ValmeVoDialog instance) {
    ValmeVoDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    ValmeVoDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InstallReferrerReceiver injectInstallReferrerReceiver(InstallReferrerReceiver instance) {
    InstallReferrerReceiver_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InstantGamesFragment injectInstantGamesFragment(InstantGamesFragment instance) {
    InstantGamesFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InventoryFragment injectInventoryFragment(InventoryFragment instance) {
    InventoryFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    InventoryFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Two injector classes are used: the MembersInjector for the factory and
   * LeaderboardFieldInjector for analytics.
   */
  @CanIgnoreReturnValue
  private LeaderboardFragment injectLeaderboardFragment(LeaderboardFragment instance) {
    LeaderboardFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    com.daltanor.cortex.ui.leaderboard.LeaderboardFieldInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LevelUpFragment injectLevelUpFragment(LevelUpFragment instance) {
    LevelUpFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LibraryFilterFragment injectLibraryFilterFragment(LibraryFilterFragment instance) {
    LibraryFilterFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    LibraryFilterFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * LibraryFragment gets its own grid layout manager plus the scoped VFX badge manager and
   * CortexTrackerManager, which TabBadgeManager and MainActivity share.
   */
  @CanIgnoreReturnValue
  private LibraryFragment injectLibraryFragment(LibraryFragment instance) {
    LibraryFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    LibraryFragment_MembersInjector.injectLayoutManager(instance, getWrapGridLayoutManager());
    LibraryFragment_MembersInjector.injectVfxBadgeManager(instance, vFXBadgeManagerProvider.get());
    LibraryFragment_MembersInjector.injectCortexTrackerManager(instance, cortexTrackerManagerProvider.get());
    LibraryFragment_MembersInjector.injectPreferences(instance, cortexPreferencesProvider.get());
    LibraryFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LinkActivity injectLinkActivity(LinkActivity instance) {
    LinkActivity_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * MainActivity gets 27 values. Several scoped objects arrive twice under different setter names
   * (CortexUserManager, the Tapjoy rewarded video manager, LandscapeDeviceMonitor,
   * SeldaRelServiceLauncher), always as the same instance, while AppSettings is created new for
   * each call. Getting SeldaRelServiceLauncher here builds the campaign repository and starts its
   * meta forwarding.
   */
  @CanIgnoreReturnValue
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    MainActivity_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    MainActivity_MembersInjector.injectPreferences(instance, userPreferencesProvider.get());
    // AppSettings is not a binding of the graph; each injection wraps the shared UserPreferences
    // in a new one.
    MainActivity_MembersInjector.injectAppSettings(instance, new settings.AppSettings(userPreferencesProvider.get()));
    MainActivity_MembersInjector.injectNetworkManager(instance, networkManagerProvider.get());
    MainActivity_MembersInjector.injectInputDeviceManager(instance, inputDeviceManagerProvider.get());
    MainActivity_MembersInjector.injectFpsIndicator(instance, fPSIndicatorProvider.get());
    MainActivity_MembersInjector.injectUserManager(instance, cortexUserManagerProvider.get());
    MainActivity_MembersInjector.injectReviewManager(instance, providesReviewManagerProvider.get());
    MainActivity_MembersInjector.injectRewardManager(instance, rewardManagerProvider.get());
    MainActivity_MembersInjector.injectAppManager(instance, appManagerProvider.get());
    MainActivity_MembersInjector.injectFiamManager(instance, fIAMManagerProvider.get());
    MainActivity_MembersInjector.injectTapjoyManager(instance, providesTapjoyManagerProvider.get());
    MainActivity_MembersInjector.injectCortexTrackerManager(instance, cortexTrackerManagerProvider.get());
    MainActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    MainActivity_MembersInjector.injectNotifier(instance, notificationTrayProvider.get());
    MainActivity_MembersInjector.injectRewardedVideoManager(instance, tapjoyRewardedVideoManagerProvider.get());
    MainActivity_MembersInjector.injectDeviceMonitor(instance, landscapeDeviceMonitorProvider.get());
    MainActivity_MembersInjector.injectSeldaRelServiceLauncher(instance, seldaRelServiceLauncherProvider.get());
    MainActivity_MembersInjector.injectErrorMessageMapper(instance, errorMessageMapperProvider.get());
    MainActivity_MembersInjector.injectActivityFilter(instance, razerActivityLoggerProvider.get());
    MainActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    MainActivity_MembersInjector.injectGameLibrary(instance, cortexUserManagerProvider.get());
    MainActivity_MembersInjector.injectAnalytics(instance, seldaRelServiceLauncherProvider.get());
    MainActivity_MembersInjector.injectTapjoyRewardedVideoManager(instance, tapjoyRewardedVideoManagerProvider.get());
    MainActivity_MembersInjector.injectLandscapeDeviceMonitor(instance, landscapeDeviceMonitorProvider.get());
    MainActivity_MembersInjector.injectNetworkMonitor(instance, networkMonitorProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private NexplayLaunchConfirmDialog injectNexplayLaunchConfirmDialog(
      NexplayLaunchConfirmDialog instance) {
    NexplayLaunchConfirmDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OOBEAchievementFragment injectOOBEAchievementFragment(OOBEAchievementFragment instance) {
    OOBEAchievementFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    OOBEAchievementFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OOBEAnalyzerFragment injectOOBEAnalyzerFragment(OOBEAnalyzerFragment instance) {
    OOBEAnalyzerFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    OOBEAnalyzerFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Receives a view model, not a factory: a new OOBEViewModel from getOOBEViewModel on each
   * injection.
   */
  @CanIgnoreReturnValue
  private OOBEDiscoveryFragment injectOOBEDiscoveryFragment(OOBEDiscoveryFragment instance) {
    OOBEDiscoveryFragment_MembersInjector.injectViewModel(instance, getOOBEViewModel());
    OOBEDiscoveryFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OOBESeldaRelFragment injectOOBESeldaRelFragment(OOBESeldaRelFragment instance) {
    OOBESeldaRelFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    OOBESeldaRelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OOBEInstantGamesFragment injectOOBEInstantGamesFragment(OOBEInstantGamesFragment instance) {
    OOBEInstantGamesFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    OOBEInstantGamesFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OOBEP2PFragment injectOOBEP2PFragment(OOBEP2PFragment instance) {
    OOBEP2PFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    OOBEP2PFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The SilverOobeFragment parameter is filled through the OOBESilverFragment_MembersInjector
   * setters.
   */
  @CanIgnoreReturnValue
  private SilverOobeFragment injectOOBESilverFragment(SilverOobeFragment instance) {
    OOBESilverFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    OOBESilverFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OnboardingAndTosDialogFragment injectOnboardingAndTosDialogFragment(
      OnboardingAndTosDialogFragment instance) {
    OnboardingAndTosDialogFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    OnboardingAndTosDialogFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * Gets the shared PackageAppRepository; app.injection.PackageChangeReceiver receives the same
   * instance.
   */
  @CanIgnoreReturnValue
  private PackageEventReceiver injectPackageEventReceiver(PackageEventReceiver instance) {
    PackageEventReceiver_MembersInjector.injectPackageAppRepository(instance, packageAppRepositoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PermissionRequestFragment injectPermissionRequestFragment(
      PermissionRequestFragment instance) {
    PermissionRequestFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    PermissionRequestFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private PurchaseGoldDialog injectPurchaseGoldDialog(PurchaseGoldDialog instance) {
    PurchaseGoldDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    PurchaseGoldDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  /**
   * The push service gets the scoped PushMessageRepository, the same instance MainViewModel,
   * AchieveViewModel, NotificationTray and the GamerDna screens use.
   */
  @CanIgnoreReturnValue
  private PushNotificationService injectPushNotificationService(PushNotificationService instance) {
    PushNotificationService_MembersInjector.injectRepository(instance, pushMessageRepositoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private RulesDialog injectRulesDialog(RulesDialog instance) {
    RulesDialog_MembersInjector.injectMAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    SettingsFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  /**
   * Besides the factory, the purchase dialog holds CortexUserManager directly, as do the silver
   * catalog web view and catalogs screens below.
   */
  @CanIgnoreReturnValue
  private SilverCatalogPurchaseDialog injectSilverCatalogPurchaseDialog(
      SilverCatalogPurchaseDialog instance) {
    SilverCatalogPurchaseDialog_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    SilverCatalogPurchaseDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    SilverCatalogPurchaseDialog_MembersInjector.injectUserManager(instance, cortexUserManagerProvider.get());
    SilverCatalogPurchaseDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SilverCatalogWebViewFragment injectSilverCatalogWebViewFragment(
      SilverCatalogWebViewFragment instance) {
    SilverCatalogWebViewFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    SilverCatalogWebViewFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    SilverCatalogWebViewFragment_MembersInjector.injectCortexUserManager(instance, cortexUserManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SilverCatalogsFragment injectSilverCatalogsFragment(SilverCatalogsFragment instance) {
    SilverCatalogsFragment_MembersInjector.injectCortexUserManager(instance, cortexUserManagerProvider.get());
    SilverCatalogsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    SilverCatalogsFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SilverRedeemSuccessDialog injectSilverRedeemSuccessDialog(
      SilverRedeemSuccessDialog instance) {
    SilverRedeemSuccessDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    SilverRedeemSuccessDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SilverTutorialFragment injectSilverTutorialFragment(SilverTutorialFragment instance) {
    SilverTutorialFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    SilverTutorialFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SimpleWebViewFragment injectSimpleWebViewFragment(SimpleWebViewFragment instance) {
    SimpleWebViewFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    SimpleWebViewFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    SimpleWebViewFragment_MembersInjector.injectCortexUserManager(instance, cortexUserManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SocialSharingWelcomeFragment injectSocialSharingWelcomeFragment(
      SocialSharingWelcomeFragment instance) {
    SocialSharingWelcomeFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    SocialSharingWelcomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TapjoyCurrencySaleDialog injectTapjoyCurrencySaleDialog(
      TapjoyCurrencySaleDialog instance) {
    TapjoyCurrencySaleDialog_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    TapjoyCurrencySaleDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TournamentRedeemDialog injectTournamentRedeemDialog(TournamentRedeemDialog instance) {
    TournamentRedeemDialog_MembersInjector.injectUserManager(instance, cortexUserManagerProvider.get());
    TournamentRedeemDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TutorialsFragment injectTutorialsFragment(TutorialsFragment instance) {
    TutorialsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    TutorialsFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private UsageSessionsDialog injectUsageSessionsDialog(UsageSessionsDialog instance) {
    UsageSessionsDialog_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private WelcomeGiftFragment injectWelcomeGiftFragment(WelcomeGiftFragment instance) {
    WelcomeGiftFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    WelcomeGiftFragment_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    WelcomeGiftFragment_MembersInjector.injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    return instance;
  }

  /**
   * Returns the scoped AppEnvironment; repeated calls give the same object the environment
   * providers derive from.
   */
  @Override
  public AppEnvironment appEnvironment() {
    return appEnvironmentProvider.get();
  }

  @Override
  public CortexPreferences cortexPreferences() {
    return cortexPreferencesProvider.get();
  }

  /**
   * Returns the scoped client built from the shared cache and logging interceptor only.
   */
  @Override
  public OkHttpClient frescoOkHttpClient() {
    return providesFrescoOkHttpClientProvider.get();
  }

  @Override
  public NetworkManager networkManager() {
    return networkManagerProvider.get();
  }

  @Override
  public AnalyticsManager analyticsManager() {
    return analyticsManagerProvider.get();
  }

  /**
   * The first call builds GameAppSyncManager with its eleven dependencies; later calls, and
   * CortexBgWorker's injection, receive the same instance.
   */
  @Override
  public achievement.GameAppSyncManager gameAppSyncManager() {
    return gameAppSyncManagerProvider.get();
  }

  /**
   * Delegates to injectMainActivity, which fills all of the activity's fields.
   */
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public NotificationTray notificationTray() {
    return notificationTrayProvider.get();
  }

  /**
   * Private: Factory.create is the only way to build the component.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam,
      DatabaseModule databaseModuleParam, NetworkModule networkModuleParam,
      RecyclerViewModule recyclerViewModule, ServiceModule serviceModuleParam,
      CortexApplication cortexAppParam) {
    // Only this module is kept in a field. getWrapGridLayoutManager and getWrapLinearLayoutManager
    // still call it after construction. The other modules are used
    // only while wiring in initialize and initialize2 and are not kept.
    this.recyclerViewModule = recyclerViewModule;
    // initialize must run first: initialize2 passes fields assigned there (the user managers,
    // badge inputs, SeldaRelManager, the campaign and push repositories) into new factories, which
    // would otherwise capture null.
    initialize(applicationModuleParam, databaseModuleParam, networkModuleParam, recyclerViewModule, serviceModuleParam, cortexAppParam);
    initialize2(applicationModuleParam, databaseModuleParam, networkModuleParam, recyclerViewModule, serviceModuleParam, cortexAppParam);
  }

  @Override
  public void inject(AppListActivity activity) {
    injectAppListActivity(activity);
  }

  @Override
  public void inject(EventDebugActivity activity) {
    injectEventDebugActivity(activity);
  }

  @Override
  public void inject(CortexAccountActivity activity) {
    injectCortexAccountActivity(activity);
  }

  @Override
  public void inject(CortexProfileNavActivity activity) {
    injectCortexProfileNavActivity(activity);
  }

  @Override
  public void inject(LinkActivity activity) {
    injectLinkActivity(activity);
  }

  @Override
  public void inject(FavoritesListActivity activity) {
    injectFavoritesListActivity(activity);
  }

  @Override
  public void inject(GalleryListActivity activity) {
    injectGalleryListActivity(activity);
  }

  @Override
  public void inject(OnboardingAndTosDialogFragment onboardingAndTosDialogFragment) {
    injectOnboardingAndTosDialogFragment(onboardingAndTosDialogFragment);
  }

  @Override
  public void inject(DiscoverFragment discoverFragment) {
    injectDiscoverFragment(discoverFragment);
  }

  @Override
  public void inject(LibraryFragment libraryFragment) {
    injectLibraryFragment(libraryFragment);
  }

  @Override
  public void inject(SimpleWebViewFragment fragment) {
    injectSimpleWebViewFragment(fragment);
  }

  /**
   * RewardsFragment is filled through KeyInputOverride's static setters with the shared factory
   * and analytics manager.
   */
  @Override
  public void inject(RewardsFragment fragment) {
    com.daltanor.cortex.ui.rewards.KeyInputOverride.setViewModelFactory(fragment, viewModelFactoryProvider.get());
    com.daltanor.cortex.ui.rewards.KeyInputOverride.setAnalyticsManager(fragment, analyticsManagerProvider.get());
  }

  /**
   * Assigns the fragment's fields directly, the same three values the SilverCatalogWebViewFragment
   * receives.
   */
  @Override
  public void inject(SilverCatalogDetailFragment fragment) {
    fragment.viewModelFactory = viewModelFactoryProvider.get();
    fragment.errorMessageManager = errorMessageManagerProvider.get();
    fragment.cortexUserManager = cortexUserManagerProvider.get();
  }

  /**
   * MainOverlayFragment receives only the analytics manager, through
   * MainOverlayInjectors.injectSession.
   */
  @Override
  public void inject(MainOverlayFragment fragment) {
    app.zenledor.MainOverlayInjectors.injectSession(fragment, analyticsManagerProvider.get());
  }

  @Override
  public void inject(LevelUpDialog dialog) {
    app.caltero.LevelUpDialogInjector.injectViewModelFactory(dialog, viewModelFactoryProvider.get());
  }

  /**
   * The caltero AchievementBonusDialog receives the ads error mapper, where the com.daltanor
   * AchievementBonusDialog gets ErrorMessageManager.
   */
  @Override
  public void inject(app.caltero.AchievementBonusDialog dialog) {
    app.caltero.AchievementBonusDialogInjector.injectViewModelFactory(dialog, viewModelFactoryProvider.get());
    app.caltero.AchievementBonusDialogInjector.injectAnalyticsManager(dialog, analyticsManagerProvider.get());
    app.caltero.AchievementBonusDialogInjector.injectErrorMessageManager(dialog, errorMessageMapperProvider.get());
  }

  @Override
  public void inject(app.transaction.SettingsFragment fragment) {
    fragment.viewModelFactory = viewModelFactoryProvider.get();
    fragment.analyticsManager = analyticsManagerProvider.get();
  }

  @Override
  public void inject(AvatarExporterDialog dialog) {
    dialog.viewModelFactory = viewModelFactoryProvider.get();
  }

  @Override
  public void inject(ClaimAchievementDialog dialog) {
    dialog.viewModelFactory = viewModelFactoryProvider.get();
  }

  @Override
  public void inject(LaunchConfirmDialog dialog) {
    app.epoxy.tile.LaunchConfirmDialogInjector.injectAnalyticsManager(dialog, analyticsManagerProvider.get());
  }

  /**
   * Two direct field writes; the navigator field receives the scoped analytics manager.
   */
  @Override
  public void inject(MonthlyLootFragment fragment) {
    fragment.navigator = analyticsManagerProvider.get();
    fragment.viewModelFactory = viewModelFactoryProvider.get();
  }

  /**
   * SaveStreakDialog's error field gets the ads error mapper.
   */
  @Override
  public void inject(SaveStreakDialog dialog) {
    dialog.viewModelFactory = viewModelFactoryProvider.get();
    dialog.errorMessageManager = errorMessageMapperProvider.get();
  }

  @Override
  public void inject(EarnMoreSilverDialogFragment dialog) {
    app.rewards.HostFieldInjector.injectField(dialog, analyticsManagerProvider.get());
  }

  @Override
  public void inject(TransactionFragment fragment) {
    fragment.viewModelFactory = viewModelFactoryProvider.get();
    fragment.analyticsManager = analyticsManagerProvider.get();
  }

  @Override
  public void inject(P2PTutorialDialog dialog) {
    dialog.viewModelFactory = viewModelFactoryProvider.get();
    dialog.analyticsManager = analyticsManagerProvider.get();
  }

  @Override
  public void inject(SilverTutorialDialog dialog) {
    dialog.viewModelFactory = viewModelFactoryProvider.get();
    dialog.analyticsManager = analyticsManagerProvider.get();
  }

  @Override
  public void inject(TutorialDialogFragment dialog) {
    dialog.viewModelFactory = viewModelFactoryProvider.get();
    dialog.analyticsManager = analyticsManagerProvider.get();
  }

  @Override
  public void inject(DiscoverTutorialFragment fragment) {
    fragment.viewModelFactory = viewModelFactoryProvider.get();
    fragment.analyticsManager = analyticsManagerProvider.get();
  }

  /**
   * Gets an OOBEViewModel from the unscoped provider, so each injection creates a new instance
   * rather than one from ViewModelFactory.
   */
  @Override
  public void inject(OobeDiscoveryFragment fragment) {
    fragment.viewModel = oOBEViewModelProvider.get();
    fragment.analyticsManager = analyticsManagerProvider.get();
  }

  @Override
  public void inject(OobeSeldaRelFragment fragment) {
    fragment.viewModelFactory = viewModelFactoryProvider.get();
    fragment.analyticsManager = analyticsManagerProvider.get();
  }

  @Override
  public void inject(P2POobeFragment fragment) {
    fragment.viewModelFactory = viewModelFactoryProvider.get();
    fragment.analyticsManager = analyticsManagerProvider.get();
  }

  @Override
  public void inject(PermissionsDialogFragment dialog) {
    dialog.viewModelFactory = viewModelFactoryProvider.get();
    dialog.analyticsManager = analyticsManagerProvider.get();
  }

  @Override
  public void inject(EliteRankTutorialFragment fragment) {
    fragment.analyticsManager = analyticsManagerProvider.get();
    fragment.viewModelFactory = viewModelFactoryProvider.get();
  }

  /**
   * The appSettings field receives the analytics manager.
   */
  @Override
  public void inject(AnalyzerTutorialFragment fragment) {
    fragment.viewModelFactory = viewModelFactoryProvider.get();
    fragment.appSettings = analyticsManagerProvider.get();
  }

  /**
   * The tutorialManager field receives the analytics manager.
   */
  @Override
  public void inject(DailyLootTutorialFragment fragment) {
    fragment.tutorialManager = analyticsManagerProvider.get();
    fragment.viewModelFactory = viewModelFactoryProvider.get();
  }

  @Override
  public void inject(ValmeVoDialogFragment dialog) {
    dialog.analyticsManager = analyticsManagerProvider.get();
    dialog.viewModelFactory = viewModelFactoryProvider.get();
  }

  /**
   * CigFragment gets only the view model factory, through ViewFieldInjector.
   */
  @Override
  public void inject(CigFragment fragment) {
    app.rewards.ViewFieldInjector.injectField(fragment, viewModelFactoryProvider.get());
  }

  @Override
  public void inject(SilverCatalogWebViewFragment fragment) {
    injectSilverCatalogWebViewFragment(fragment);
  }

  @Override
  public void inject(RulesDialog dialog) {
    injectRulesDialog(dialog);
  }

  @Override
  public void inject(DebugDialog dialog) {
    injectDebugDialog(dialog);
  }

  @Override
  public void inject(GamerDnaAnalyzerFragment fragment) {
    injectGamerDnaAnalyzerFragment(fragment);
  }

  @Override
  public void inject(PermissionRequestFragment fragment) {
    injectPermissionRequestFragment(fragment);
  }

  @Override
  public void inject(SocialSharingWelcomeFragment fragment) {
    injectSocialSharingWelcomeFragment(fragment);
  }

  @Override
  public void inject(SilverOobeFragment fragment) {
    injectOOBESilverFragment(fragment);
  }

  @Override
  public void inject(OOBEP2PFragment fragment) {
    injectOOBEP2PFragment(fragment);
  }

  @Override
  public void inject(OOBEAnalyzerFragment fragment) {
    injectOOBEAnalyzerFragment(fragment);
  }

  @Override
  public void inject(OOBEDiscoveryFragment fragment) {
    injectOOBEDiscoveryFragment(fragment);
  }

  @Override
  public void inject(CategoryDetailFragment fragment) {
    injectCategoryDetailFragment(fragment);
  }

  @Override
  public void inject(LibraryFilterFragment fragment) {
    injectLibraryFilterFragment(fragment);
  }

  /**
   * EliteRankPageFragment receives only the factory; EliteRankViewModel from the map brings the
   * shared UserEliteRankLoader.
   */
  @Override
  public void inject(EliteRankPageFragment fragment) {
    fragment.viewModelFactory = viewModelFactoryProvider.get();
  }

  /**
   * Direct field writes with the same three values as SilverCatalogWebViewFragment and
   * SimpleWebViewFragment.
   */
  @Override
  public void inject(WebViewFragment fragment) {
    fragment.viewModelFactory = viewModelFactoryProvider.get();
    fragment.errorMessageManager = errorMessageManagerProvider.get();
    fragment.cortexUserManager = cortexUserManagerProvider.get();
  }

  @Override
  public void inject(TapjoyCurrencySaleDialog dialog) {
    injectTapjoyCurrencySaleDialog(dialog);
  }

  @Override
  public void inject(SeldaRelFragment fragment) {
    injectSeldaRelFragment(fragment);
  }

  @Override
  public void inject(OOBESeldaRelFragment fragment) {
    injectOOBESeldaRelFragment(fragment);
  }

  @Override
  public void inject(CortexBgWorker worker) {
    injectCortexBgWorker(worker);
  }

  @Override
  public void inject(CortexTrackerService2 service) {
    injectCortexTrackerService2(service);
  }

  @Override
  public void inject(PushNotificationService service) {
    injectPushNotificationService(service);
  }

  @Override
  public void inject(InstallReferrerReceiver receiver) {
    injectInstallReferrerReceiver(receiver);
  }

  @Override
  public void inject(CortexContentProvider provider) {
    injectCortexContentProvider(provider);
  }

  @Override
  public void inject(PackageEventReceiver receiver) {
    injectPackageEventReceiver(receiver);
  }

  /**
   * PackageChangeReceiver gets the same PackageAppRepository as PackageEventReceiver, through
   * FieldInjector.
   */
  @Override
  public void inject(app.injection.PackageChangeReceiver receiver) {
    app.injection.FieldInjector.injectPackageAppRepository(receiver, packageAppRepositoryProvider.get());
  }

  @Override
  public void inject(DebugInfoDialog dialog) {
    injectDebugInfoDialog(dialog);
  }

  @Override
  public void inject(UsageSessionsDialog dialog) {
    injectUsageSessionsDialog(dialog);
  }

  /**
   * UsageSessionsFragment receives the factory, whose map builds UsageSessionsViewModel over
   * ads.UsageSessionManager.
   */
  @Override
  public void inject(app.debug.UsageSessionsFragment fragment) {
    app.debug.DebugSettingsInjector.injectViewModelFactory(fragment, viewModelFactoryProvider.get());
  }

  @Override
  public void inject(BalanceTransferDialogFragment fragment) {
    injectBalanceTransferDialogFragment(fragment);
  }

  @Override
  public void inject(AchieveFragment fragment) {
    injectAchieveFragment(fragment);
  }

  @Override
  public void inject(CareerDetailFragment fragment) {
    injectCareerDetailFragment(fragment);
  }

  @Override
  public void inject(GamerDnaHostFragment fragment) {
    injectGamerDnaHostFragment(fragment);
  }

  @Override
  public void inject(GamerDnaProfileFragment fragment) {
    injectGamerDnaProfileFragment(fragment);
  }

  @Override
  public void inject(GamerDnaWalletFragment fragment) {
    injectGamerDnaWalletFragment(fragment);
  }

  @Override
  public void inject(GamerDnaDailyLootFragment fragment) {
    injectGamerDnaDailyLootFragment(fragment);
  }

  @Override
  public void inject(GamerDnaHomeFragment fragment) {
    injectGamerDnaHomeFragment(fragment);
  }

  @Override
  public void inject(InventoryFragment fragment) {
    injectInventoryFragment(fragment);
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  @Override
  public void inject(TutorialsFragment fragment) {
    injectTutorialsFragment(fragment);
  }

  @Override
  public void inject(ClaimAchieveDialogFragment fragment) {
    injectClaimAchieveDialogFragment(fragment);
  }

  @Override
  public void inject(LevelUpFragment fragment) {
    injectLevelUpFragment(fragment);
  }

  @Override
  public void inject(AchievementBonusDialog dialog) {
    injectAchievementBonusDialog(dialog);
  }

  @Override
  public void inject(OOBEAchievementFragment fragment) {
    injectOOBEAchievementFragment(fragment);
  }

  @Override
  public void inject(CosmeticClaimDialog dialog) {
    injectCosmeticClaimDialog(dialog);
  }

  @Override
  public void inject(GamerDnaDailyLootBonusDialog dialog) {
    injectGamerDnaDailyLootBonusDialog(dialog);
  }

  @Override
  public void inject(DailyLootBonusDialog dialog) {
    injectDailyLootBonusDialog(dialog);
  }

  @Override
  public void inject(ValmeVoDialog dialog) {
    injectValmeVoDialog(dialog);
  }

  @Override
  public void inject(SilverCatalogsFragment fragment) {
    injectSilverCatalogsFragment(fragment);
  }

  @Override
  public void inject(SilverRedeemSuccessDialog dialog) {
    injectSilverRedeemSuccessDialog(dialog);
  }

  @Override
  public void inject(SilverCatalogPurchaseDialog dialog) {
    injectSilverCatalogPurchaseDialog(dialog);
  }

  @Override
  public void inject(NexplayLaunchConfirmDialog dialog) {
    injectNexplayLaunchConfirmDialog(dialog);
  }

  @Override
  public void inject(GoamaFragment fragment) {
    injectGoamaFragment(fragment);
  }

  @Override
  public void inject(InstantGamesFragment fragment) {
    injectInstantGamesFragment(fragment);
  }

  @Override
  public void inject(TournamentRedeemDialog dialog) {
    injectTournamentRedeemDialog(dialog);
  }

  @Override
  public void inject(CreateGoldWalletFragment fragment) {
    injectCreateGoldWalletFragment(fragment);
  }

  @Override
  public void inject(GoldWalletCreatedSuccessDialog dialog) {
    injectGoldWalletCreatedSuccessDialog(dialog);
  }

  @Override
  public void inject(PurchaseGoldDialog dialog) {
    injectPurchaseGoldDialog(dialog);
  }

  @Override
  public void inject(EarnMoreSilverDialog dialog) {
    injectEarnMoreSilverDialog(dialog);
  }

  @Override
  public void inject(OOBEInstantGamesFragment fragment) {
    injectOOBEInstantGamesFragment(fragment);
  }

  @Override
  public void inject(LeaderboardFragment fragment) {
    injectLeaderboardFragment(fragment);
  }

  @Override
  public void inject(GameFilterBottomDialog dialog) {
    injectGameFilterBottomDialog(dialog);
  }

  @Override
  public void inject(WelcomeGiftFragment fragment) {
    injectWelcomeGiftFragment(fragment);
  }

  @Override
  public void inject(SelsaZaFragment fragment) {
    injectSelsaZaFragment(fragment);
  }

  @Override
  public void inject(SilverTutorialFragment fragment) {
    injectSilverTutorialFragment(fragment);
  }

  @Override
  public void inject(FlipDQCFragment fragment) {
    injectFlipDQCFragment(fragment);
  }

  @Override
  public void inject(EnvelopeDQCFragment fragment) {
    injectEnvelopeDQCFragment(fragment);
  }

  /**
   * Empty body: the fragment receives nothing from this graph. The method exists because
   * ApplicationComponent declares it, so calling it is harmless.
   */
  @Override
  public void inject(GamerDnaHeartFragment fragment) {
  }

  /**
   * Empty as well; PromptedLoginDialog gets no fields from this component.
   */
  @Override
  public void inject(PromptedLoginDialog dialog) {
  }

  /**
   * No fields are set for FavoritesRemoveDialog.
   */
  @Override
  public void inject(FavoritesRemoveDialog dialog) {
  }

  /**
   * OOBEActivity is accepted but left untouched.
   */
  @Override
  public void inject(OOBEActivity activity) {
  }

  /**
   * Empty; the opt-in dialog reads nothing from this graph.
   */
  @Override
  public void inject(TapjoyOptInDialog fyberOptInDialog) {
  }

  /**
   * CortexWebViewActivity receives no fields; SimpleWebViewActivity below is handled the same way.
   */
  @Override
  public void inject(CortexWebViewActivity activity) {
  }

  @Override
  public void inject(SimpleWebViewActivity activity) {
  }

  /**
   * Builds the component from the application alone. All five modules are created here with
   * no-argument constructors, so no module state can be supplied from outside.
   */
  private static final class Factory implements ApplicationComponent.Factory {
    @Override
    public ApplicationComponent create(CortexApplication application) {
      // A null application throws NullPointerException here, before any wiring runs.
      Preconditions.checkNotNull(application);
      // Each call creates a new component, and with it a new set of scoped singletons.
      return new DaggerApplicationComponent(new ApplicationModule(), new DatabaseModule(), new NetworkModule(), new RecyclerViewModule(), new ServiceModule(), application);
    }
  }
}
