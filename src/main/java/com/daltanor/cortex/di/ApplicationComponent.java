/*
 * Declares what the app's dependency graph hands out. A few no-argument methods return shared
 * objects such as preferences, the network manager and an HTTP client. A long list of inject
 * overloads fills the dependencies of objects that Android or another framework creates itself,
 * such as receivers, services, workers, activities, fragments and dialogs. The nested Factory is
 * the one entry point that builds the graph, and DependencyInjector calls it with the application
 * and keeps the result. An object must pass itself to its matching inject before it reads any
 * injected field, since nothing fills those fields earlier.
 */
package com.daltanor.cortex.di;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.CortexBgWorker;
import com.daltanor.cortex.analytics.InstallReferrerReceiver;
import com.daltanor.cortex.broadcastreceiver.PackageEventReceiver;
import com.daltanor.cortex.configuration.AppEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.CortexContentProvider;
import com.daltanor.cortex.services.push.PushNotificationService;
import com.daltanor.cortex.services.session.v2.CortexTrackerService2;
import com.daltanor.cortex.ui.achieve.AchieveFragment;
import com.daltanor.cortex.ui.achieve.DailyLootBonusDialog;
import com.daltanor.cortex.ui.achieve.EnvelopeDQCFragment;
import com.daltanor.cortex.ui.achieve.career.AchievementBonusDialog;
import com.daltanor.cortex.ui.achieve.career.CareerDetailFragment;
import com.daltanor.cortex.ui.achieve.dqc.FlipDQCFragment;
import com.daltanor.cortex.ui.debug.DebugDialog;
import com.daltanor.cortex.ui.debug.DebugInfoDialog;
import com.daltanor.cortex.ui.debug.UsageSessionsDialog;
import com.daltanor.cortex.ui.deeplink.LinkActivity;
import com.daltanor.cortex.ui.discover.DiscoverFragment;
import com.daltanor.cortex.ui.discover.nexplay.NexplayLaunchConfirmDialog;
import com.daltanor.cortex.ui.dna.GamerDnaHostFragment;
import com.daltanor.cortex.ui.dna.analyzer.CategoryDetailFragment;
import com.daltanor.cortex.ui.dna.analyzer.GamerDnaAnalyzerFragment;
import com.daltanor.cortex.ui.dna.analyzer.SocialSharingWelcomeFragment;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootBonusDialog;
import com.daltanor.cortex.ui.dna.dailyloot.GamerDnaDailyLootFragment;
import com.daltanor.cortex.ui.dna.heart.GamerDnaHeartFragment;
import com.daltanor.cortex.ui.dna.home.CosmeticClaimDialog;
import app.ui.cosmeticclaim.PromptedLoginDialog;
import com.daltanor.cortex.ui.dna.home.GamerDnaHomeFragment;
import com.daltanor.cortex.ui.dna.profile.GamerDnaProfileFragment;
import com.daltanor.cortex.ui.dna.profile.TutorialsFragment;
import com.daltanor.cortex.ui.dna.wallet.GamerDnaWalletFragment;
import com.daltanor.cortex.ui.eventdebug.EventDebugActivity;
import app.dialogs.BalanceTransferDialogFragment;
import com.daltanor.cortex.ui.fullscreendialogs.ClaimAchieveDialogFragment;
import com.daltanor.cortex.ui.fullscreendialogs.LevelUpFragment;
import com.daltanor.cortex.ui.goama.EarnMoreSilverDialog;
import com.daltanor.cortex.ui.goama.GoamaFragment;
import com.daltanor.cortex.ui.goama.InstantGamesFragment;
import com.daltanor.cortex.ui.goama.dialog.TournamentRedeemDialog;
import com.daltanor.cortex.ui.valmevo.ValmeVoDialog;
import com.daltanor.cortex.ui.inventory.InventoryFragment;
import com.daltanor.cortex.ui.inventory.settings.SettingsFragment;
import com.daltanor.cortex.ui.leaderboard.LeaderboardFragment;
import com.daltanor.cortex.ui.library.GameFilterBottomDialog;
import com.daltanor.cortex.ui.library.LibraryFilterFragment;
import app.elite.EliteRankPageFragment;
import app.webview.WebViewFragment;
import com.daltanor.cortex.ui.library.LibraryFragment;
import com.daltanor.cortex.ui.library.applist.AppListActivity;
import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListActivity;
import com.daltanor.cortex.ui.library.seldarel.SeldaRelFragment;
import com.daltanor.cortex.ui.library.posterlist.GalleryListActivity;
import com.daltanor.cortex.ui.main.FavoritesRemoveDialog;
import com.daltanor.cortex.ui.main.MainActivity;
import com.daltanor.cortex.ui.main.dataprocessing.OnboardingAndTosDialogFragment;
import com.daltanor.cortex.ui.main.permissions.PermissionRequestFragment;
import com.daltanor.cortex.ui.mobilekit.account.CortexAccountActivity;
import com.daltanor.cortex.ui.mobilekit.profile.CortexProfileNavActivity;
import com.daltanor.cortex.ui.notification.NotificationTray;
import com.daltanor.cortex.ui.oobe.OOBEAchievementFragment;
import com.daltanor.cortex.ui.oobe.OOBEActivity;
import com.daltanor.cortex.ui.oobe.OOBEAnalyzerFragment;
import com.daltanor.cortex.ui.oobe.OOBEDiscoveryFragment;
import com.daltanor.cortex.ui.oobe.OOBESeldaRelFragment;
import com.daltanor.cortex.ui.oobe.OOBEInstantGamesFragment;
import com.daltanor.cortex.ui.oobe.OOBEP2PFragment;
import oobe.SilverOobeFragment;
import com.daltanor.cortex.ui.razergold.CreateGoldWalletFragment;
import com.daltanor.cortex.ui.razergold.dialog.GoldWalletCreatedSuccessDialog;
import purchase.PurchaseGoldDialog;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogWebViewFragment;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsFragment;
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseDialog;
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverRedeemSuccessDialog;
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleDialog;
import com.daltanor.cortex.ui.tapjoy.TapjoyOptInDialog;
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaFragment;
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftFragment;
import com.daltanor.cortex.ui.tutorials.silver.SilverTutorialFragment;
import com.daltanor.cortex.ui.unused.RulesDialog;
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
import ui.tutorials.dailyloot.DailyLootTutorialFragment;
import valmevo.dialog.ValmeVoDialogFragment;
import app.rewards.CigFragment;
import com.daltanor.cortex.ui.main.MainOverlayFragment;
import com.daltanor.cortex.ui.rewards.RewardsFragment;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment;

