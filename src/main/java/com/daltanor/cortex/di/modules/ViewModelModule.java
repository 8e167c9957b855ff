/*
 * Registers the listed ViewModel classes with Dagger so that each can be created by class at
 * runtime. Each abstract method below adds one entry to a Dagger multibound map: the key is the
 * class named in its key annotation, and the value is the injected instance of that class, upcast
 * to ViewModel. The final method makes ViewModelFactory the object handed out wherever a
 * ViewModelProvider.Factory is injected. None of these methods runs at runtime itself. Dagger
 * reads the annotations at compile time and generates the map and the factory binding in the
 * component that installs this module.
 */
package com.daltanor.cortex.di.modules;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.di.ViewModelKey;
import com.daltanor.cortex.ui.achieve.AchieveViewModel;
import com.daltanor.cortex.ui.achieve.DailyLootBonusViewModel;
import com.daltanor.cortex.ui.achieve.EnvelopeDQCViewModel;
import com.daltanor.cortex.ui.achieve.career.AchievementBonusViewModel;
import com.daltanor.cortex.ui.achieve.career.CareerDetailViewModel;
import com.daltanor.cortex.ui.achieve.dqc.FlipDQCViewModel;
import com.daltanor.cortex.ui.billing.BillingViewModel;
import com.daltanor.cortex.ui.debug.DebugInfoViewModel;
import com.daltanor.cortex.ui.debug.UsageSessionsViewModel;
import com.daltanor.cortex.ui.discover.DiscoverViewModel;
import com.daltanor.cortex.ui.dna.GamerDnaHostViewModel;
import com.daltanor.cortex.ui.dna.analyzer.AnalyzerWelcomeViewModel;
import com.daltanor.cortex.ui.dna.analyzer.CategoryDetailViewModel;
import com.daltanor.cortex.ui.dna.analyzer.GamerDnaAnalyzerViewModel;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootBonusViewModel;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootViewModel;
import com.daltanor.cortex.ui.dna.home.CosmeticPurchaseViewModel;
import com.daltanor.cortex.ui.dna.home.GamerDnaHomeViewModel;
import com.daltanor.cortex.ui.dna.profile.GamerDnaProfileViewModel;
import com.daltanor.cortex.ui.dna.profile.TutorialsViewModel;
import com.daltanor.cortex.ui.dna.wallet.GamerDnaWalletViewModel;
import com.daltanor.cortex.ui.eventdebug.EventDebugViewModel;
import com.daltanor.cortex.ui.fullscreendialogs.ClaimAchieveViewModel;
import com.daltanor.cortex.ui.fullscreendialogs.GuestConversionViewModel;
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel;
import com.daltanor.cortex.ui.goama.GoamaViewModel;
import com.daltanor.cortex.ui.goama.InstantGamesViewModel;
import com.daltanor.cortex.ui.goama.dialog.TournamentRedeemViewModel;
import com.daltanor.cortex.ui.valmevo.ValmeVoViewModel;
import com.daltanor.cortex.ui.inventory.InventoryViewModel;
import com.daltanor.cortex.ui.inventory.settings.SettingsViewModel;
import com.daltanor.cortex.ui.leaderboard.LeaderboardViewModel;
import com.daltanor.cortex.ui.library.LibraryFilterViewModel;
import com.daltanor.cortex.ui.library.LibraryViewModel;
import com.daltanor.cortex.ui.library.applist.AppListViewModel;
import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListViewModel;
import com.daltanor.cortex.ui.library.seldarel.SeldaRelViewModel;
import com.daltanor.cortex.ui.library.posterlist.PosterViewModel;
import com.daltanor.cortex.ui.main.InputDeviceViewModel;
import com.daltanor.cortex.ui.main.MainViewModel;
import com.daltanor.cortex.ui.main.RemoteImageMetaViewModel;
import com.daltanor.cortex.ui.main.RewardedVideoViewModel;
import com.daltanor.cortex.ui.main.VerboseInfoViewModel;
import com.daltanor.cortex.ui.main.dataprocessing.DataProcessingViewModel;
import com.daltanor.cortex.ui.main.permissions.PermissionRequestViewModel;
import com.daltanor.cortex.ui.main.permissions.PermissionsDialogViewModel;
import com.daltanor.cortex.ui.mobilekit.profile.ProfileViewModel;
import com.daltanor.cortex.ui.oobe.OOBEViewModel;
import com.daltanor.cortex.ui.razergold.CreateGoldWalletViewModel;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailViewModel;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsViewModel;
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseViewModel;
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleViewModel;
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaViewModel;
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftViewModel;
import com.daltanor.cortex.ui.tutorials.silver.SilverTutorialViewModel;
import com.daltanor.cortex.ui.web.SimpleWebViewModel;
import com.daltanor.cortex.ui.eliterank.EliteRankViewModel;
import com.daltanor.cortex.ui.inventory.AvatarExporterViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

