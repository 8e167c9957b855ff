/*
 * Builds one dependency graph per application object. The constructor wires about two hundred
 * javax.inject providers in two passes, and the a_2 interface exposes them as member-injection
 * calls plus a few accessors. Most providers are wrapped in Dagger's DoubleCheck, so each yields
 * one instance per component, while unwrapped ones run their factory again on every get(). Two
 * DelegateFactory placeholders, j and p, let bindings that depend on each other in a cycle be
 * created before their real providers exist. Sixty ViewModel providers are gathered into a
 * class-keyed map behind B2, which most inject methods hand to their target along with p.
 */
package g9;

import app.analytics.f0_2;
import app.analytics.p_2;

import android.app.usage.UsageStatsManager;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.debug.j1_2;
import app.debug.n1_2;

import app.config.f_2;
import app.config.h_2;
import app.config.m_2;

import com.google.android.play.core.review.ReviewManager;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.CortexBgWorker;
import com.daltanor.cortex.configuration.ServerEnvironment;
import com.daltanor.cortex.db.CortexContentProvider;
import com.daltanor.cortex.db.CortexDatabase;
import com.daltanor.cortex.network.BigDataInterface;
import com.daltanor.cortex.network.ExternalApiInterface;
import com.daltanor.cortex.network.RazerGoldApiInterface;
import com.daltanor.cortex.repositories.PushMessageRepository;
import com.daltanor.cortex.services.install.AppInstallingTrackerService;
import com.daltanor.cortex.services.push.PushNotificationService;
import com.daltanor.cortex.services.session.v2.CortexTrackerService2;
import com.daltanor.cortex.ui.achieve.AchieveViewModel;
import com.daltanor.cortex.ui.achieve.DailyLootBonusViewModel;
import com.daltanor.cortex.ui.achieve.EnvelopeDQCViewModel;
import com.daltanor.cortex.ui.achieve.career.AchievementBonusViewModel;
import com.daltanor.cortex.ui.achieve.career.CareerDetailViewModel;
import com.daltanor.cortex.ui.achieve.dqc.FlipDQCViewModel;
import com.daltanor.cortex.ui.achieve.f1_2;
import com.daltanor.cortex.ui.achieve.i2_2;
import com.daltanor.cortex.ui.achieve.m2_2;
import com.daltanor.cortex.ui.achieve.monthlyloot.MonthlyLootSaveStreakViewModel;
import com.daltanor.cortex.ui.achieve.monthlyloot.MonthlyLootViewModel;
import com.daltanor.cortex.ui.achieve.n2_2;
import com.daltanor.cortex.ui.achieve.o2_2;
import com.daltanor.cortex.ui.billing.BillingViewModel;
import com.daltanor.cortex.ui.debug.DebugDialog;
import com.daltanor.cortex.ui.debug.DebugInfoViewModel;
import com.daltanor.cortex.ui.debug.UsageSessionsViewModel;
import com.daltanor.cortex.ui.deeplink.LinkActivity;
import com.daltanor.cortex.ui.discover.DiscoverViewModel;
import com.daltanor.cortex.ui.discover.y0_2;
import com.daltanor.cortex.ui.eliterank.EliteRankViewModel;
import com.daltanor.cortex.ui.eventdebug.EventDebugActivity;
import com.daltanor.cortex.ui.eventdebug.EventDebugViewModel;
import com.daltanor.cortex.ui.fullscreendialogs.ClaimAchieveViewModel;
import com.daltanor.cortex.ui.fullscreendialogs.GuestConversionViewModel;
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel;
import com.daltanor.cortex.ui.goama.GoamaViewModel;
import com.daltanor.cortex.ui.goama.InstantGamesViewModel;
import com.daltanor.cortex.ui.goama.dialog.TournamentRedeemViewModel;
import com.daltanor.cortex.ui.valmevo.ValmeVoViewModel;
import com.daltanor.cortex.ui.inventory.AvatarExporterViewModel;
import com.daltanor.cortex.ui.inventory.InventoryViewModel;
import com.daltanor.cortex.ui.inventory.cosmeticclaim.CosmeticPurchaseViewModel;
import com.daltanor.cortex.ui.inventory.settings.SettingsViewModel;
import com.daltanor.cortex.ui.inventory.settings.TransactionsViewModel;
import com.daltanor.cortex.ui.inventory.settings.tutorials.TutorialsViewModel;
import com.daltanor.cortex.ui.leaderboard.LeaderboardViewModel;
import com.daltanor.cortex.ui.library.LibraryViewModel;
import com.daltanor.cortex.ui.library.applist.AppListActivity;
import com.daltanor.cortex.ui.library.applist.AppListViewModel;
import com.daltanor.cortex.ui.library.categorydetail.CategoryDetailViewModel;
import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListActivity;
import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListViewModel;
import com.daltanor.cortex.ui.library.seldarel.SeldaRelViewModel;
import com.daltanor.cortex.ui.library.libraryfilter.LibraryFilterViewModel;
import com.daltanor.cortex.ui.main.InputDeviceViewModel;
import com.daltanor.cortex.ui.main.MainActivity;
import com.daltanor.cortex.ui.main.MainOverlayFragment;
import com.daltanor.cortex.ui.main.MainViewModel;
import com.daltanor.cortex.ui.main.RemoteImageMetaViewModel;
import com.daltanor.cortex.ui.main.RewardedVideoViewModel;
import com.daltanor.cortex.ui.main.VerboseInfoViewModel;
import com.daltanor.cortex.ui.main.dataprocessing.DataProcessingViewModel;
import com.daltanor.cortex.ui.main.permissions.PermissionsDialogViewModel;
import com.daltanor.cortex.ui.mobilekit.account.CortexAccountActivity;
import com.daltanor.cortex.ui.mobilekit.profile.CortexProfileNavActivity;
import com.daltanor.cortex.ui.mobilekit.profile.ProfileViewModel;
import com.daltanor.cortex.ui.modulardialogs.MultiRewardsCongratsViewModel;
import com.daltanor.cortex.ui.oobe.OOBEViewModel;
import com.daltanor.cortex.ui.razergold.CreateGoldWalletViewModel;
import com.daltanor.cortex.ui.rewards.RewardsViewModel;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogDetailViewModel;
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogsViewModel;
import com.daltanor.cortex.ui.silvercatalogs.dialog.SilverCatalogPurchaseViewModel;
import com.daltanor.cortex.ui.tapjoy.TapjoyCurrencySaleViewModel;
import com.daltanor.cortex.ui.tutorials.analyzer.AnalyzerTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.cosmetic.SelsaZaViewModel;
import com.daltanor.cortex.ui.tutorials.cosmetic.RewardedPlayTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.cosmetic.WelcomeGiftViewModel;
import com.daltanor.cortex.ui.tutorials.elite.EliteRankTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.install.AppInstallingTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.monthlyloot.DailyLootTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.p2p.P2PGameTutorialViewModel;
import com.daltanor.cortex.ui.tutorials.silver.SilverTutorialViewModel;
import com.daltanor.cortex.ui.web.CortexWebViewActivity;
import com.daltanor.cortex.ui.web.SimpleWebViewActivity;
import com.daltanor.cortex.ui.web.SimpleWebViewModel;
import com.daltanor.cortex.widget.WrapGridLayoutManager;

import app.data.a0_2;
import app.data.a1_2;
import app.data.b0_2;
import app.data.d1_2;
import app.data.g1_2;
import app.data.h1_2;
import app.data.j_2;
import app.data.m0_2;
import app.data.q_2;
import app.data.r0_2;
import app.data.r_2;
import app.data.y_2;
import app.data.z0_2;

import app.dao.g_2;
import app.dao.i_2;
import app.dao.k_2;
import app.dao.o_2;

import oobe.u_2;
import oobe.w_2;

import app.di2.d0_2;
import app.di2.h0_2;
import app.di2.i0_2;
import app.di2.j0_2;
import app.di2.k0_2;
import app.di2.l0_2;
import app.di2.l_2;
import app.di2.n0_2;
import app.di2.o0_2;
import app.di2.p0_2;
import app.di2.q0_2;
import app.di2.t0_2;
import app.di2.t_2;
import app.di2.u0_2;
import app.di2.v0_2;
import app.di2.w0_2;
import app.di2.x_2;

import app.rewards.q1_2;
import app.rewards.t1_2;

import java.util.Map;

import ads.a2_2;
import ads.a7_2;
import ads.ab_2;
import ads.b7_2;
import ads.b8;
import ads.bb_2;
import ads.g6_2;
import ads.i6_2;
import ads.j8_2;
import ads.k5_2;
import ads.k7;
import ads.k8_2;
import ads.l3_2;
import ads.l6_2;
import ads.la_2;
import ads.m6_2;
import ads.o6_2;
import ads.p6_2;
import ads.p7;
import ads.q3_2;
import ads.q7;
import ads.q8_2;
import ads.r8_2;
import ads.t3_2;
import ads.t8_2;
import ads.u3_2;
import ads.v1_2;
import ads.v_2;
import ads.w1_2;
import ads.w3_2;
import ads.w8_2;
import ads.x1_2;
import ads.x8_2;
import ads.z1_2;
import ads.z7_2;