import com.daltanor.cortex.managers.NetworkManager;
import okhttp3.OkHttpClient;

/**
 * Methods come in two forms: a no-argument method with a return type hands out the binding for
 * that type, and a void inject taking one argument fills that argument's injectable members in
 * place. Only return and parameter types matter to the graph; method names play no part in
 * matching.
 */
public interface ApplicationComponent {

    //region Data
    AppEnvironment appEnvironment();

    /**
     * The return type alone picks the binding; whether each call gives the same instance depends
     * on the scope given to that binding.
     */
    CortexPreferences cortexPreferences();

    NotificationTray notificationTray();

    /**
     * Matched by the type OkHttpClient, not by the method name, so a second OkHttpClient binding
     * would need a qualifier on both the binding and this method to keep them apart.
     */
    OkHttpClient frescoOkHttpClient();

    NetworkManager networkManager();

    com.daltanor.cortex.analytics.AnalyticsManager analyticsManager();

    /**
     * GameAppSyncManager comes from the top-level achievement package and is named in full here
     * instead of through an import.
     */
    achievement.GameAppSyncManager gameAppSyncManager();
    //endregion

    //region Content Providers
    void inject(CortexContentProvider contentProvider);
    //endregion

    //region Broadcast Receivers
    void inject(InstallReferrerReceiver receiver);

    /**
     * Receivers are built by the Android system through their no-argument constructor, so the
     * graph cannot pass dependencies in; the receiver hands itself to this method and its fields
     * are filled before use.
     */
    void inject(PackageEventReceiver receiver);