@Module
public abstract class ViewModelModule {

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel.class)
    public abstract ViewModel profileViewModel$app_release(ProfileViewModel viewModel);

    /**
     * Keys are compared as Class objects, so a lookup must use exactly AchieveViewModel.class. A
     * subclass or superclass of it gets no match from this entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AchieveViewModel.class)
    public abstract ViewModel achieveViewModel$app_release(AchieveViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(DailyLootBonusViewModel.class)
    public abstract ViewModel dailyLootBonusViewModel$app_release(DailyLootBonusViewModel viewModel);

    /**
     * Dagger ignores method names, so a name that differs from the bound type has no effect. Only
     * the key annotation and the parameter type decide which entry is made, and a new entry can
     * take any unused method name.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LeaderboardViewModel.class)
    public abstract ViewModel createLeaderboardModel$app_release(LeaderboardViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GoamaViewModel.class)
    public abstract ViewModel createGoamaViewModel$app_release(GoamaViewModel viewModel);

    /**
     * The method name and the types here do not match, yet the entry is keyed by
     * InstantGamesViewModel.class and yields an InstantGamesViewModel. Renaming the method changes
     * nothing, while changing the annotation moves the entry to a new key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(InstantGamesViewModel.class)
    public abstract ViewModel createGoamaTabViewModel$app_release(InstantGamesViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(BillingViewModel.class)
    public abstract ViewModel billingViewModel$app_release(BillingViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(PosterViewModel.class)
    public abstract ViewModel posterViewModel$app_release(PosterViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(PermissionRequestViewModel.class)
    public abstract ViewModel permissionRequestViewModel$app_release(PermissionRequestViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(PermissionsDialogViewModel.class)
    public abstract ViewModel permissionsDialogViewModel$app_release(PermissionsDialogViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ValmeVoViewModel.class)
    public abstract ViewModel valmeVoViewModel$app_release(ValmeVoViewModel viewModel);

    /**
     * Each key may appear only once across every module contributing to this map. Adding a second
     * method with FavoritesListViewModel.class as its key, even under a different name, is
     * rejected by Dagger at compile time as a duplicate map key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FavoritesListViewModel.class)
    public abstract ViewModel favoritesViewModel$app_release(FavoritesListViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GameLauncherViewModel.class)
    public abstract ViewModel gameLauncherViewModel$app_release(GameLauncherViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(AppListViewModel.class)
    public abstract ViewModel appListViewModel$app_release(AppListViewModel viewModel);

    /**
     * No scope annotation appears on these bindings, so how often a new MainViewModel is built
     * depends on how the class itself is bound. Any reuse per screen comes from the ViewModelStore
     * of the ViewModelProvider that asks the factory, not from Dagger.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel.class)
    public abstract ViewModel mainViewModel$app_release(MainViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(LibraryViewModel.class)
    public abstract ViewModel libraryViewModel$app_release(LibraryViewModel viewModel);

    /**
     * Parameter names carry no meaning for Dagger either; they vary across entries, as here, and
     * may be chosen freely.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LibraryFilterViewModel.class)
    public abstract ViewModel libraryFilterViewModel$app_release(LibraryFilterViewModel filterViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SeldaRelViewModel.class)
    public abstract ViewModel seldaRelViewModel$app_release(SeldaRelViewModel seldaRelViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(DebugInfoViewModel.class)
    public abstract ViewModel debugInfoViewModel$app_release(DebugInfoViewModel debugInfoViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(DiscoverViewModel.class)
    public abstract ViewModel discoverViewModel$app_release(DiscoverViewModel discoverViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(RemoteImageMetaViewModel.class)
    public abstract ViewModel remoteImageViewModel$app_release(RemoteImageMetaViewModel remoteImageViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(InputDeviceViewModel.class)
    public abstract ViewModel createInputDeviceViewModel$app_release(InputDeviceViewModel inputDeviceViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(TutorialsViewModel.class)
    public abstract ViewModel tutorialsViewModel$app_release(TutorialsViewModel tutorialsViewModel);

    /**
     * Entries may be placed in any order. Dagger builds the map from the set of keys, so grouping
     * related ViewModels together, as the GamerDna entries loosely do, has no effect on lookup by
     * key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(GamerDnaProfileViewModel.class)
    public abstract ViewModel myCortexProfileViewModel$app_release(GamerDnaProfileViewModel myCortexProfileViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GamerDnaHostViewModel.class)
    public abstract ViewModel myCortexHostViewModel$app_release(GamerDnaHostViewModel myCortexHostViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GamerDnaHomeViewModel.class)
    public abstract ViewModel myCortexDNAViewModel$app_release(GamerDnaHomeViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GamerDnaDailyLootViewModel.class)
    public abstract ViewModel myCortexDailyLootViewModel$app_release(GamerDnaDailyLootViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GamerDnaWalletViewModel.class)
    public abstract ViewModel myCortexWalletViewModel$app_release(GamerDnaWalletViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GamerDnaAnalyzerViewModel.class)
    public abstract ViewModel analyzerViewModel$app_release(GamerDnaAnalyzerViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(CategoryDetailViewModel.class)
    public abstract ViewModel categoryDetailViewModel$app_release(CategoryDetailViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GamerDnaDailyLootBonusViewModel.class)
    public abstract ViewModel gamerDnaDailyLootBonusViewModel$app_release(GamerDnaDailyLootBonusViewModel gamerDnaDailyLootBonusViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(AnalyzerWelcomeViewModel.class)
    public abstract ViewModel analyzerWelcomeViewModel$app_release(AnalyzerWelcomeViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(OOBEViewModel.class)
    public abstract ViewModel oobeViewModel$app_release(OOBEViewModel oobeViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(CosmeticPurchaseViewModel.class)
    public abstract ViewModel cosmeticPurchaseViewModel$app_release(CosmeticPurchaseViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SimpleWebViewModel.class)
    public abstract ViewModel webViewModel$app_release(SimpleWebViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SilverCatalogsViewModel.class)
    public abstract ViewModel silverCatalogsViewModel$app_release(SilverCatalogsViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SilverCatalogDetailViewModel.class)
    public abstract ViewModel silverCatalogWebViewModel$app_release(SilverCatalogDetailViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel.class)
    public abstract ViewModel settingsViewModel$app_release(SettingsViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(InventoryViewModel.class)
    public abstract ViewModel inventoryViewModel$app_release(InventoryViewModel inventoryViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(TapjoyCurrencySaleViewModel.class)
    public abstract ViewModel tapjoyCurrencySaleViewModel$app_release(TapjoyCurrencySaleViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(VerboseInfoViewModel.class)
    public abstract ViewModel createVerboseInfoViewModel$app_release(VerboseInfoViewModel verboseInfoViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(EventDebugViewModel.class)
    public abstract ViewModel eventDebugViewModel$app_release(EventDebugViewModel eventDebugViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SilverCatalogPurchaseViewModel.class)
    public abstract ViewModel silverCatalogPurchaseViewModel$app_release(SilverCatalogPurchaseViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(CareerDetailViewModel.class)
    public abstract ViewModel careerDetailViewModel$app_release(CareerDetailViewModel careerDetailViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(RewardedVideoViewModel.class)
    public abstract ViewModel createRewardedVideoViewModel$app_release(RewardedVideoViewModel rewardedVideoViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(CreateGoldWalletViewModel.class)
    public abstract ViewModel createGoldWalletViewModel$app_release(CreateGoldWalletViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SilverTutorialViewModel.class)
    public abstract ViewModel createSilverTutorialViewModel$app_release(SilverTutorialViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(WelcomeGiftViewModel.class)
    public abstract ViewModel createWelcomeGiftViewModel$app_release(WelcomeGiftViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SelsaZaViewModel.class)
    public abstract ViewModel createSelsaZaViewModel$app_release(SelsaZaViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(GuestConversionViewModel.class)
    public abstract ViewModel guestConversionViewModel$app_release(GuestConversionViewModel viewModel);

    /**
     * Removing an entry like this one does not fail the build by itself. The map simply lacks the
     * DataProcessingViewModel.class key, and what happens then is decided by the code that reads
     * the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DataProcessingViewModel.class)
    public abstract ViewModel dataCollectionViewModel$app_release(DataProcessingViewModel dataProcessingViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(UsageSessionsViewModel.class)
    public abstract ViewModel usageSessionsViewModel$app_release(UsageSessionsViewModel usageSessionsViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(AchievementBonusViewModel.class)
    public abstract ViewModel achievementBonusViewModel$app_release(AchievementBonusViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ClaimAchieveViewModel.class)
    public abstract ViewModel claimAchieveViewModel$app_release(ClaimAchieveViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(FlipDQCViewModel.class)
    public abstract ViewModel createFlipDQCViewModel$app_release(FlipDQCViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(EnvelopeDQCViewModel.class)
    public abstract ViewModel createEnvelopeDQCViewModel$app_release(EnvelopeDQCViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(TournamentRedeemViewModel.class)
    public abstract ViewModel tournamentRedeemViewModel$app_release(TournamentRedeemViewModel viewModel);

    /**
     * To add another ViewModel, copy this three-annotation block with the new class in both the
     * key and the parameter. Dagger does not check that the two match. A mismatched pair puts an
     * instance of the parameter's class under the key's class, and a caller casting to the key
     * class would reject it with a ClassCastException.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AvatarExporterViewModel.class)
    public abstract ViewModel avatarExporterViewModel$app_release(AvatarExporterViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(EliteRankViewModel.class)
    public abstract ViewModel eliteRankViewModel$app_release(EliteRankViewModel viewModel);

    /**
     * This binding is not part of the map: it makes ViewModelFactory the answer to any injection
     * of ViewModelProvider.Factory, so callers depend on the framework interface rather than the
     * concrete class. Only one such binding may exist in the component, and a second unqualified
     * one would be a duplicate-binding error.
     */
    @Binds
    public abstract ViewModelProvider.Factory viewModelFactory$app_release(ViewModelFactory factory);

}