import app.badge.b1_2;
import app.badge.c2_2;
import app.badge.d2_2;
import app.badge.k2_2;
import app.badge.n_2;
import app.badge.o1_2;
import app.badge.p1_2;
import app.badge.s0_2;
import app.badge.z_2;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import achievement.a6_2;
import achievement.a9_2;
import achievement.b6_2;
import achievement.c4_2;
import achievement.c6_2;
import achievement.ca_2;
import achievement.da_2;
import achievement.g0_2;
import achievement.i5_2;
import achievement.j5_2;
import achievement.l7;
import achievement.m7;
import achievement.m8_2;
import achievement.ma_2;
import achievement.n8_2;
import achievement.o4_2;
import achievement.o8_2;
import achievement.oa_2;
import achievement.p4_2;
import achievement.ra_2;
import achievement.s7;
import achievement.sa_2;
import achievement.t7;
import achievement.u5_2;
import achievement.u8_2;
import achievement.v3_2;
import achievement.v5_2;
import achievement.x4_2;
import achievement.xb_2;
import achievement.y4_2;
import achievement.y9_2;
import achievement.yb_2;
import achievement.z5_2;
import achievement.z8_2;
import achievement.z9_2;

import retrofit2.Retrofit;

import app.config3.c1_2;
import app.config3.c5_2;
import app.config3.d3_2;
import app.config3.d4_2;
import app.config3.d5_2;
import app.config3.f2_2;
import app.config3.f4_2;
import app.config3.g4_2;
import app.config3.h2_2;
import app.config3.k1_2;
import app.config3.l2_2;
import app.config3.m3_2;
import app.config3.m4_2;
import app.config3.n4_2;
import app.config3.r1_2;
import app.config3.s1_2;
import app.config3.s2_2;
import app.config3.s_2;
import app.config3.t2_2;
import app.config3.t4_2;
import app.config3.u1_2;
import app.config3.u4_2;
import app.config3.x2_2;
import app.config3.y1_2;
import app.config3.y2_2;

import app.seldarel.vfx.e0_2;

import app.zenledor.a8;
import app.zenledor.e9_2;
import app.zenledor.i8_2;
import app.zenledor.p8_2;

// Dependency graph: builds the providers for every binding and injects their consumers.
public final class CortexAppComponent implements a_2 {
    /**
     * A feeds more bindings than any other field. It is built from j and s while both still lead
     * to empty delegates, so nothing may call A.get() until both delegates are set near the end of
     * the first pass.
     */
    private javax.inject.Provider<l3_2> A;
    private javax.inject.Provider<y_2> A0;
    private javax.inject.Provider<CareerDetailViewModel> A1;
    /**
     * Holds the sixty-entry class-to-provider map. It is read once, when B2 is built, and is not
     * exposed directly.
     */
    private javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> A2;
    private javax.inject.Provider<ServerEnvironment> B;
    private javax.inject.Provider<g_2> B0;
    private javax.inject.Provider<ClaimAchieveViewModel> B1;
    /**
     * Passed to most inject overloads. It wraps A2 through e_2 and is cached, so every target that
     * takes it shares one instance holding the same map.
     */
    private javax.inject.Provider<d_2> B2;
    private javax.inject.Provider<Cache> C;
    private javax.inject.Provider<m0_2> C0;
    private javax.inject.Provider<AchievementBonusViewModel> C1;
    private javax.inject.Provider<eb.g_2> C2;
    private javax.inject.Provider<Interceptor> D;
    private javax.inject.Provider<f2_2> D0;
    private javax.inject.Provider<MultiRewardsCongratsViewModel> D1;
    /**
     * A second OkHttpClient, built only from the cache C and the interceptor E and returned by
     * a0(). It is a separate object from S, which also adds the interceptors F, G and H.
     */
    private javax.inject.Provider<OkHttpClient> D2;
    private javax.inject.Provider<Interceptor> E;
    private javax.inject.Provider<l7> E0;
    private javax.inject.Provider<z_2> E1;
    private javax.inject.Provider<Interceptor> F;
    private javax.inject.Provider<o_2> F0;
    private javax.inject.Provider<u1_2> F1;
    private javax.inject.Provider<Interceptor> G;
    private javax.inject.Provider<g1_2> G0;
    private javax.inject.Provider<c4_2> G1;
    private javax.inject.Provider<Interceptor> H;
    private javax.inject.Provider<ab_2> H0;
    private javax.inject.Provider<InventoryViewModel> H1;
    /**
     * The Apollo client takes ten inputs, among them the interceptor D that is built from A. This
     * places it inside the A to j cycle.
     */
    private javax.inject.Provider<com.apollographql.apollo3.ApolloClient> I;
    private javax.inject.Provider<m9.u1_2> I0;
    private javax.inject.Provider<AvatarExporterViewModel> I1;
    private javax.inject.Provider<n9.c_2> J;
    private javax.inject.Provider<o1_2> J0;
    private javax.inject.Provider<SettingsViewModel> J1;
    private javax.inject.Provider<u3_2> K;
    private javax.inject.Provider<b1_2> K0;
    private javax.inject.Provider<TransactionsViewModel> K1;
    private javax.inject.Provider<p7> L;
    private javax.inject.Provider<s0_2> L0;
    private javax.inject.Provider<TutorialsViewModel> L1;
    private javax.inject.Provider<s7> M;
    private javax.inject.Provider<k2_2> M0;
    private javax.inject.Provider<z8_2> M1;
    private javax.inject.Provider<o9.d_2> N;
    private javax.inject.Provider<c2_2> N0;
    private javax.inject.Provider<CosmeticPurchaseViewModel> N1;
    private javax.inject.Provider<ReviewManager> O;
    private javax.inject.Provider<k7> O0;
    private javax.inject.Provider<SilverCatalogPurchaseViewModel> O1;
    private javax.inject.Provider<q8_2> P;
    private javax.inject.Provider<c9.g_2> P0;
    private javax.inject.Provider<p9.c_2> P1;
    private javax.inject.Provider<c9.o_2> Q;
    private javax.inject.Provider<g6_2> Q0;
    private javax.inject.Provider<DailyLootBonusViewModel> Q1;
    private javax.inject.Provider<la_2> R;
    private javax.inject.Provider<t3_2> R0;
    private javax.inject.Provider<ValmeVoViewModel> R1;
    /**
     * Shared by the Retrofit providers T and i0, so both reuse one connection setup and one cache.
     */
    private javax.inject.Provider<OkHttpClient> S;
    private javax.inject.Provider<i_2> S0;
    private javax.inject.Provider<Retrofit> S1;
    private javax.inject.Provider<Retrofit> T;
    private javax.inject.Provider<r0_2> T0;
    private javax.inject.Provider<RazerGoldApiInterface> T1;
    private javax.inject.Provider<ExternalApiInterface> U;
    private javax.inject.Provider<v1_2> U0;
    private javax.inject.Provider<f4_2> U1;
    private javax.inject.Provider<s2_2> V;
    private javax.inject.Provider<o4_2> V0;
    private javax.inject.Provider<ca_2> V1;
    private javax.inject.Provider<x1_2> W;
    private javax.inject.Provider<u5_2> W0;
    private javax.inject.Provider<SilverCatalogsViewModel> W1;
    private javax.inject.Provider<o9.i_2> X;
    private javax.inject.Provider<n8_2> X0;
    private javax.inject.Provider<BillingViewModel> X1;
    private javax.inject.Provider<o6_2> Y;
    private javax.inject.Provider<t9.z_2> Y0;
    private javax.inject.Provider<TournamentRedeemViewModel> Y1;
    private javax.inject.Provider<z1_2> Z;
    private javax.inject.Provider<MainViewModel> Z0;
    private javax.inject.Provider<CreateGoldWalletViewModel> Z1;
    private javax.inject.Provider<z5_2> a0;
    private javax.inject.Provider<p9.t3_2> a1;
    private javax.inject.Provider<h_2> a2;
    private javax.inject.Provider<x2_2> b0;
    private javax.inject.Provider<DiscoverViewModel> b1;
    private javax.inject.Provider<y1_2> b2;
    /**
     * Wraps the CortexApplication passed to the factory. Almost every application-level binding
     * below takes c as its first input.
     */
    private javax.inject.Provider<CortexApplication> c;
    private javax.inject.Provider<s_2> c0;
    private javax.inject.Provider<m4_2> c1;
    private javax.inject.Provider<a7_2> c2;
    /**
     * The single Gson instance. The Retrofit builders and many repositories read it, so its
     * configuration affects every JSON conversion they do.
     */
    private javax.inject.Provider<Gson> d;
    private javax.inject.Provider<PushMessageRepository> d0;
    private javax.inject.Provider<ma_2> d1;
    private javax.inject.Provider<GoamaViewModel> d2;
    private javax.inject.Provider<d9.b_2> e;
    private javax.inject.Provider<u9.c4_2> e0;
    private javax.inject.Provider<LibraryViewModel> e1;
    private javax.inject.Provider<u9.c2_2> e2;
    private javax.inject.Provider<w8_2> f;
    private javax.inject.Provider<y9_2> f0;
    private javax.inject.Provider<AppListViewModel> f1;
    private javax.inject.Provider<x4_2> f2;
    private javax.inject.Provider<d3_2> g;
    private javax.inject.Provider<UsageStatsManager> g0;
    private javax.inject.Provider<m_2> g1;
    private javax.inject.Provider<LeaderboardViewModel> g2;
    private javax.inject.Provider<z7_2> h;
    private javax.inject.Provider<a0_2> h0;
    private javax.inject.Provider<SilverCatalogDetailViewModel> h1;
    private javax.inject.Provider<RewardedVideoViewModel> h2;
    private javax.inject.Provider<v_2> i;
    private javax.inject.Provider<Retrofit> i0;
    private javax.inject.Provider<EventDebugViewModel> i1;
    private javax.inject.Provider<WelcomeGiftViewModel> i2;
    private javax.inject.Provider<t4_2> j;
    private javax.inject.Provider<BigDataInterface> j0;
    private javax.inject.Provider<ProfileViewModel> j1;
    private javax.inject.Provider<SelsaZaViewModel> j2;
    /**
     * The Context binding built from appModule and c. The database q, K, O, g0 and the grid layout
     * manager all read it.
     */
    private javax.inject.Provider<Context> k;
    private javax.inject.Provider<u9.y_2> k0;
    private javax.inject.Provider<CategoryDetailViewModel> k1;
    private javax.inject.Provider<SilverTutorialViewModel> k2;
    private javax.inject.Provider<c9.a_2> l;
    private javax.inject.Provider<l9.s_2> l0;
    private javax.inject.Provider<LibraryFilterViewModel> l1;
    private javax.inject.Provider<AnalyzerTutorialViewModel> l2;
    private javax.inject.Provider<c9.c_2> m;
    private javax.inject.Provider<i5_2> m0;
    private javax.inject.Provider<FavoritesListViewModel> m1;
    private javax.inject.Provider<RewardedPlayTutorialViewModel> m2;
    private javax.inject.Provider<j_2> n;
    private javax.inject.Provider<r1_2> n0;
    private javax.inject.Provider<b6_2> n1;
    private javax.inject.Provider<P2PGameTutorialViewModel> n2;
    private javax.inject.Provider<c1_2> o;
    private javax.inject.Provider<u9.l3_2> o0;
    private javax.inject.Provider<OOBEViewModel> o1;
    private javax.inject.Provider<AppInstallingTutorialViewModel> o2;
    private javax.inject.Provider<p_2> p;
    private javax.inject.Provider<g0_2> p0;
    private javax.inject.Provider<ra_2> p1;
    private javax.inject.Provider<DailyLootTutorialViewModel> p2;
    /**
     * One database instance per component. Every DAO-like binding below takes q rather than
     * building its own, so all of them share one connection.
     */
    private javax.inject.Provider<CortexDatabase> q;
    private javax.inject.Provider<j8_2> q0;
    private javax.inject.Provider<SeldaRelViewModel> q1;
    private javax.inject.Provider<EnvelopeDQCViewModel> q2;
    private javax.inject.Provider<f9.a_2> r;
    private javax.inject.Provider<n_2> r0;
    private javax.inject.Provider<DataProcessingViewModel> r1;
    private javax.inject.Provider<FlipDQCViewModel> r2;
    private javax.inject.Provider<e9.e_2> s;
    private javax.inject.Provider<f_2> s0;
    private javax.inject.Provider<TapjoyCurrencySaleViewModel> s1;
    private javax.inject.Provider<InputDeviceViewModel> s2;
    private javax.inject.Provider<f9.c_2> t;
    private javax.inject.Provider<k5_2> t0;
    private javax.inject.Provider<DebugInfoViewModel> t1;
    private javax.inject.Provider<VerboseInfoViewModel> t2;
    private javax.inject.Provider<q_2> u;
    private javax.inject.Provider<t8_2> u0;
    private javax.inject.Provider<UsageSessionsViewModel> u1;
    private javax.inject.Provider<RewardsViewModel> u2;
    private javax.inject.Provider<f9.m_2> v;
    private javax.inject.Provider<p9.a_2> v0;
    private javax.inject.Provider<GameLauncherViewModel> v1;
    private javax.inject.Provider<EliteRankTutorialViewModel> v2;
    private javax.inject.Provider<e9.c1_2> w;
    private javax.inject.Provider<c5_2> w0;
    private javax.inject.Provider<p9.t8_2> w1;
    private javax.inject.Provider<EliteRankViewModel> w2;
    private javax.inject.Provider<k_2> x;
    private javax.inject.Provider<xb_2> x0;
    private javax.inject.Provider<RemoteImageMetaViewModel> x1;
    private javax.inject.Provider<PermissionsDialogViewModel> x2;
    private javax.inject.Provider<z0_2> y;
    private javax.inject.Provider<u9.k2_2> y0;
    private javax.inject.Provider<GuestConversionViewModel> y1;
    private javax.inject.Provider<MonthlyLootViewModel> y2;
    private javax.inject.Provider<l6_2> z;
    private javax.inject.Provider<f9.e_2> z0;
    private javax.inject.Provider<AchieveViewModel> z1;
    private javax.inject.Provider<MonthlyLootSaveStreakViewModel> z2;
    private final CortexAppComponent b = this;
    /**
     * The only module kept in a field, because createWrapGridLayoutManager calls into it at
     * injection time. That happens long after the constructor's parameters have gone out of scope.
     */
    private final h9.z0_2 a;

