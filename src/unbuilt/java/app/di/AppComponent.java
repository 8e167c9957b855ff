/*
 * Declares the contract of the app's dependency graph: many void inject methods, each taking one
 * already-built object such as MainActivity or StoreFragment, plus four getters that return
 * objects from the graph without any target. Because the inject methods return nothing, whatever
 * they supply must end up in the object passed in. The nested Creator is how an instance is
 * obtained, and it needs the CortexApplication to build one.
 */
package app.di;

import achievement.ui.AchievementBonusDialog;
import app.dialogs.ClaimAchievementDialog;

import tutorial2.AnalyzerTutorialFragment;

import app.config.AppConfig2;
import com.daltanor.cortex.ui.inventory.InventoryFragment;
import app.debug.DebugInfoFragment;
import app.debug.UsageSessionsFragment;
import app.caltero.DialogHolder;
import app.elite.EliteRankFragment;
import app.jobs.BackgroundJob;
import app.categorydetail.CategoryDetailFragment;
import app.library.LibraryFragment;
import app.libraryfilter.LibraryFilterFragment;
import app.libraryfilter.LibraryViewModeListener;
import app.loot.MonthlyLootFragment;
import app.loot.SaveStreakDialog;
import app.di.factory.UserPreferences;
import app.push.PushNotificationHandler;
import app.rewards.EarnMoreSilverDialogFragment;
import app.rewards.InviteFriendDialogFragment;
import app.rewards.PrizeListFragment;
import purchase.PurchaseGoldDialog;
import app.rewards.SilverShopFragment;
import app.tutorials.SilverTutorialDialog;
import app.tutorials.discover.DiscoverTutorialFragment;
import app.ui.cosmeticclaim.CosmeticClaimDialog;
import app.ui.cosmeticclaim.PromptedLoginDialog;
import app.webview.WebViewFragment;

import achievement.ui.CareerDetailFragment;
import career.CareerFragment;

import cloudgaming.CloudGamingFragment;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.CortexBgWorker;
import com.daltanor.cortex.db.CortexContentProvider;
import com.daltanor.cortex.services.install.AppInstallingTrackerService;
import com.daltanor.cortex.services.push.PushNotificationService;
import com.daltanor.cortex.services.session.v2.CortexTrackerService2;
import com.daltanor.cortex.ui.achieve.AchieveFragment;
import com.daltanor.cortex.ui.achieve.DailyLootBonusDialog;
import com.daltanor.cortex.ui.debug.DebugDialog;
import com.daltanor.cortex.ui.deeplink.LinkActivity;
import com.daltanor.cortex.ui.discover.DiscoverFragment;
import com.daltanor.cortex.ui.eventdebug.EventDebugActivity;
import com.daltanor.cortex.ui.leaderboard.LeaderboardFragment;
import com.daltanor.cortex.ui.library.applist.AppListActivity;
import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListActivity;
import com.daltanor.cortex.ui.main.MainActivity;
import com.daltanor.cortex.ui.main.MainOverlayFragment;
import com.daltanor.cortex.ui.mobilekit.account.CortexAccountActivity;
import com.daltanor.cortex.ui.mobilekit.profile.CortexProfileNavActivity;
import com.daltanor.cortex.ui.rewards.RewardsFragment;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailFragment;
import com.daltanor.cortex.ui.web.CortexWebViewActivity;
import com.daltanor.cortex.ui.web.SimpleWebViewActivity;

import selsaza.SelsaZaFragment;
import selsaza.DecorationSelector;
import selsaza.WelcomeGiftFragment;

import feed.BadgesFragment;
import app.seldarel.vfx.SeldaRelFragment;
import feed.NewsFragment;

import gold.webview.CreateGoldWalletWebFragment;

import livestream.LiveBroadcastTrackingFragment;

import narrative.NarrativePointView;

import okhttp3.OkHttpClient;

import oobe.OobeDiscoveryFragment;
import oobe.OobeSeldaRelFragment;

import oobeaccount.OOBEAccountSyncFragment;
import oobeaccount.OOBESyncSuccessFragment;

import oobeachievement.OOBEAchievementFragment;

import oobecloud.OOBECloudGamingFragment;

import oobeelite.EliteAgentCopyFragment;

import oobejoystick.OOBEJoystickFragment;

import oobepremium.OOBEPremiumFragment;

import oobe.SilverOobeFragment;

import app.tutorial.P2PTutorialDialog;

import permission.dialog.PermissionsDialogFragment;

import ranking.RankingFragment;

import valmevo.dialog.ValmeVoDialogFragment;

import store.StoreFragment;

/**
 * Two kinds of method appear here: void inject methods that take an object built elsewhere and can
 * only act on it by setting its members, and parameterless getters that return an object from the
 * graph. A target must call its inject method before it reads any member that method sets.
 */
public interface AppComponent {
    /**
     * Each inject method has its own name instead of overloading a single inject method, so the
     * caller picks the method explicitly and the parameter type fixes which class's members it can
     * fill.
     */
    void injectOobeDiscoveryFragment(OobeDiscoveryFragment target);

    void injectOOBEAccountSyncFragment(OOBEAccountSyncFragment target);

    void injectMonthlyLootFragment(MonthlyLootFragment target);

    /**
     * Takes the tracker service itself as the target; like every inject method here it returns
     * nothing, so the service must already exist and receives its dependencies only through its
     * own members.
     */
    void injectCortexTrackerService2(CortexTrackerService2 target);

    void injectMainActivity(MainActivity target);

    void injectOOBESyncSuccessFragment(OOBESyncSuccessFragment target);

    void injectOOBEJoystickFragment(OOBEJoystickFragment target);

    void injectPurchaseGoldDialog(PurchaseGoldDialog target);

