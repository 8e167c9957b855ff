/*
 * Builds MainViewModel instances for dagger from twenty-nine providers, one for each constructor
 * argument. create passes the providers to the constructor, which stores them without calling any.
 * get then calls every provider once and hands the values to newInstance, which runs the
 * MainViewModel constructor. Because newInstance takes plain values, code that already holds the
 * dependencies can build the view model without any provider.
 */
package com.daltanor.cortex.ui.main;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.AnalyzerManager;
import com.daltanor.cortex.managers.AppManager;
import com.daltanor.cortex.managers.BillingManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.DisplayAdSource;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.ValmeVoManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.RewardedVideoSource;
import com.daltanor.cortex.managers.TapjoyManager;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.managers.UsageSessionManager;
import com.daltanor.cortex.managers.badge.InstantGamesBadgeManager;
import com.daltanor.cortex.managers.badge.TabBadgeManager;
import com.daltanor.cortex.repositories.AchievementRepository;
import com.daltanor.cortex.repositories.CosmeticRepository;
import com.daltanor.cortex.repositories.LevelInfoRepository;
import com.daltanor.cortex.repositories.LibraryRepository;
import com.daltanor.cortex.repositories.MainRepository;
import com.daltanor.cortex.repositories.PackageAppRepository;
import com.daltanor.cortex.repositories.PushMessageRepository;
import com.daltanor.cortex.repositories.RewardsRepository;
import com.daltanor.cortex.repositories.WalletRepository;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * As a dagger Factory it is itself a Provider of MainViewModel, so other generated code can use it
 * wherever a Provider<MainViewModel> is expected.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
    /**
     * The fields hold providers, not values. None is called until get, so building this factory
     * creates none of the twenty-nine dependencies.
     */
    private final Provider<CortexApplication> appProvider;

    private final Provider<MainRepository> mainRepositoryProvider;

    private final Provider<CortexUserManager> userManagerProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<PushMessageRepository> pushMessageRepositoryProvider;

    private final Provider<RewardManager> rewardManagerProvider;

    private final Provider<RewardsRepository> rewardsRepositoryProvider;

    private final Provider<AnalyzerManager> analyzerManagerProvider;

    private final Provider<LevelInfoRepository> levelInfoRepositoryProvider;

    private final Provider<CosmeticRepository> cosmeticRepositoryProvider;

    private final Provider<NetworkManager> networkManagerProvider;

    private final Provider<CortexPreferences> cortexPrefProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<UsageAccessManager> usageAccessManagerProvider;

    private final Provider<AchievementRepository> achievementRepositoryProvider;

    private final Provider<WalletRepository> walletRepositoryProvider;

    private final Provider<ErrorMessageManager> errorMessageManagerProvider;

    private final Provider<TapjoyManager> tapjoyManagerProvider;

    private final Provider<RewardedVideoSource> rewardedVideoSourceProvider;

    private final Provider<PackageAppRepository> packageAppRepositoryProvider;

    private final Provider<UsageSessionManager> usageSessionManagerProvider;

    private final Provider<TabBadgeManager> tabBadgeManagerProvider;

    private final Provider<InstantGamesBadgeManager> instantGamesBadgeManagerProvider;

    private final Provider<ValmeVoManager> valmeVoManagerProvider;

    private final Provider<DisplayAdSource> displayAdSourceProvider;

    private final Provider<BillingManager> billingManagerProvider;

    /**
     * Gson arrives like any other dependency rather than being created here, so the view model
     * uses whatever Gson configuration the binding supplies.
     */
    private final Provider<Gson> gsonProvider;

    private final Provider<LibraryRepository> libraryRepositoryProvider;

    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public MainViewModel_Factory(Provider<CortexApplication> appProvider, Provider<MainRepository> mainRepositoryProvider,
            Provider<CortexUserManager> userManagerProvider, Provider<AppManager> appManagerProvider,
            Provider<PushMessageRepository> pushMessageRepositoryProvider,
            Provider<RewardManager> rewardManagerProvider, Provider<RewardsRepository> rewardsRepositoryProvider,
            Provider<AnalyzerManager> analyzerManagerProvider,
            Provider<LevelInfoRepository> levelInfoRepositoryProvider,
            Provider<CosmeticRepository> cosmeticRepositoryProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<CortexPreferences> cortexPrefProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<UsageAccessManager> usageAccessManagerProvider,
            Provider<AchievementRepository> achievementRepositoryProvider,
            Provider<WalletRepository> walletRepositoryProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider,
            Provider<TapjoyManager> tapjoyManagerProvider,
            Provider<RewardedVideoSource> rewardedVideoSourceProvider,
            Provider<PackageAppRepository> packageAppRepositoryProvider,
            Provider<UsageSessionManager> usageSessionManagerProvider,
            Provider<TabBadgeManager> tabBadgeManagerProvider,
            Provider<InstantGamesBadgeManager> instantGamesBadgeManagerProvider,
            Provider<ValmeVoManager> valmeVoManagerProvider,
            Provider<DisplayAdSource> displayAdSourceProvider,
            Provider<BillingManager> billingManagerProvider, Provider<Gson> gsonProvider,
            Provider<LibraryRepository> libraryRepositoryProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // The providers are kept exactly as passed, without null checks. A null provider shows up
        // as a NullPointerException on the first get call, not here.
        this.appProvider = appProvider;
        this.mainRepositoryProvider = mainRepositoryProvider;
        this.userManagerProvider = userManagerProvider;
        this.appManagerProvider = appManagerProvider;
        this.pushMessageRepositoryProvider = pushMessageRepositoryProvider;
        this.rewardManagerProvider = rewardManagerProvider;
        this.rewardsRepositoryProvider = rewardsRepositoryProvider;
        this.analyzerManagerProvider = analyzerManagerProvider;
        this.levelInfoRepositoryProvider = levelInfoRepositoryProvider;
        this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.usageAccessManagerProvider = usageAccessManagerProvider;
        this.achievementRepositoryProvider = achievementRepositoryProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.tapjoyManagerProvider = tapjoyManagerProvider;
        this.rewardedVideoSourceProvider = rewardedVideoSourceProvider;
        this.packageAppRepositoryProvider = packageAppRepositoryProvider;
        this.usageSessionManagerProvider = usageSessionManagerProvider;
        this.tabBadgeManagerProvider = tabBadgeManagerProvider;
        this.instantGamesBadgeManagerProvider = instantGamesBadgeManagerProvider;
        this.valmeVoManagerProvider = valmeVoManagerProvider;
        this.displayAdSourceProvider = displayAdSourceProvider;
        this.billingManagerProvider = billingManagerProvider;
        this.gsonProvider = gsonProvider;
        this.libraryRepositoryProvider = libraryRepositoryProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    /**
     * Static entry point that forwards its parameters by position. The twenty-nine provider types
     * are all distinct, so a swapped pair in this call fails to compile instead of wiring a
     * provider to the wrong field.
     */
    public static com.daltanor.cortex.ui.main.MainViewModel_Factory create(
            Provider<CortexApplication> app, Provider<MainRepository> mainRepository,
            Provider<CortexUserManager> userManager, Provider<AppManager> appManager,
            Provider<PushMessageRepository> pushMessageRepository, Provider<RewardManager> rewardManager,
            Provider<RewardsRepository> rewardsRepository, Provider<AnalyzerManager> analyzerManager,
            Provider<LevelInfoRepository> levelInfoRepository,
            Provider<CosmeticRepository> cosmeticRepository, Provider<NetworkManager> networkManager,
            Provider<CortexPreferences> cortexPref, Provider<AnalyticsManager> analyticsManager,
            Provider<UsageAccessManager> usageAccessManager,
            Provider<AchievementRepository> achievementRepository,
            Provider<WalletRepository> walletRepository,
            Provider<ErrorMessageManager> errorMessageManager, Provider<TapjoyManager> tapjoyManager,
            Provider<RewardedVideoSource> rewardedVideoSource,
            Provider<PackageAppRepository> packageAppRepository,
            Provider<UsageSessionManager> usageSessionManager, Provider<TabBadgeManager> tabBadgeManager,
            Provider<InstantGamesBadgeManager> instantGamesBadgeManager,
            Provider<ValmeVoManager> valmeVoManager,
            Provider<DisplayAdSource> displayAdSource, Provider<BillingManager> billingManager,
            Provider<Gson> gson, Provider<LibraryRepository> libraryRepository,
            Provider<RemoteConfigSource> remoteConfigSource) {
        return new com.daltanor.cortex.ui.main.MainViewModel_Factory(app, mainRepository, userManager,
                appManager, pushMessageRepository, rewardManager, rewardsRepository,
                analyzerManager, levelInfoRepository, cosmeticRepository, networkManager,
                cortexPref, analyticsManager, usageAccessManager, achievementRepository,
                walletRepository, errorMessageManager, tapjoyManager, rewardedVideoSource,
                packageAppRepository, usageSessionManager, tabBadgeManager,
                instantGamesBadgeManager, valmeVoManager, displayAdSource, billingManager,
                gson, libraryRepository, remoteConfigSource);
    }

    /**
     * Runs the MainViewModel constructor with the values in the order of this signature. It holds
     * no state and fetches nothing, so each call yields a separate view model that shares whatever
     * objects the caller passed in.
     */
    public static MainViewModel newInstance(CortexApplication app, MainRepository mainRepository,
            CortexUserManager userManager, AppManager appManager,
            PushMessageRepository pushMessageRepository, RewardManager rewardManager,
            RewardsRepository rewardsRepository, AnalyzerManager analyzerManager,
            LevelInfoRepository levelInfoRepository, CosmeticRepository cosmeticRepository,
            NetworkManager networkManager, CortexPreferences cortexPref,
            AnalyticsManager analyticsManager, UsageAccessManager usageAccessManager,
            AchievementRepository achievementRepository, WalletRepository walletRepository,
            ErrorMessageManager errorMessageManager, TapjoyManager tapjoyManager,
            RewardedVideoSource rewardedVideoSource, PackageAppRepository packageAppRepository,
            UsageSessionManager usageSessionManager, TabBadgeManager tabBadgeManager,
            InstantGamesBadgeManager instantGamesBadgeManager,
            ValmeVoManager valmeVoManager, DisplayAdSource displayAdSource,
            BillingManager billingManager, Gson gson, LibraryRepository libraryRepository,
            RemoteConfigSource remoteConfigSource) {
        return new MainViewModel(app, mainRepository, userManager, appManager,
                pushMessageRepository, rewardManager, rewardsRepository, analyzerManager,
                levelInfoRepository, cosmeticRepository, networkManager, cortexPref,
                analyticsManager, usageAccessManager, achievementRepository, walletRepository,
                errorMessageManager, tapjoyManager, rewardedVideoSource, packageAppRepository,
                usageSessionManager, tabBadgeManager, instantGamesBadgeManager, valmeVoManager,
                displayAdSource, billingManager, gson, libraryRepository, remoteConfigSource);
    }

    /**
     * Each call fetches all twenty-nine dependencies anew and builds a new MainViewModel. Java
     * evaluates arguments left to right, so the providers are asked in parameter order. If one
     * throws, no view model is built and the providers after it are not asked.
     */
    @Override
    public MainViewModel get() {
        return newInstance(appProvider.get(), mainRepositoryProvider.get(), userManagerProvider.get(),
                appManagerProvider.get(), pushMessageRepositoryProvider.get(),
                rewardManagerProvider.get(), rewardsRepositoryProvider.get(),
                analyzerManagerProvider.get(), levelInfoRepositoryProvider.get(),
                cosmeticRepositoryProvider.get(), networkManagerProvider.get(),
                cortexPrefProvider.get(), analyticsManagerProvider.get(),
                usageAccessManagerProvider.get(), achievementRepositoryProvider.get(),
                walletRepositoryProvider.get(), errorMessageManagerProvider.get(),
                tapjoyManagerProvider.get(), rewardedVideoSourceProvider.get(),
                packageAppRepositoryProvider.get(), usageSessionManagerProvider.get(),
                tabBadgeManagerProvider.get(), instantGamesBadgeManagerProvider.get(),
                valmeVoManagerProvider.get(), displayAdSourceProvider.get(),
                billingManagerProvider.get(), gsonProvider.get(), libraryRepositoryProvider.get(),
                remoteConfigSourceProvider.get());
    }
}