    /**
     * Private, so instances come only from Factory.a. The module arguments are read only during
     * the two initializer passes, except layoutModule, which is kept.
     */
    private CortexAppComponent(
            h9.a_2 appModule,
            h9.s_2 databaseModule,
            d0_2 networkModule,
            h9.z0_2 layoutModule,
            h9.b1_2 systemServiceModule,
            CortexApplication application
    ) {
        // Must be assigned here in the constructor because a is final. Its value is first read
        // later, when an injection asks for a WrapGridLayoutManager.
        a = layoutModule;
        // The order of the two passes matters. Each factory call captures the Provider object a
        // field holds at that moment, so reading a field before it is assigned would bake in null.
        // The second pass reads many providers the first pass assigns, such as V0, K0 and E0.
        initializeFirstPart(appModule, databaseModule, networkModule, layoutModule, systemServiceModule, application);
        initializeSecondPart(appModule, databaseModule, networkModule, layoutModule, systemServiceModule, application);
    }

    /**
     * Returns a new Factory on each call. Factory has no fields, so callers may keep it or make a
     * new one freely.
     */
    public static a_2.a_3 factory() {
        return new Factory();
    }

    /**
     * The only path to a component. It pairs the required application with default-constructed
     * modules, so no module can be swapped in from outside.
     */
    private static final class Factory implements a_2.a_3 {
        @Override
        public a_2 a(CortexApplication application) {
            // A null application is rejected here with a NullPointerException, before any module
            // or provider is created.
            dagger.internal.Preconditions.checkNotNull(application);
            // Each call builds fresh modules and a whole new component. DoubleCheck singletons are
            // therefore shared only within one component: calling a twice yields two separate q, S
            // and A instances.
            return new CortexAppComponent(
                    new h9.a_2(),
                    new h9.s_2(),
                    new d0_2(),
                    new h9.z0_2(),
                    new h9.b1_2(),
                    application
            );
        }
    }