    /**
     * EventDebugActivity's viewModelFactory field is written from
     * EventDebugActivityMembersInjector, which sits in another package, so that field has to stay
     * public for such an assignment to compile.
     */
    void injectEventDebugActivity(EventDebugActivity target);

    void injectAchieveFragment(AchieveFragment target);

    void injectLibraryFragment(LibraryFragment target);

    void injectOOBEPremiumFragment(OOBEPremiumFragment target);

    void injectPrizeListFragment(PrizeListFragment target);

    void injectCortexAccountActivity(CortexAccountActivity target);

    void injectEarnMoreSilverDialogFragment(EarnMoreSilverDialogFragment target);

    void injectSilverTutorialDialog(SilverTutorialDialog target);

    void injectDebugInfoFragment(DebugInfoFragment target);

    /**
     * A listener is a target here, so any object the caller already holds can be injected, not
     * only screens or services.
     */
    void injectLibraryViewModeListener(LibraryViewModeListener target);

    void injectAppInstallingTrackerService(AppInstallingTrackerService target);

    void injectWebViewFragment(WebViewFragment target);

    /**
     * Getters like this one let code that is never passed to an inject method pull a
     * PushNotificationHandler straight from the graph.
     */
    PushNotificationHandler getUserSession();

    void injectLinkActivity(LinkActivity target);

    void injectAchievementBonusDialog(AchievementBonusDialog target);

    void injectCategoryDetailFragment(CategoryDetailFragment target);

    /**
     * The background worker, and BackgroundJob further down, take the same route as the screens:
     * they are handed in after they exist.
     */
    void injectCortexBgWorker(CortexBgWorker target);

    void injectDecorationSelector(DecorationSelector target);

    void injectCortexWebViewActivity(CortexWebViewActivity target);

    /**
     * Returns the graph's OkHttpClient to callers that look it up instead of receiving it through
     * injection.
     */
    OkHttpClient getHttpClient();

    void injectOOBECloudGamingFragment(OOBECloudGamingFragment target);

    void injectLeaderboardFragment(LeaderboardFragment target);

    void injectCortexContentProvider(CortexContentProvider target);

    void injectInventoryFragment(InventoryFragment target);

    void injectSelsaZaFragment(SelsaZaFragment target);

    void injectEliteRankFragment(EliteRankFragment target);

    void injectOOBEAchievementFragment(OOBEAchievementFragment target);

    void injectDiscoverTutorialFragment(DiscoverTutorialFragment target);

    void injectCareerFragment(CareerFragment target);

    void injectAnalyzerTutorialFragment(AnalyzerTutorialFragment target);

    void injectPermissionsDialogFragment(PermissionsDialogFragment target);

    void injectValmeVoDialogFragment(ValmeVoDialogFragment target);

    /**
     * Returns the UserPreferences binding; like the other getters it takes no argument, so it can
     * depend only on what the graph already holds.
     */
    UserPreferences getDataProvider();

    void injectSaveStreakDialog(SaveStreakDialog target);

    void injectUsageSessionsFragment(UsageSessionsFragment target);

    void injectMainOverlayFragment(MainOverlayFragment target);

    void injectCareerDetailFragment(CareerDetailFragment target);

    void injectSilverShopFragment(SilverShopFragment target);

    void injectSilverCatalogDetailFragment(SilverCatalogDetailFragment target);

    void injectPushNotificationService(PushNotificationService target);

    void injectLibraryFilterFragment(LibraryFilterFragment target);

    void injectCosmeticClaimDialog(CosmeticClaimDialog target);

    void injectSimpleWebViewActivity(SimpleWebViewActivity target);

    void injectNarrativePointView(NarrativePointView target);

    void injectWelcomeGiftFragment(WelcomeGiftFragment target);

    void injectBackgroundJob(BackgroundJob target);

    void injectCreateGoldWalletWebFragment(CreateGoldWalletWebFragment target);

    void injectProfileNavActivity(CortexProfileNavActivity target);

    void injectClaimAchievementDialog(ClaimAchievementDialog target);

    /**
     * Returns the AppConfig2 binding to callers that look it up rather than receive it as an
     * injected member.
     */
    AppConfig2 getServiceLocator();

    void injectInviteFriendDialogFragment(InviteFriendDialogFragment target);

    void injectRankingFragment(RankingFragment target);

    void injectFavoritesListActivity(FavoritesListActivity target);

    void injectBadgesFragment(BadgesFragment target);

    void injectPromptedLoginDialog(PromptedLoginDialog target);

    void injectNewsFragment(NewsFragment target);

    void injectSilverOobeFragment(SilverOobeFragment target);

    void injectP2PTutorialDialog(P2PTutorialDialog target);

    void injectDebugDialog(DebugDialog target);

    void injectEliteAgentCopyFragment(EliteAgentCopyFragment target);

    void injectCloudGamingFragment(CloudGamingFragment target);

    void injectAppListActivity(AppListActivity target);

    void injectSeldaRelFragment(SeldaRelFragment target);

    void injectLiveBroadcastTrackingFragment(LiveBroadcastTrackingFragment target);

    void injectDiscoverFragment(DiscoverFragment target);

    void injectOobeSeldaRelFragment(OobeSeldaRelFragment target);

    void injectRewardsFragment(RewardsFragment target);

    void injectDailyLootBonusDialog(DailyLootBonusDialog target);

    void injectDialogHolder(DialogHolder target);

    void injectStoreFragment(StoreFragment target);

    /**
     * Builds the component from the CortexApplication. Since that is the only argument, anything
     * the graph needs from outside must come from that application object, and the application
     * must exist before any inject method or getter can be reached.
     */
    interface Creator {
        AppComponent create(CortexApplication application);
    }
}