    /**
     * PackageChangeReceiver from app.injection is a separate type from PackageEventReceiver, so it
     * needs its own overload; the static type at the call site picks which one runs.
     */
    void inject(app.injection.PackageChangeReceiver receiver);
    //endregion

    //region Services and Workers
    void inject(PushNotificationService service);

    /**
     * The worker is created outside the graph, which is why it takes its dependencies through
     * field injection here instead of through its constructor.
     */
    void inject(CortexBgWorker worker);

    /**
     * Members injection fills only the fields visible on the declared parameter type and its
     * supertypes; a subclass of CortexTrackerService2 passing itself here would not get its own
     * injected fields filled.
     */
    void inject(CortexTrackerService2 baseTrackerService);
    //endregion

    //region Activities
    void inject(LinkActivity activity);

    /**
     * Activities are instantiated by the system, so each listed activity injects itself through
     * its own overload; an activity with no overload here can only reach graph objects through the
     * provision methods above.
     */
    void inject(MainActivity activity);

    void inject(AppListActivity activity);

    void inject(FavoritesListActivity activity);

    void inject(GalleryListActivity activity);

    void inject(EventDebugActivity activity);

    void inject(CortexAccountActivity activity);

    void inject(CortexProfileNavActivity activity);

    void inject(CortexWebViewActivity activity);

    void inject(SimpleWebViewActivity activity);

    void inject(OOBEActivity activity);
    //endregion

    //region Fragments
    void inject(AchieveFragment fragment);

    /**
     * Fragments are recreated by the FragmentManager through their no-argument constructor after a
     * configuration change or process restore, so they cannot take dependencies as constructor
     * arguments and inject here instead.
     */
    void inject(EnvelopeDQCFragment fragment);

    void inject(CareerDetailFragment fragment);

    void inject(FlipDQCFragment fragment);

    void inject(DiscoverFragment fragment);

    void inject(GamerDnaHostFragment fragment);

    void inject(CategoryDetailFragment fragment);

    void inject(GamerDnaAnalyzerFragment fragment);

    void inject(SocialSharingWelcomeFragment fragment);

    void inject(GamerDnaDailyLootFragment fragment);

    void inject(GamerDnaHeartFragment fragment);

    void inject(GamerDnaHomeFragment fragment);

    void inject(GamerDnaProfileFragment fragment);

    void inject(TutorialsFragment fragment);

    void inject(GamerDnaWalletFragment fragment);

    void inject(LevelUpFragment fragment);

    void inject(GoamaFragment fragment);

    void inject(InstantGamesFragment fragment);

    void inject(InventoryFragment fragment);

    void inject(SettingsFragment fragment);

    void inject(LeaderboardFragment fragment);

    void inject(LibraryFilterFragment fragment);

    void inject(EliteRankPageFragment fragment);

    void inject(WebViewFragment fragment);

    void inject(LibraryFragment fragment);

    void inject(SeldaRelFragment fragment);

    void inject(PermissionRequestFragment fragment);

    void inject(OOBEAchievementFragment fragment);

    void inject(OOBEAnalyzerFragment fragment);

    /**
     * OOBEDiscoveryFragment here and oobe.OobeDiscoveryFragment further down are distinct types
     * despite the near-identical names; each has its own overload, chosen at compile time by the
     * argument's static type.
     */
    void inject(OOBEDiscoveryFragment fragment);

    void inject(OOBESeldaRelFragment fragment);

    void inject(OOBEInstantGamesFragment fragment);

    void inject(OOBEP2PFragment fragment);

    void inject(SilverOobeFragment fragment);

    void inject(CreateGoldWalletFragment fragment);

    void inject(SilverCatalogWebViewFragment fragment);

    void inject(SilverCatalogsFragment fragment);

    void inject(SelsaZaFragment fragment);

    void inject(WelcomeGiftFragment fragment);

    void inject(SilverTutorialFragment fragment);

    void inject(SimpleWebViewFragment fragment);

    void inject(RewardsFragment fragment);

    void inject(SilverCatalogDetailFragment fragment);