    /**
     * Assigns c through V0 in dependency order. No get() is called anywhere in this pass, so no
     * object is built yet; it only links factories.
     */
    private void initializeFirstPart(
            h9.a_2 appModule,
            h9.s_2 databaseModule,
            d0_2 networkModule,
            h9.z0_2 layoutModule,
            h9.b1_2 systemServiceModule,
            CortexApplication application
    ) {
        // InstanceFactory returns the same application object on every get(). Factory.a has
        // already rejected null before this point.
        c = dagger.internal.InstanceFactory.create(application);
        // Wrapping in DoubleCheck means the first get() runs the networkModule method and every
        // later get() returns that same Gson object, even across threads.
        d = dagger.internal.DoubleCheck.provider(q0_2.a(networkModule));
        e = dagger.internal.DoubleCheck.provider(d9.c_2.a(c, d));
        f = dagger.internal.DoubleCheck.provider(x8_2.a(c, d));
        // g comes only from appModule with no inputs, yet a dozen bindings below take it. Any
        // change to what g yields reaches all of them.
        g = dagger.internal.DoubleCheck.provider(h9.m_2.a(appModule));
        h = dagger.internal.DoubleCheck.provider(b8.a(c));
        // i reads h and g, which are assigned just above. Swapping these lines would pass a null
        // provider into l9.w_2.a.
        i = dagger.internal.DoubleCheck.provider(l9.w_2.a(c, h, g));
        // Delegate providers: used before their targets exist, filled in further down.
        j = new dagger.internal.DelegateFactory<>();
        // Built from appModule and the application c. It is cached, so every consumer sees one
        // Context object.
        k = dagger.internal.DoubleCheck.provider(h9.e_2.a(appModule, c));
        // l depends on the application and e. m, B, Q, s0, P0, g1 and a2 are all derived from it
        // through appModule.
        l = dagger.internal.DoubleCheck.provider(c9.b_2.a(c, e));
        // m is not wrapped in DoubleCheck, so each m.get() runs the appModule method again on
        // l.get(). Because l is cached, the input stays the same object, but the result may be a
        // new one each time.
        m = h9.d_2.a(appModule, l);
        // n combines h, g and d. It is read only by o, which adds Context k, m and e on top.
        n = dagger.internal.DoubleCheck.provider(e9.k_2.a(h, g, d));
        o = dagger.internal.DoubleCheck.provider(k1_2.a(k, m, d, e, n));
        // p must exist as an object now, because s and then A take it as input. Its real provider
        // needs j, and j in turn needs A, so p starts empty and setDelegate fills it at the end of
        // this pass.
        p = new dagger.internal.DelegateFactory<>();
        // The database is opened on the first q.get(), not here. Linking only stores the
        // databaseModule and k references.
        q = dagger.internal.DoubleCheck.provider(h9.u_2.a(databaseModule, k));
        r = dagger.internal.DoubleCheck.provider(t_2.a(databaseModule, q));
        // s takes the empty p. This works because DoubleCheck creates nothing until the first
        // get(), and p's delegate is set before the constructor returns.
        s = dagger.internal.DoubleCheck.provider(e9.f_2.a(p, r));
        t = dagger.internal.DoubleCheck.provider(h9.v_2.a(databaseModule, q));
        // u, w and y below each pair the application with one binding that databaseModule derives
        // from q. All three are cached, so each holds one instance.
        u = dagger.internal.DoubleCheck.provider(r_2.a(c, t));
        v = dagger.internal.DoubleCheck.provider(h9.a0_2.a(databaseModule, q));
        w = dagger.internal.DoubleCheck.provider(d1_2.a(c, v));
        x = dagger.internal.DoubleCheck.provider(h9.z_2.a(databaseModule, q));
        y = dagger.internal.DoubleCheck.provider(a1_2.a(c, x));
        // z reads c and e. It is later handed to A, C0, t1, v1 and Z0.
        z = dagger.internal.DoubleCheck.provider(m6_2.a(c, e));
        // A has thirteen inputs. Two of them, j directly and s through p, still lead to empty
        // delegates at this point. A valid graph depends on A not resolving them until both
        // setDelegate calls below have run.
        A = dagger.internal.DoubleCheck.provider(q3_2.a(c, f, i, h, e, j, o, s, u, w, y, z, g));
        // B, like m, is an unwrapped appModule binding over l. Each B.get() recomputes its value,
        // and I, d0, f0 and t2 all read it.
        B = h9.p_2.a(appModule, l);
        // C is the HTTP cache from networkModule and the application. It is shared by I, S, S1 and
        // D2, so all four clients write to the same cache.
        C = dagger.internal.DoubleCheck.provider(t0_2.a(networkModule, c));
        D = dagger.internal.DoubleCheck.provider(i0_2.a(networkModule, c, A));
        // E and F take only networkModule. G adds f and e, and H adds d, l and i. S and S1 reuse
        // the same four interceptor objects.
        E = dagger.internal.DoubleCheck.provider(h9.s0_2.a(networkModule));
        F = dagger.internal.DoubleCheck.provider(h0_2.a(networkModule));
        G = dagger.internal.DoubleCheck.provider(h9.r0_2.a(networkModule, f, e));
        H = dagger.internal.DoubleCheck.provider(k0_2.a(networkModule, d, l, i));
        // Combines the server environment B, the cache C, all five interceptors D to H and A. It
        // is the only client here that includes D.
        I = dagger.internal.DoubleCheck.provider(j0_2.a(networkModule, c, B, C, D, E, F, G, H, A));
        // J wraps the Apollo client with h. Many GraphQL-facing bindings are built from J alone:
        // b0, c0, e0, n0, w0, y0, F1, b2 and e2.
        J = dagger.internal.DoubleCheck.provider(n9.e_2.a(h, I));
        // Closes the first cycle, because u4_2 needs A and J, and both reach back through j.
        // Before this call, j.get() throws IllegalStateException. setDelegate also throws if a
        // delegate is already set, so it runs exactly once per component.
        dagger.internal.DelegateFactory.setDelegate(j, dagger.internal.DoubleCheck.provider(u4_2.a(A, J)));
        // Closes the second cycle: s holds p, A holds s, and p's real provider a9.u_2 needs j.
        // Both delegates are filled before the constructor returns, so no outside caller can see
        // them empty.
        dagger.internal.DelegateFactory.setDelegate(p, dagger.internal.DoubleCheck.provider(a9.u_2.a(c, e, f, g, j)));
        // K is built from Context k and h. It reaches many screens directly through inject and
        // feeds several ViewModel providers.
        K = dagger.internal.DoubleCheck.provider(w3_2.a(k, h));
        L = dagger.internal.DoubleCheck.provider(q7.a(c, d, g));
        M = dagger.internal.DoubleCheck.provider(t7.a(c, p));
        N = dagger.internal.DoubleCheck.provider(o9.e_2.a(c, e, M, p));
        // O comes from appModule and Context k. It is injected only into MainActivity and also
        // feeds the R1 ViewModel.
        O = dagger.internal.DoubleCheck.provider(h9.n_2.a(appModule, k));
        P = dagger.internal.DoubleCheck.provider(r8_2.a(c));
        Q = h9.q_2.a(appModule, l);
        // R takes ten inputs, including the unwrapped Q. Its DoubleCheck wrapper means Q.get()
        // runs once, when R is first built.
        R = dagger.internal.DoubleCheck.provider(h9.r_2.a(appModule, c, d, e, K, p, h, Q, A, g));
        S = dagger.internal.DoubleCheck.provider(u0_2.a(networkModule, C, E, F, G, H));
        // T pairs the Gson d with S. U is then created from T, so the ExternalApiInterface shares
        // S's cache and interceptors.
        T = dagger.internal.DoubleCheck.provider(o0_2.a(networkModule, d, S));
        U = dagger.internal.DoubleCheck.provider(n0_2.a(networkModule, T));
        // V takes h, U and J, so it reaches both the Retrofit interface and the Apollo client.
        V = dagger.internal.DoubleCheck.provider(t2_2.a(h, U, J));
        W = dagger.internal.DoubleCheck.provider(l9.y1_2.a(c));
        X = dagger.internal.DoubleCheck.provider(o9.j_2.a(c));
        // Y takes six inputs, including W, X and N. CortexTrackerService2 receives it directly,
        // and Z, J0, q1 and Y0 consume it.
        Y = dagger.internal.DoubleCheck.provider(p6_2.a(c, e, W, p, N, X));
        // Z feeds MainActivity and the qa.i0_2 target directly. It combines V, A and Y.
        Z = dagger.internal.DoubleCheck.provider(a2_2.a(c, V, A, Y));
        a0 = dagger.internal.DoubleCheck.provider(a6_2.a(c, j, d, g, o, h, e, p));
        b0 = dagger.internal.DoubleCheck.provider(y2_2.a(J));
        c0 = dagger.internal.DoubleCheck.provider(u9.t_2.a(J));
        d0 = dagger.internal.DoubleCheck.provider(m8_2.a(c, e, B, b0, c0, h, A));
        e0 = dagger.internal.DoubleCheck.provider(d4_2.a(J));
        f0 = dagger.internal.DoubleCheck.provider(z9_2.a(c, A, p, d, g, B, P, e0));
        // g0 is obtained through systemServiceModule from Context k. l0, W0 and Y0 read it.
        g0 = dagger.internal.DoubleCheck.provider(h9.c1_2.a(systemServiceModule, k));
        h0 = dagger.internal.DoubleCheck.provider(b0_2.a(c));
        // i0 is a second Retrofit over the same d and S as T, so only its own configuration
        // separates the two. j0 and then k0 are built from it.
        i0 = dagger.internal.DoubleCheck.provider(h9.m0_2.a(networkModule, d, S));
        j0 = dagger.internal.DoubleCheck.provider(l0_2.a(networkModule, i0));
        k0 = dagger.internal.DoubleCheck.provider(u9.z_2.a(d, j0));
        l0 = dagger.internal.DoubleCheck.provider(l9.u_2.a(c, A, g0, u, e, f, h0, k0));
        m0 = dagger.internal.DoubleCheck.provider(j5_2.a(c, A, P, j, p, K));
        n0 = dagger.internal.DoubleCheck.provider(s1_2.a(J));
        o0 = dagger.internal.DoubleCheck.provider(m3_2.a(U));
        // p0 takes eight inputs through appModule. It is consumed by nine other bindings and
        // injected into DebugDialog.
        p0 = dagger.internal.DoubleCheck.provider(h9.f_2.a(appModule, p, A, n0, e, w, g, o0));
        q0 = dagger.internal.DoubleCheck.provider(k8_2.a(c, d, o, e, g));
        r0 = dagger.internal.DoubleCheck.provider(m9.o_2.a(c0, s, A, h, d, g));
        s0 = h9.h_2.a(appModule, l);
        // t0 takes s0, which is unwrapped, along with eight other inputs. Both u0 and R0 are then
        // built from e and t0, each with one extra input.
        t0 = dagger.internal.DoubleCheck.provider(h9.i_2.a(appModule, c, d, h, p, s0, K, A, g));
        u0 = dagger.internal.DoubleCheck.provider(h9.o_2.a(appModule, e, R, t0));
        // v0 gathers ten inputs: q0, r0, u0 and several shared ones. z1, A1, B1 and q2 consume it.
        v0 = dagger.internal.DoubleCheck.provider(h9.c_2.a(appModule, c, A, P, s, c0, o, q0, r0, u0));
        w0 = dagger.internal.DoubleCheck.provider(d5_2.a(J));
        // x0 takes nine inputs and is one of the most widely read bindings in the second pass. It
        // also reaches DebugDialog and t2.
        x0 = dagger.internal.DoubleCheck.provider(yb_2.a(c, A, P, y, w0, e0, b0, p, h));
        y0 = dagger.internal.DoubleCheck.provider(l2_2.a(J));
        // z0, B0, F0 and S0 follow the same pattern as r and t. Each is one databaseModule method
        // over q, cached.
        z0 = dagger.internal.DoubleCheck.provider(h9.w_2.a(databaseModule, q));
        A0 = dagger.internal.DoubleCheck.provider(e9.z_2.a(c, q, z0));
        B0 = dagger.internal.DoubleCheck.provider(x_2.a(databaseModule, q));
        C0 = dagger.internal.DoubleCheck.provider(e9.n0_2.a(c, q, B0, z));
        D0 = dagger.internal.DoubleCheck.provider(h2_2.a(k, p, g, A, J));
        // E0 takes eleven inputs, among them the two database-backed bindings A0 and C0.
        // AppInstallingTrackerService, CortexBgWorker and b9.d_2 receive it directly.
        E0 = dagger.internal.DoubleCheck.provider(m7.a(c, e, y0, A0, h0, b0, p, h, C0, d, D0));
        F0 = dagger.internal.DoubleCheck.provider(h9.b0_2.a(databaseModule, q));
        G0 = dagger.internal.DoubleCheck.provider(h1_2.a(c, F0));
        H0 = dagger.internal.DoubleCheck.provider(bb_2.a(c, A, p, e, G0));
        I0 = dagger.internal.DoubleCheck.provider(m9.v1_2.a(P, A, h, e0, d, g));
        J0 = dagger.internal.DoubleCheck.provider(p1_2.a(i, A, h, d, M, Y, s, g));
        K0 = dagger.internal.DoubleCheck.provider(m9.c1_2.a(A, h, d, E0, s, g));
        L0 = dagger.internal.DoubleCheck.provider(m9.t0_2.a(h, d, A, s, g));
        M0 = dagger.internal.DoubleCheck.provider(m9.l2_2.a(h, A, e, s, d, g));
        // N0 combines six related cached providers, I0, r0, J0, K0, L0 and M0, with A, h, d and g.
        // It is read only by Z0.
        N0 = dagger.internal.DoubleCheck.provider(d2_2.a(I0, r0, J0, K0, L0, M0, A, h, d, g));
        O0 = dagger.internal.DoubleCheck.provider(l9.l7.a(c, H0, h, e, g));
        // P0 is another unwrapped appModule value over l. Q0 is cached, so Q0's own build reads P0
        // once.
        P0 = h9.j_2.a(appModule, l);
        Q0 = dagger.internal.DoubleCheck.provider(i6_2.a(c, d, h, l0, p, e, P0, A, g));
        R0 = dagger.internal.DoubleCheck.provider(h9.g_2.a(appModule, e, Q0, t0));
        S0 = dagger.internal.DoubleCheck.provider(h9.y_2.a(databaseModule, q));
        T0 = dagger.internal.DoubleCheck.provider(e9.s0_2.a(c, S0));
        U0 = dagger.internal.DoubleCheck.provider(w1_2.a(c, A, w0, e, o, T0, d, p, h, g));
        // V0 is left unwrapped, so each get() on it builds a new object through p4_2. This differs
        // from the cached W0 and the unwrapped e1 that consume it.
        V0 = p4_2.a(c, e, M, l0, K, g, d, i);
    }

    /**
     * Continues from W0. Every provider read here was assigned in the first pass or earlier in
     * this pass, so moving a line above its inputs would capture null.
     */
    private void initializeSecondPart(
            h9.a_2 appModule,
            h9.s_2 databaseModule,
            d0_2 networkModule,
            h9.z0_2 layoutModule,
            h9.b1_2 systemServiceModule,
            CortexApplication application
    ) {
        // W0 takes the unwrapped V0 together with K0, q0 and five others. It is read by Z0, e1 and
        // l1.
        W0 = dagger.internal.DoubleCheck.provider(v5_2.a(c, g0, e, h0, V, q0, K0, V0));
        // X0 depends only on g and is left unwrapped. Y0, h1, Q1 and Z1 each take it.
        X0 = o8_2.a(g);
        // Y0 has sixteen inputs, more than any other cached binding here. CortexTrackerService2
        // reads it as its first injected member.
        Y0 = dagger.internal.DoubleCheck.provider(t9.b0_2.a(c, Y, P, f0, M, g0, A, p, h, j, u, V, E0, D0, X0, d));
        // Z0 takes thirty-two inputs. Like most ViewModel providers from here on, it is not
        // wrapped in DoubleCheck, so nothing in this class caches what it returns.
        Z0 = a8.a(c, a0, A, i, d0, P, f0, l0, m0, p0, h, e, p, M, v0, x0, K, R, u0, E0, H0, N0, I0, O0, R0,
                U0, d, Y, W0, g, Y0, z);
        // a1 is cached and takes twenty-one inputs. b1, r1 and s1 all share that single a1
        // instance.
        a1 = dagger.internal.DoubleCheck.provider(v3_2.a(k, c, d, p, A, K, h, V, h0, y0, q0, R0, o, w0, R, e, L0, P, g, C0, D0));
        b1 = com.daltanor.cortex.ui.discover.s1_2.a(A, a0, a1, E0, x0, P, f0, g, d, p, e, K);
        // c1 reads U and J. The unwrapped d1 builds on it and is used only by e1.
        c1 = dagger.internal.DoubleCheck.provider(n4_2.a(U, J));
        d1 = oa_2.a(c, A, e, K, g, c1, d);
        // LibraryViewModel's provider takes p and i, four cached providers, the unwrapped V0 and
        // d1.
        e1 = qa.o0_2.a(p, i, K0, W0, M, M0, V0, d1);
        f1 = ra.i_2.a(p, E0);
        // g1 is an unwrapped appModule value over l. h1, J1, K1, Z1 and S1 read it.
        g1 = l_2.a(appModule, l);
        h1 = com.daltanor.cortex.ui.silvercatalogs.k0_2.a(P, d, p, x0, X0, g1);
        i1 = ga.g_2.a(E0, u);
        j1 = cb.l_2.a(p, A);
        k1 = sa.r_2.a(l0, V, u);
        l1 = va.k_2.a(W0);
        m1 = ta.g_2.a(E0);
        // n1 is cached over o. It is shared by the o1 map entry and by createOobeViewModel, so
        // both paths to an OOBEViewModel use the same n1 instance.
        n1 = dagger.internal.DoubleCheck.provider(c6_2.a(o));
        o1 = fb.m0_2.a(p, e, n1, K, A);
        p1 = dagger.internal.DoubleCheck.provider(sa_2.a(o));
        // q1 takes twelve inputs, among them the cached p1 built from o just above.
        q1 = e0_2.a(c, i, Y, J0, M, N, e, p, p1, x0, K, M0);
        r1 = xa.f_2.a(p, e, E0, a1, A, e);
        s1 = jb.m_2.a(a1, A, K);
        // DebugInfoViewModel's provider takes fourteen inputs, including the database-backed U0
        // and H0.
        t1 = j1_2.a(c, l, A, j, w0, f0, e, U0, H0, f, z, h, o0, g);
        u1 = ba.r1_2.a(H0);
        v1 = ia.f_2.a(c, A, E0, V, g, z, d, e, p, x0);
        // w1 is cached and built from e and o0. x1 is then derived from it alone.
        w1 = dagger.internal.DoubleCheck.provider(u8_2.a(e, o0));
        x1 = i8_2.a(w1);
        y1 = ha.z_2.a(A, e, p, P, y, p0, j, K);
        z1 = f1_2.a(A, P, v0, m0, x0, d0, g, e, p, K, h, d);
        A1 = w9.o0_2.a(v0, d0, g, K, A, h, d);
        B1 = ha.n_2.a(v0, m0, p, K);
        C1 = w9.d_2.a(u0);
        D1 = db.r_2.a(K, u0);
        // E1, F1 and G1 chain together: G1 takes j, F1 and A. G1 goes to H1, w2 and DebugDialog.
        E1 = dagger.internal.DoubleCheck.provider(m9.a0_2.a(s, A, h, d, g));
        F1 = dagger.internal.DoubleCheck.provider(u9.v1_2.a(J));
        G1 = dagger.internal.DoubleCheck.provider(p9.d4_2.a(j, F1, A));
        H1 = ma.h1_2.a(E1, A, m0, x0, p0, P, d0, K, G1);
        I1 = ma.r_2.a(c, A, p0, K);
        J1 = oa.i_2.a(g1, A);
        K1 = oa.t_2.a(g1, K, x0);
        L1 = pa.o_2.a(q0);
        // M1 is cached, so N1, Q1, h2 and z2 all share one instance built from w and u0.
        M1 = dagger.internal.DoubleCheck.provider(a9_2.a(w, u0));
        N1 = na.e0_2.a(p0, M1, p, x0, u0, A, c0, K);
        O1 = ib.i_2.a(x0, A);
        P1 = dagger.internal.DoubleCheck.provider(p9.d_2.a(o));
        Q1 = i2_2.a(P, M1, P1, X0, d);
        R1 = la.f_2.a(O, e);
        // S1 does not start from S. It assembles its own client from C and E to H, then adds g1.
        // T1 and U1 come from it.
        S1 = dagger.internal.DoubleCheck.provider(w0_2.a(networkModule, d, C, E, F, G, H, g1));
        T1 = dagger.internal.DoubleCheck.provider(v0_2.a(networkModule, S1));
        U1 = dagger.internal.DoubleCheck.provider(g4_2.a(h, g1, T1));
        // V1 is unwrapped over U1. W1 and u2 each take it.
        V1 = da_2.a(U1);
        W1 = com.daltanor.cortex.ui.silvercatalogs.p1_2.a(P1, R0, V1, K);
        X1 = aa.e_2.a(U0, P, K);
        Y1 = ka.i_2.a(x0, P1);
        Z1 = gb.p_2.a(X0, x0, d, p, K, g1);
        a2 = h9.k_2.a(appModule, l);
        b2 = dagger.internal.DoubleCheck.provider(u9.z1_2.a(J));
        // c2 is cached with eleven inputs, including the unwrapped a2 and b2. It feeds only d2.
        c2 = dagger.internal.DoubleCheck.provider(b7_2.a(c, a2, o, b2, h, e, d, w0, U0, A, g));
        d2 = q1_2.a(c, h, A, U0, x0, P, d, p, K, c2, e, j, g);
        e2 = dagger.internal.DoubleCheck.provider(u9.d2_2.a(J));
        // f2 pairs e2 with e and o, the same three values createRepository passes. This provider
        // is read by g2 and u2.
        f2 = y4_2.a(e2, e, o);
        g2 = com.daltanor.cortex.ui.leaderboard.w_2.a(A, p, f2);
        h2 = p8_2.a(A, p, p0, M1);
        i2 = mb.s_2.a(e, A, H0, p0);
        // j2, k2, l2, m2, n2, p2, r2 and v2 each depend only on e. Those ViewModels therefore need
        // nothing else from the graph.
        j2 = mb.e_2.a(e);
        k2 = rb.g_2.a(e);
        l2 = lb.d_2.a(e);
        m2 = mb.f_2.a(e);
        n2 = qb.d_2.a(e);
        o2 = ob.e_2.a(E0, e);
        p2 = pb.d_2.a(e);
        q2 = o2_2.a(v0, e);
        r2 = x9.a_2.a(e);
        // s2 reads only L, which is built from the application, Gson and g.
        s2 = wa.u_2.a(L);
        t2 = e9_2.a(c, x0, g, h, o0, A, e, B);
        u2 = com.daltanor.cortex.ui.rewards.t0_2.a(f2, V1, K, p);
        v2 = nb.e_2.a(e);
        w2 = fa.g_2.a(m0, G1);
        // x2 reads M and the application c.
        x2 = ab.m_2.a(M, c);
        y2 = y9.i0_2.a(c, A, f0, e, p, K);
        z2 = y9.x_2.a(M1, p, e);
        // ViewModel class -> provider map backing the ViewModel factory.
        A2 = dagger.internal.MapProviderFactory.builder(60).put(MainViewModel.class, Z0).put(DiscoverViewModel.class, b1)
                .put(LibraryViewModel.class, e1).put(AppListViewModel.class, f1).put(SimpleWebViewModel.class, sb.n_2.a())
                .put(SilverCatalogDetailViewModel.class, h1).put(EventDebugViewModel.class, i1)
                .put(ProfileViewModel.class, j1).put(CategoryDetailViewModel.class, k1).put(LibraryFilterViewModel.class, l1)
                .put(FavoritesListViewModel.class, m1).put(OOBEViewModel.class, o1).put(SeldaRelViewModel.class, q1)
                .put(DataProcessingViewModel.class, r1).put(TapjoyCurrencySaleViewModel.class, s1)
                .put(DebugInfoViewModel.class, t1).put(UsageSessionsViewModel.class, u1).put(GameLauncherViewModel.class, v1)
                .put(RemoteImageMetaViewModel.class, x1).put(GuestConversionViewModel.class, y1)
                .put(AchieveViewModel.class, z1).put(CareerDetailViewModel.class, A1).put(ClaimAchieveViewModel.class, B1)
                .put(AchievementBonusViewModel.class, C1).put(MultiRewardsCongratsViewModel.class, D1)
                .put(InventoryViewModel.class, H1).put(AvatarExporterViewModel.class, I1).put(SettingsViewModel.class, J1)
                .put(TransactionsViewModel.class, K1).put(TutorialsViewModel.class, L1)
                .put(CosmeticPurchaseViewModel.class, N1).put(SilverCatalogPurchaseViewModel.class, O1)
                .put(DailyLootBonusViewModel.class, Q1).put(ValmeVoViewModel.class, R1)
                .put(SilverCatalogsViewModel.class, W1).put(BillingViewModel.class, X1)
                .put(TournamentRedeemViewModel.class, Y1).put(CreateGoldWalletViewModel.class, Z1)
                .put(GoamaViewModel.class, d2).put(InstantGamesViewModel.class, t1_2.a()).put(LeaderboardViewModel.class, g2)
                .put(RewardedVideoViewModel.class, h2).put(WelcomeGiftViewModel.class, i2)
                .put(SelsaZaViewModel.class, j2).put(SilverTutorialViewModel.class, k2)
                .put(AnalyzerTutorialViewModel.class, l2).put(RewardedPlayTutorialViewModel.class, m2)
                .put(P2PGameTutorialViewModel.class, n2).put(AppInstallingTutorialViewModel.class, o2)
                .put(DailyLootTutorialViewModel.class, p2).put(EnvelopeDQCViewModel.class, q2).put(FlipDQCViewModel.class, r2)
                .put(InputDeviceViewModel.class, s2).put(VerboseInfoViewModel.class, t2).put(RewardsViewModel.class, u2)
                .put(EliteRankTutorialViewModel.class, v2).put(EliteRankViewModel.class, w2)
                .put(PermissionsDialogViewModel.class, x2).put(MonthlyLootViewModel.class, y2)
                .put(MonthlyLootSaveStreakViewModel.class, z2).build();
        // DoubleCheck means e_2.a runs once. For example, if three screens are injected in turn,
        // all three receive the same object, built around the map's sixty providers.
        B2 = dagger.internal.DoubleCheck.provider(e_2.a(A2));
        // C2 is cached from the application, d0 and o0. It is returned unchanged by the U
        // accessor.
        C2 = dagger.internal.DoubleCheck.provider(eb.h_2.a(c, d0, o0));
        // Built last but read by nothing else in this class. Its only consumer is a0(), which
        // returns the same client on every call.
        D2 = dagger.internal.DoubleCheck.provider(p0_2.a(networkModule, C, E));
    }