    void inject(MainOverlayFragment fragment);

    /**
     * Region comments only group lines; dialogs such as this one sit under Fragments and are
     * injected exactly like those in the Dialog region.
     */
    void inject(LevelUpDialog dialog);

    /**
     * Named in full because the simple name AchievementBonusDialog is already imported for the
     * career package's dialog, which has its own overload in the Dialog region; the two overloads
     * inject different types.
     */
    void inject(app.caltero.AchievementBonusDialog dialog);

    /**
     * Same pattern: the imported SettingsFragment is the inventory settings one, injected by its
     * earlier overload, so the transaction package's SettingsFragment is written out in full.
     */
    void inject(app.transaction.SettingsFragment fragment);

    void inject(AvatarExporterDialog dialog);

    void inject(ClaimAchievementDialog dialog);

    void inject(LaunchConfirmDialog dialog);

    void inject(MonthlyLootFragment fragment);

    void inject(SaveStreakDialog dialog);

    void inject(EarnMoreSilverDialogFragment dialog);

    void inject(TransactionFragment fragment);

    void inject(P2PTutorialDialog dialog);

    void inject(SilverTutorialDialog dialog);

    void inject(TutorialDialogFragment dialog);

    void inject(DiscoverTutorialFragment fragment);

    void inject(OobeDiscoveryFragment fragment);

    void inject(OobeSeldaRelFragment fragment);

    void inject(P2POobeFragment fragment);

    void inject(PermissionsDialogFragment dialog);

    void inject(EliteRankTutorialFragment fragment);

    void inject(AnalyzerTutorialFragment fragment);

    void inject(DailyLootTutorialFragment fragment);

    /**
     * ValmeVoDialogFragment and the ValmeVoDialog in the Dialog region come from different
     * packages, and each gets its own overload.
     */
    void inject(ValmeVoDialogFragment dialog);

    void inject(CigFragment fragment);
    //endregion

    //region Dialog
    void inject(DebugDialog dialog);

    void inject(DebugInfoDialog dialog);

    void inject(UsageSessionsDialog dialog);

    /**
     * UsageSessionsFragment from app.debug is not imported, so its package is spelled out; it is a
     * separate type from the UsageSessionsDialog just above.
     */
    void inject(app.debug.UsageSessionsFragment fragment);

    void inject(DailyLootBonusDialog dialog);

    void inject(FavoritesRemoveDialog dialog);

    void inject(BalanceTransferDialogFragment dialog);

    void inject(ClaimAchieveDialogFragment dialog);

    /**
     * Takes the imported career-package AchievementBonusDialog; the app.caltero dialog with the
     * same simple name goes through its own overload in the Fragments region instead.
     */
    void inject(AchievementBonusDialog dialog);

    void inject(GameFilterBottomDialog dialog);

    void inject(GoldWalletCreatedSuccessDialog dialog);

    void inject(PurchaseGoldDialog dialog);

    void inject(SilverCatalogPurchaseDialog dialog);

    void inject(SilverRedeemSuccessDialog dialog);

    void inject(RulesDialog dialog);

    void inject(CosmeticClaimDialog dialog);

    void inject(PromptedLoginDialog dialog);

    void inject(EarnMoreSilverDialog dialog);

    void inject(TournamentRedeemDialog dialog);

    void inject(GamerDnaDailyLootBonusDialog dialog);

    void inject(NexplayLaunchConfirmDialog dialog);

    void inject(ValmeVoDialog dialog);

    void inject(TapjoyCurrencySaleDialog dialog);

    void inject(TapjoyOptInDialog dialog);

    /**
     * A new screen needs an overload with its exact type; if only a supertype has an overload, the
     * call still compiles but fills only that supertype's fields.
     */
    void inject(OnboardingAndTosDialogFragment dialog);
    //endregion

    interface Factory {

        /**
         * Builds a new, independent graph on every call from the given application;
         * DependencyInjector.initialize calls it through DaggerApplicationComponent.factory() and
         * stores the result.
         */
        ApplicationComponent create(CortexApplication application);
    }
}