    /**
     * Each private inject overload passes the target to static setters, one per member, calling
     * get() on a provider for each. The returned target exists only for chaining, which is why
     * CanIgnoreReturnValue is set.
     */
    @CanIgnoreReturnValue
    private u_2 inject(u_2 target) {
        w_2.a(target, p.get());
        w_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private fb.y_2 inject(fb.y_2 target) {
        fb.z_2.a(target, p.get());
        fb.z_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private qb.b_2 inject(qb.b_2 target) {
        qb.c_2.b(target, B2.get());
        qb.c_2.a(target, p.get());
        return target;
    }

    /**
     * Sets three members from p, K and B2. The first injection forces any of them not yet built to
     * be created.
     */
    @CanIgnoreReturnValue
    private com.daltanor.cortex.ui.achieve.z_2 inject(com.daltanor.cortex.ui.achieve.z_2 target) {
        com.daltanor.cortex.ui.achieve.b0_2.a(target, p.get());
        com.daltanor.cortex.ui.achieve.b0_2.b(target, K.get());
        com.daltanor.cortex.ui.achieve.b0_2.c(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private db.u_2 inject(db.u_2 target) {
        db.v_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private w9.h_2 inject(w9.h_2 target) {
        w9.i_2.a(target, p.get());
        w9.i_2.b(target, K.get());
        w9.i_2.c(target, B2.get());
        return target;
    }

    /**
     * Sets only E0. Injecting this target is enough to force E0's eleven inputs to build on first
     * use.
     */
    @CanIgnoreReturnValue
    private b9.d_2 inject(b9.d_2 target) {
        b9.e_2.a(target, E0.get());
        return target;
    }

    @CanIgnoreReturnValue
    private lb.b_2 inject(lb.b_2 target) {
        lb.c_2.b(target, B2.get());
        lb.c_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private ab.i_2 inject(ab.i_2 target) {
        ab.j_2.b(target, B2.get());
        ab.j_2.a(target, p.get());
        return target;
    }

    /**
     * Receives E0 and K, but neither p nor B2.
     */
    @CanIgnoreReturnValue
    private AppInstallingTrackerService inject(AppInstallingTrackerService service) {
        r9.e_2.b(service, E0.get());
        r9.e_2.a(service, K.get());
        return service;
    }

    @CanIgnoreReturnValue
    private hb.d_2 inject(hb.d_2 target) {
        hb.e_2.a(target, p.get());
        hb.e_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private ob.a_2 inject(ob.a_2 target) {
        ob.d_2.b(target, B2.get());
        ob.d_2.a(target, p.get());
        return target;
    }

    /**
     * Sets one member, the cached d0. It takes B, b0, c0, h and A.
     */
    @CanIgnoreReturnValue
    private PushNotificationService inject(PushNotificationService service) {
        s9.a_2.a(service, d0.get());
        return service;
    }

    /**
     * Receives a new WrapGridLayoutManager on each injection, unlike p and B2, which are shared.
     */
    @CanIgnoreReturnValue
    private AppListActivity inject(AppListActivity activity) {
        ra.b_2.a(activity, p.get());
        ra.b_2.b(activity, createWrapGridLayoutManager());
        ra.b_2.c(activity, B2.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private com.daltanor.cortex.ui.rewards.w_2 inject(com.daltanor.cortex.ui.rewards.w_2 target) {
        com.daltanor.cortex.ui.rewards.x_2.a(target, p.get());
        com.daltanor.cortex.ui.rewards.x_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private ma.j_2 inject(ma.j_2 target) {
        ma.k_2.a(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private oa.c_2 inject(oa.c_2 target) {
        oa.d_2.b(target, B2.get());
        oa.d_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private ha.b_2 inject(ha.b_2 target) {
        ha.c_2.b(target, B2.get());
        ha.c_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private rb.b_2 inject(rb.b_2 target) {
        rb.c_2.b(target, B2.get());
        rb.c_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private w9.r_2 inject(w9.r_2 target) {
        w9.t_2.a(target, p.get());
        w9.t_2.b(target, B2.get());
        return target;
    }

    /**
     * Sets B2, K and A. Assigning A here forces A's cycle through j to be resolved, which the
     * constructor has already closed.
     */
    @CanIgnoreReturnValue
    private com.daltanor.cortex.ui.silvercatalogs.a0_2 inject(com.daltanor.cortex.ui.silvercatalogs.a0_2 target) {
        com.daltanor.cortex.ui.silvercatalogs.b0_2.c(target, B2.get());
        com.daltanor.cortex.ui.silvercatalogs.b0_2.b(target, K.get());
        com.daltanor.cortex.ui.silvercatalogs.b0_2.a(target, A.get());
        return target;
    }

    @CanIgnoreReturnValue
    private sa.h_2 inject(sa.h_2 target) {
        sa.i_2.b(target, B2.get());
        sa.i_2.a(target, p.get());
        sa.i_2.c(target, createWrapGridLayoutManager());
        return target;
    }

    @CanIgnoreReturnValue
    private ib.g_2 inject(ib.g_2 target) {
        ib.h_2.b(target, K.get());
        ib.h_2.a(target, p.get());
        ib.h_2.c(target, A.get());
        ib.h_2.d(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private ha.e_2 inject(ha.e_2 target) {
        ha.f_2.a(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private rb.e_2 inject(rb.e_2 target) {
        rb.f_2.b(target, B2.get());
        rb.f_2.a(target, p.get());
        return target;
    }

    /**
     * Gets p and e but not B2.
     */
    @CanIgnoreReturnValue
    private CortexAccountActivity inject(CortexAccountActivity activity) {
        bb.c_2.a(activity, p.get());
        bb.c_2.b(activity, e.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private sb.l_2 inject(sb.l_2 target) {
        sb.m_2.c(target, B2.get());
        sb.m_2.b(target, K.get());
        sb.m_2.a(target, A.get());
        return target;
    }

    /**
     * Sets six members. A0 and l0 both reach the database q, so the first injection may open it.
     */
    @CanIgnoreReturnValue
    private CortexBgWorker inject(CortexBgWorker worker) {
        f0_2.f(worker, E0.get());
        f0_2.a(worker, p.get());
        f0_2.b(worker, l0.get());
        f0_2.d(worker, N.get());
        f0_2.c(worker, e.get());
        f0_2.e(worker, A0.get());
        return worker;
    }

    @CanIgnoreReturnValue
    private jb.e_2 inject(jb.e_2 target) {
        jb.f_2.a(target, p.get());
        jb.f_2.b(target, B2.get());
        return target;
    }

    /**
     * The only member is q itself. Injecting the content provider triggers the database's first
     * creation if nothing has asked for q yet.
     */
    @CanIgnoreReturnValue
    private CortexContentProvider inject(CortexContentProvider provider) {
        e9.l_2.a(provider, q.get());
        return provider;
    }

    @CanIgnoreReturnValue
    private ka.f_2 inject(ka.f_2 target) {
        ka.g_2.a(target, A.get());
        ka.g_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private CortexProfileNavActivity inject(CortexProfileNavActivity activity) {
        cb.g_2.a(activity, p.get());
        cb.g_2.b(activity, e.get());
        cb.g_2.c(activity, B2.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private oa.n_2 inject(oa.n_2 target) {
        oa.o_2.b(target, B2.get());
        oa.o_2.a(target, p.get());
        return target;
    }

    /**
     * Sets seven members, from the sixteen-input Y0 down to the Gson d.
     */
    @CanIgnoreReturnValue
    private CortexTrackerService2 inject(CortexTrackerService2 service) {
        t9.a_2.e(service, Y0.get());
        t9.a_2.d(service, Y.get());
        t9.a_2.c(service, K.get());
        t9.a_2.b(service, e.get());
        t9.a_2.a(service, p.get());
        t9.a_2.g(service, C0.get());
        t9.a_2.f(service, d.get());
        return service;
    }

    @CanIgnoreReturnValue
    private pa.g_2 inject(pa.g_2 target) {
        pa.h_2.b(target, B2.get());
        pa.h_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private na.i_2 inject(na.i_2 target) {
        na.j_2.b(target, K.get());
        na.j_2.a(target, p.get());
        na.j_2.c(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private n1_2 inject(n1_2 target) {
        ba.o1_2.a(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private mb.c_2 inject(mb.c_2 target) {
        mb.d_2.a(target, p.get());
        mb.d_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private xa.i_2 inject(xa.i_2 target) {
        xa.j_2.b(target, B2.get());
        xa.j_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private gb.e_2 inject(gb.e_2 target) {
        gb.f_2.c(target, B2.get());
        gb.f_2.b(target, K.get());
        gb.f_2.a(target, A.get());
        return target;
    }

    @CanIgnoreReturnValue
    private mb.j_2 inject(mb.j_2 target) {
        mb.k_2.c(target, B2.get());
        mb.k_2.a(target, p.get());
        mb.k_2.b(target, K.get());
        return target;
    }

    @CanIgnoreReturnValue
    private m2_2 inject(m2_2 target) {
        n2_2.a(target, p.get());
        n2_2.b(target, K.get());
        n2_2.c(target, B2.get());
        return target;
    }

    /**
     * Builds a new x4_2 on every call from three cached values. DebugDialog therefore gets its own
     * instance, not the one the f2 provider holds.
     */
    private x4_2 createRepository() {
        return new x4_2(e2.get(), e.get(), o.get());
    }

    @CanIgnoreReturnValue
    private pb.b_2 inject(pb.b_2 target) {
        pb.c_2.b(target, B2.get());
        pb.c_2.a(target, p.get());
        return target;
    }

    /**
     * Constructs an OOBEViewModel directly from the same five values the o1 map entry uses. Each
     * call makes a new one, outside B2's map.
     */
    private OOBEViewModel createOobeViewModel() {
        return new OOBEViewModel(p.get(), e.get(), n1.get(), K.get(), A.get());
    }

    /**
     * Sets nineteen members, more than any other target. Eighteen come from cached providers, and
     * the nineteenth is a repository made just for this dialog by createRepository.
     */
    @CanIgnoreReturnValue
    private DebugDialog inject(DebugDialog dialog) {
        ba.t0_2.q(dialog, B2.get());
        ba.t0_2.c(dialog, e.get());
        ba.t0_2.f(dialog, l.get());
        ba.t0_2.s(dialog, w0.get());
        ba.t0_2.j(dialog, createRepository());
        ba.t0_2.d(dialog, A.get());
        ba.t0_2.n(dialog, u0.get());
        ba.t0_2.g(dialog, G1.get());
        ba.t0_2.r(dialog, x0.get());
        ba.t0_2.l(dialog, M.get());
        ba.t0_2.o(dialog, f0.get());
        ba.t0_2.m(dialog, P.get());
        ba.t0_2.e(dialog, p0.get());
        ba.t0_2.p(dialog, R.get());
        ba.t0_2.a(dialog, U0.get());
        ba.t0_2.h(dialog, K.get());
        ba.t0_2.i(dialog, t0.get());
        ba.t0_2.k(dialog, h.get());
        ba.t0_2.b(dialog, o.get());
        return dialog;
    }

    /**
     * Passes layoutModule and the cached Context to h9.a1_2. Each call returns a layout manager
     * built for that one caller.
     */
    private WrapGridLayoutManager createWrapGridLayoutManager() {
        return h9.a1_2.a(a, k.get());
    }

    @CanIgnoreReturnValue
    private ba.v0_2 inject(ba.v0_2 target) {
        ba.w0_2.b(target, B2.get());
        ba.w0_2.a(target, h.get());
        return target;
    }

    @CanIgnoreReturnValue
    private com.daltanor.cortex.ui.discover.v0_2 inject(com.daltanor.cortex.ui.discover.v0_2 target) {
        y0_2.c(target, h.get());
        y0_2.a(target, p.get());
        y0_2.b(target, K.get());
        y0_2.d(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private ja.h_2 inject(ja.h_2 target) {
        ja.j_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private fa.e_2 inject(fa.e_2 target) {
        fa.f_2.a(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private nb.c_2 inject(nb.c_2 target) {
        nb.d_2.a(target, p.get());
        nb.d_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private EventDebugActivity inject(EventDebugActivity activity) {
        ga.b_2.a(activity, B2.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private FavoritesListActivity inject(FavoritesListActivity activity) {
        ta.b_2.a(activity, p.get());
        ta.b_2.b(activity, B2.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private ua.g_2 inject(ua.g_2 target) {
        ua.h_2.a(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private ja.s_2 inject(ja.s_2 target) {
        ja.t_2.f(target, B2.get());
        ja.t_2.d(target, K.get());
        ja.t_2.c(target, A.get());
        ja.t_2.b(target, e.get());
        ja.t_2.e(target, d.get());
        ja.t_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private la.c_2 inject(la.c_2 target) {
        la.d_2.a(target, p.get());
        la.d_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private ja.r1_2 inject(ja.r1_2 target) {
        ja.s1_2.a(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private ma.g0_2 inject(ma.g0_2 target) {
        ma.h0_2.a(target, p.get());
        ma.h0_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private com.daltanor.cortex.ui.leaderboard.n_2 inject(com.daltanor.cortex.ui.leaderboard.n_2 target) {
        com.daltanor.cortex.ui.leaderboard.o_2.a(target, p.get());
        com.daltanor.cortex.ui.leaderboard.o_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private db.h_2 inject(db.h_2 target) {
        db.i_2.a(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private va.f_2 inject(va.f_2 target) {
        va.g_2.b(target, B2.get());
        va.g_2.a(target, p.get());
        return target;
    }

    /**
     * Gets a fresh layout manager alongside p, Z and B2. Two list screens in this class receive
     * their own manager this way.
     */
    @CanIgnoreReturnValue
    private qa.i0_2 inject(qa.i0_2 target) {
        qa.j0_2.a(target, p.get());
        qa.j0_2.c(target, createWrapGridLayoutManager());
        qa.j0_2.b(target, Z.get());
        qa.j0_2.d(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private LinkActivity inject(LinkActivity activity) {
        ca.a_2.a(activity, p.get());
        return activity;
    }

    /**
     * Sets thirteen members from cached providers. The first MainActivity injection forces many of
     * them, including A, R, Z and O, to be built.
     */
    @CanIgnoreReturnValue
    private MainActivity inject(MainActivity activity) {
        wa.i2_2.a(activity, p.get());
        wa.i2_2.d(activity, K.get());
        wa.i2_2.h(activity, e.get());
        wa.i2_2.g(activity, h.get());
        wa.i2_2.f(activity, L.get());
        wa.i2_2.e(activity, N.get());
        wa.i2_2.l(activity, A.get());
        wa.i2_2.i(activity, O.get());
        wa.i2_2.j(activity, P.get());
        wa.i2_2.b(activity, i.get());
        wa.i2_2.k(activity, R.get());
        wa.i2_2.c(activity, Z.get());
        wa.i2_2.m(activity, B2.get());
        return activity;
    }

    @CanIgnoreReturnValue
    private MainOverlayFragment inject(MainOverlayFragment fragment) {
        wa.t3_2.a(fragment, p.get());
        return fragment;
    }

    @CanIgnoreReturnValue
    private y9.n_2 inject(y9.n_2 target) {
        y9.p_2.a(target, p.get());
        y9.p_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private y9.t_2 inject(y9.t_2 target) {
        y9.u_2.a(target, K.get());
        y9.u_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private db.n_2 inject(db.n_2 target) {
        db.o_2.a(target, p.get());
        db.o_2.b(target, K.get());
        db.o_2.c(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private da.f_2 inject(da.f_2 target) {
        da.g_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private fb.c_2 inject(fb.c_2 target) {
        fb.d_2.a(target, p.get());
        fb.d_2.b(target, B2.get());
        return target;
    }

    @CanIgnoreReturnValue
    private fb.h_2 inject(fb.h_2 target) {
        fb.i_2.a(target, p.get());
        fb.i_2.b(target, B2.get());
        return target;
    }

    /**
     * Receives an OOBEViewModel built by createOobeViewModel rather than B2's map, plus p.
     */
    @CanIgnoreReturnValue
    private fb.m_2 inject(fb.m_2 target) {
        fb.n_2.b(target, createOobeViewModel());
        fb.n_2.a(target, p.get());
        return target;
    }

    @CanIgnoreReturnValue
    private fb.q_2 inject(fb.q_2 target) {
        fb.r_2.a(target, p.get());
        fb.r_2.b(target, B2.get());
        return target;
    }

    /**
     * Each void override forwards to the private inject overload matching the parameter's static
     * type. Adding a new target type needs both an override here and a matching inject overload.
     */
    @Override
    public void A(rb.b_2 target) {
        inject(target);
    }

    @Override
    public void B(mb.c_2 target) {
        inject(target);
    }

    @Override
    public void C(ma.g0_2 target) {
        inject(target);
    }

    @Override
    public void D(CortexTrackerService2 service) {
        inject(service);
    }

    @Override
    public void E(MainActivity activity) {
        inject(activity);
    }

    @Override
    public void F(mb.j_2 target) {
        inject(target);
    }

    @Override
    public void G(lb.b_2 target) {
        inject(target);
    }

    @Override
    public void H(fb.m_2 target) {
        inject(target);
    }

    @Override
    public void I(EventDebugActivity activity) {
        inject(activity);
    }

    @Override
    public void J(com.daltanor.cortex.ui.achieve.z_2 target) {
        inject(target);
    }

    @Override
    public void K(na.i_2 target) {
        inject(target);
    }

    @Override
    public void L(jb.e_2 target) {
        inject(target);
    }

    @Override
    public void M(fb.q_2 target) {
        inject(target);
    }

    @Override
    public void N(CortexAccountActivity activity) {
        inject(activity);
    }

    @Override
    public void O(fb.c_2 target) {
        inject(target);
    }

    @Override
    public void P(fb.y_2 target) {
        inject(target);
    }

    @Override
    public void Q(y9.n_2 target) {
        inject(target);
    }

    @Override
    public void R(oa.n_2 target) {
        inject(target);
    }

    @Override
    public void S(AppInstallingTrackerService service) {
        inject(service);
    }

    @Override
    public void T(sb.l_2 target) {
        inject(target);
    }

    /**
     * Returns the cached C2, so every caller gets the same object.
     */
    @Override
    public eb.g_2 U() {
        return C2.get();
    }

    @Override
    public void V(LinkActivity activity) {
        inject(activity);
    }

    @Override
    public void W(w9.h_2 target) {
        inject(target);
    }

    /**
     * Takes the target but sets nothing on it.
     */
    @Override
    public void X(na.o_2 target) {
    }

    @Override
    public void Y(CortexBgWorker worker) {
        inject(worker);
    }

    @Override
    public void Z(db.u_2 target) {
        inject(target);
    }

    /**
     * Takes the activity but sets nothing on it.
     */
    @Override
    public void a(CortexWebViewActivity activity) {
    }

    /**
     * Returns D2, the client built only from C and E. This is not the same object as S.
     */
    @Override
    public OkHttpClient a0() {
        return D2.get();
    }

    @Override
    public void b(pb.b_2 target) {
        inject(target);
    }

    @Override
    public void b0(com.daltanor.cortex.ui.leaderboard.n_2 target) {
        inject(target);
    }

    @Override
    public void c(CortexContentProvider provider) {
        inject(provider);
    }

    @Override
    public void c0(va.f_2 target) {
        inject(target);
    }

    @Override
    public void d(db.h_2 target) {
        inject(target);
    }

    @Override
    public void d0(sa.h_2 target) {
        inject(target);
    }

    @Override
    public void e(hb.d_2 target) {
        inject(target);
    }

    @Override
    public void e0(ab.i_2 target) {
        inject(target);
    }

    @Override
    public void f(n1_2 target) {
        inject(target);
    }

    @Override
    public void f0(fa.e_2 target) {
        inject(target);
    }

    @Override
    public void g(la.c_2 target) {
        inject(target);
    }

    @Override
    public void g0(xa.i_2 target) {
        inject(target);
    }

    /**
     * Exposes the cached e. It is the same instance that dozens of bindings above take.
     */
    @Override
    public d9.b_2 h() {
        return e.get();
    }

    @Override
    public void h0(ma.j_2 target) {
        inject(target);
    }

    @Override
    public void i(y9.t_2 target) {
        inject(target);
    }

    @Override
    public void i0(MainOverlayFragment fragment) {
        inject(fragment);
    }

    @Override
    public void j(ba.v0_2 target) {
        inject(target);
    }

    @Override
    public void j0(fb.h_2 target) {
        inject(target);
    }

    @Override
    public void k(com.daltanor.cortex.ui.silvercatalogs.a0_2 target) {
        inject(target);
    }

    @Override
    public void k0(PushNotificationService service) {
        inject(service);
    }

    @Override
    public void l(oa.c_2 target) {
        inject(target);
    }

    @Override
    public void l0(ha.b_2 target) {
        inject(target);
    }

    /**
     * Takes the activity but sets nothing on it.
     */
    @Override
    public void m(SimpleWebViewActivity activity) {
    }

    @Override
    public void m0(qa.i0_2 target) {
        inject(target);
    }

    @Override
    public void n(db.n_2 target) {
        inject(target);
    }

    @Override
    public void n0(b9.d_2 target) {
        inject(target);
    }

    @Override
    public void o(gb.e_2 target) {
        inject(target);
    }

    @Override
    public void o0(CortexProfileNavActivity activity) {
        inject(activity);
    }

    @Override
    public void p(w9.r_2 target) {
        inject(target);
    }

    /**
     * Returns the cached l. The unwrapped appModule bindings m, B, Q, s0, P0, g1 and a2 are
     * computed from this same instance.
     */
    @Override
    public c9.a_2 p0() {
        return l.get();
    }

    @Override
    public void q(u_2 target) {
        inject(target);
    }

    @Override
    public void q0(ib.g_2 target) {
        inject(target);
    }

    @Override
    public void r(FavoritesListActivity activity) {
        inject(activity);
    }

    @Override
    public void r0(ja.r1_2 target) {
        inject(target);
    }

    @Override
    public void s(ha.e_2 target) {
        inject(target);
    }

    @Override
    public void s0(ja.h_2 target) {
        inject(target);
    }

    @Override
    public void t(ob.a_2 target) {
        inject(target);
    }

    @Override
    public void t0(ua.g_2 target) {
        inject(target);
    }

    /**
     * Forwards to the nineteen-member DebugDialog injection. Each call also makes a new x4_2 for
     * the dialog.
     */
    @Override
    public void u(DebugDialog dialog) {
        inject(dialog);
    }

    @Override
    public void u0(nb.c_2 target) {
        inject(target);
    }

    @Override
    public void v(qb.b_2 target) {
        inject(target);
    }

    @Override
    public void v0(AppListActivity activity) {
        inject(activity);
    }

    @Override
    public void w(ja.s_2 target) {
        inject(target);
    }

    @Override
    public void w0(da.f_2 target) {
        inject(target);
    }

    @Override
    public void x(com.daltanor.cortex.ui.discover.v0_2 target) {
        inject(target);
    }

    @Override
    public void x0(rb.e_2 target) {
        inject(target);
    }

    @Override
    public void y(com.daltanor.cortex.ui.rewards.w_2 target) {
        inject(target);
    }

    @Override
    public void y0(m2_2 target) {
        inject(target);
    }

    @Override
    public void z(pa.g_2 target) {
        inject(target);
    }

    @Override
    public void z0(ka.f_2 target) {
        // Sets only A and B2 on the target.
        inject(target);
    }
}
