/*
 * Stores the app's flags, counters, timestamps and settings objects in one private
 * SharedPreferences file named Cortex_Preferences, and exposes each one as a typed getter and
 * setter pair. Most pairs go through a Krate delegate built in the constructor. Each delegate is a
 * boolean, int, long or string pref, a Gson-encoded object pref, or a custom-type pref, and most
 * are wrapped with a default that is returned while the key is absent. Every delegate is bound to
 * one slot of the static $$delegatedProperties array, and its getter and setter pass that same
 * slot back. The favorites and recently played lists, the per-id keys and the generic key
 * accessors skip the delegates and use the editor directly. Four values are also published through
 * RxJava BehaviorSubjects, which a change listener refreshes whenever their key changes; the
 * constructor migrates a legacy library key before it registers that listener.
 */
package com.daltanor.cortex.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.models.GameStatsDateRange;
import com.daltanor.cortex.models.SeldaRelSettings;
import com.daltanor.cortex.models.LibraryViewMode;
import com.daltanor.cortex.models.Profile;
import com.daltanor.cortex.models.TapjoySetupStatus;
import com.daltanor.cortex.models.TutorialProgress;
import com.daltanor.cortex.models.VisitorAnalyticRecord;
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic;
import com.daltanor.cortex.models.api.leaderboard.BracketType;
import com.daltanor.cortex.models.api.reward.UserFailedReward;
import com.daltanor.cortex.utils.GameUtils;
import com.daltanor.cortex.utils.GsonUtilsKt;
import com.daltanor.cortex.utils.KrateKt;

import hu.autsoft.krate.Krate;
import hu.autsoft.krate.base.KrateProperty;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

/**
 * Implements Krate, whose pref builders read and write through getSharedPreferences(). Each
 * instance registers its own change listener on the shared file while it is being constructed.
 */
public final class CortexPreferences implements Krate {
    /**
     * Keys in this block name entries in the Cortex_Preferences file. The constructor and the
     * direct-access methods write the same text again as string literals, so renaming a constant
     * here changes neither what is stored nor what is read. Changing a key's text orphans any
     * value already saved under the old text.
     */
    private static final String PREF_IS_NEW_USER = "pref_is_new_user_20200604_update1";
    private static final String PREF_CURRENT_LIB_TYPE = "pref_current_lib_type";
    private static final String PREF_LAST_SIGNED_IN = "pref_last_signed_in";
    private static final String PREF_GAMEBOOSTER_MIN_VER = "pref_gamebooster_min_ver";
    private static final String PREF_USER_ENABLED_DATA_COLLECTION = "pref_user_enabled_data_collection";
    private static final String PREF_APPLIED_PROFILE = "pref_applied_user_profile";
    private static final String PREF_COMPANION_APK_VERSION = "pref_stub_version";
    private static final String PREF_COMPANION_APK_VERSION_NAME = "pref_stub_version_name";
    private static final String PREF_CARRIER_LOGGING = "pref_carrier_logging";
    private static final String PREF_P2P_AD_CAMPAIGN_PACKAGES = "pref_p2p_ad_campaign_packages_json";
    private static final String PREF_GAMING_MODE_SETTINGS_NAME = "pref_gaming_mode_settings";
    /**
     * Backs isSeldaRelOn(). It is a separate key from the settings object, and changeListener has
     * no case for it, so toggling it never emits on seldaRelSettingsSubject.
     */
    private static final String PREF_GAMING_MODE_ENABLED_NAME = "pref_gaming_mode_enabled";
    private static final String PREF_REPLACED_PROFILE = "pref_replaced_user_profile";
    private static final String PREF_SWITCH_SLIDE_OPENED_COUNT = "pref_switch_slide_open_count";
    private static final String PREF_IS_DEBUG_UNLOCKED = "pref_is_debug";
    private static final String PREF_LAST_BIG_DATA_SENT = "pref_last_big_data_sent";
    private static final String PREF_LAST_TOP_GAMES_DATA_SENT = "pref_last_top_games_data_sent";
    private static final String PREF_P2P_RULES_SHOWN = "pref_p2p_rules_shown";
    private static final String PREF_SELECTED_LIBRARY_GAMECATEGORY_NAME = "pref_selected_library_gamecategory_name";
    private static final String PREF_TAPJOY_SETUP_STATUS_JSON = "pref_tapjoy_setup_status_json";
    /**
     * Holds a JSON array of strings written whole by setFavoritesList. It is accessed through the
     * editor rather than a Krate delegate, so it has no slot in $$delegatedProperties.
     */
    private static final String PREF_FAVORITES_LIST = "pref_favorites_list";
    /**
     * Same JSON array-of-strings scheme as the favorites key, written by setRecentlyPlayedList and
     * read by getRecentlyPlayedList.
     */
    private static final String PREF_RECENTLY_PLAYED_LIST = "pref_recently_played_list";
    private static final String PREF_DQC_SWIPE_COUNT = "pref_dqc_swipe_count";
    private static final String PREF_LAST_VISIT_ACHIEVE_TAB_TIME = "pref_last_visit_achieve_tab_time";
    private static final String PREF_SILVER_TUTORIAL_COMPLETE = "pref_zsilver_tutorial_complete";

    private static final String PREF_IS_PAST_LOGGED_IN_OR_GUEST_USER = "pref_is_past_logged_in_or_guest_user";
    private static final String PREF_REMOTE_LOGGING_ENABLED = "pref_remote_logging_enabled";
    private static final String PREF_BYPASS_VPN_DETECTION_ENABLED = "pref_bypass_vpn_detection_enabled";
    private static final String PREF_GOLD_PURCHASE_FORCE_REFUND = "pref_razer_gold_purchase_force_refund";
    /**
     * Holds a UserFailedReward encoded by Gson. The getter reads null until one has been stored.
     */
    private static final String PREF_LAST_USER_FAILED_REWARD_ALERTED_JSON = "pref_last_user_failed_reward_alerted_json";

    /**
     * Its delegate counts from 1, not 0, while nothing is stored.
     */
    private static final String PREF_P2P_LAUNCH_COUNT = "pref_p2p_launch_count";
    private static final String PREF_LAST_SHOWN_GUEST_SIGNUP_REMINDER = "pref_last_shown_guest_reminder";
    private static final String PREF_LAST_TAPJOY_OFFERWALL_TIMESTAMP = "pref_last_tapjoy_offerwall_open_timestamp";
    private static final String PREF_WATCHED_TIME_LIMITED_TAPJOY_OFFERWALL_ID = "pref_watched_time_limited_tapjoy_offerwall_id";
    private static final String PREF_LAST_SHOWN_SILVER_LIMIT_REMINDER = "pref_last_shown_silver_limit_reminder";
    /**
     * Stored as a long, but the getter returns a boxed Long that stays null while the key is
     * absent, so callers can tell "never logged out" apart from any real time.
     */
    private static final String PREF_LAST_LOGOUT_TIME = "pref_last_logout_time";
    private static final String PREF_SELECTED_COSMETIC_JSON = "pref_selected_cosmetic_json";
    private static final String PREF_ANALYZER_WELCOME_DIALOG_SHOWN = "pref_analyzer_welcome_dialog_shown";
    private static final String PREF_LAST_SIGNUP_RAZER_UUID = "pref_last_signup_razer_uuid";
    private static final String PREF_FIREBASE_TOKEN_SERVER_SENT_TIME = "pref_firebase_token_server_sent_time";
    private static final String PREF_FIREBASE_TOKEN_SENT = "pref_firebase_token";
    private static final String PREF_SHARE_UI_COUNT = "pref_share_ui_count";
    private static final String PREF_TAPPED_BADGES = "pref_tapped_badges";
    /**
     * Watched by changeListener, which republishes isShowVerboseInformationSubject. The
     * constructor also checks whether this key is present before seeding it on tester installs.
     */
    private static final String PREF_SHOW_VERBOSE_INFORMATION_ON_UI = "pref_show_verbose_information_on_ui";
    private static final String PREF_GOAMA_DEBUG_MODE = "pref_goama_debug_mode";
    private static final String PREF_VISITOR_ANALYTIC_RECORD_JSON = "pref_visitor_analytic_record_json";
    private static final String PREF_REWARDED_VIDEO_PROVIDER = "pref_rewarded_video_provider_v3";
    private static final String PREF_DISPLAY_AD_PROVIDER = "pref_display_ad_provider_v2";
    private static final String PREF_SELECTED_ANALYZER_MODE = "pref_selected_analyzer_mode";
    /**
     * Backs getValmeVoDialogShownCount and increaseValmeVoDialogShownCount, which start counting
     * from 0.
     */
    private static final String PREF_IN_APP_RATING_DIALOG_SHOWN_COUNT = "pref_in_app_rating_dialog_shown_count";
    private static final String PREF_NEXT_SHOW_IN_APP_RATING_DIALOG_TIMESTAMP = "pref_next_show_in_app_rating_dialog_timestamp";
    private static final String PREF_IS_IN_APP_RATING_DIALOG_LOVE_BUTTON_PRESSED = "pref_is_in_app_rating_dialog_love_button_pressed";
    /**
     * Prefix only. The full key is this text plus an underscore plus a condition id, giving one
     * long per condition, and it is built in getLastShownValmeVoDialogTimestamp.
     */
    private static final String PREF_LAST_SHOWN_IN_APP_RATING_DIALOG_TIMESTAMP = "pref_last_shown_in_app_rating_dialog_timestamp";
    private static final String PREF_LAST_SHOWN_IN_APP_RATING_DIALOG = "pref_last_shown_in_app_rating_dialog";
    private static final String PREF_GOAMA_COUNTRY_OVERRIDE = "pref_goama_country_override_v1";
    private static final String PREF_GOAMA_TOURNAMENT_PLAYED_COUNT = "pref_goama_tournament_played_count";
    private static final String PREF_IS_SHOW_IMAGE_META = "pref_is_show_image_meta";
    private static final String PREF_IS_MKIT_WEBVIEW_LOGIN_ENABLED = "pref_is_mkit_webview_login_enabled_v4";
    /**
     * Public, and its stored text is the upper-case ENVIRONMENT rather than a pref_ prefixed name.
     * The serverEnvironment delegate reads it as a nullable string.
     */
    public static final String PREF_SERVER_ENVIRONMENT = "ENVIRONMENT";
    /**
     * Public so other classes can name the key. The serverBaseUrlOverride delegate reads it as
     * null while nothing is stored.
     */
    public static final String PREF_SERVER_BASE_URL_OVERRIDE = "pref_server_base_url_override";
    // Like the GraphQL address above, these replace the built-in addresses of Gold (AppEnvironment),
    // the CMS (ContentfulSource) and big-data (NetworkModule) when set.
    public static final String PREF_RAZER_GOLD_BASE_URL_OVERRIDE = "pref_razer_gold_base_url_override";
    /**
     * None of these override keys has a delegate in this class. Within it they can be reached
     * through getString(key), which returns null when unset, through setString and through remove.
     */
    public static final String PREF_RAZER_GOLD_BASE_API_URL_OVERRIDE = "pref_razer_gold_base_api_url_override";
    public static final String PREF_RAZER_GOLD_BASE_IMAGE_URL_OVERRIDE = "pref_razer_gold_base_image_url_override";
    public static final String PREF_RAZER_GOLD_BASE_PERMALINK_URL_OVERRIDE = "pref_razer_gold_base_permalink_url_override";
    public static final String PREF_CONTENTFUL_BASE_URL_OVERRIDE = "pref_contentful_base_url_override";
    public static final String PREF_BIG_DATA_BASE_URL_OVERRIDE = "pref_big_data_base_url_override";
    // The Goama site (GoamaManager) in place of the Goama environment's launch address.
    public static final String PREF_GOAMA_LAUNCH_URL_OVERRIDE = "pref_goama_launch_url_override";
    private static final String PREF_DONT_ASK_ROTATE_SCREEN_CIG = "pref_dont_ask_rotate_screen_cig";
    private static final String PREF_TOS_ACCEPT_EVENT_SENT = "pref_tos_accept_event_sent";
    /**
     * Holds a Gson-encoded TutorialProgress. changeListener refreshes tutorialProgressSubject
     * whenever this key changes.
     */
    private static final String PREF_TUT_PROGRESS = "pref_tut_progress";
    private static final String PREF_IS_EXPERIMENTAL_FEATURE_ENABLED = "pref_is_experimental_feature_enabled";
    private static final String PREF_LAST_SHOWN_ENVELOPE_DQC_TIME = "pref_last_shown_envelope_dqc_time";
    private static final String PREF_HAS_REFERRER_ANALYTICS_SENT = "pref_has_referrer_analytics_sent_v2";
    /**
     * Target of the one-time conversion from the legacy pref_current_lib_type key.
     */
    private static final String PREF_LIBRARY_VIEW_MODE = "pref_library_view_mode";
    /**
     * Despite the constant's name, this key backs leaderboardSelectedBracketType, which is a
     * BracketType and not a date range.
     */
    private static final String PREF_LEADERBOARD_SELECTED_DATE_RANGE = "pref_leaderboard_selected_date_range";
    /**
     * Backs gameStatsDateRange. Its value is converted through GameStatsDateRange.Companion, and
     * getDefault() of that companion is the fallback.
     */
    private static final String PREF_ANALYZER_CHART_DATE_RANGE = "pref_analyzer_chart_date_range";
    /**
     * Written lazily by isNewUserFlowCompleted() for users who are already past the new-user state
     * when the key is first checked.
     */
    private static final String PREF_IS_NEW_USER_FLOW_COMPLETED = "pref_is_new_user_flow_completed";

    /**
     * These equal the literal defaults the constructor gives the matching delegates: data
     * collection false, companion version -1 and "none", launch count 1 and share count 0. The
     * delegates do not refer to these constants, so the two places must change together.
     */
    private static final boolean DEFAULT_USER_DATA_PREFERENCE = false;
    private static final int DEFAULT_APK_NO_PRELOAD = -1;
    private static final String DEFAULT_APK_NO_PRELOAD_VERSION_NAME = "none";
    private static final int DEFAULT_P2P_LAUNCH_COUNT = 1;
    private static final int DEFAULT_SHARE_UI_COUNT = 0;

    /**
     * Equals the 0 that getLastSignedIn() returns while nothing is stored, so callers can compare
     * the stored time against it.
     */
    public static final long VALUE_NOT_SIGNED_IN = 0L;
    /**
     * Equals the 0 default of the guest sign-up and silver-limit reminder timestamps. A value of 0
     * means nothing has been recorded yet.
     */
    public static final long VALUE_REMINDER_NOT_SHOWN = 0L;
    /**
     * Returned by getGameBoosterMinVer() while the key is absent. The constructor passes this
     * constant directly to the delegate.
     */
    private static final long VALUE_GAME_BOOSTER_MIN_VER = 20090042L;

    /**
     * The lazy prefDelegate opens the file under this same text, written as a literal. If the two
     * differ, that code opens a different, empty file.
     */
    private static final String CORTEX_PREFERENCES = "Cortex_Preferences";

    /**
     * Prefix only. getOOBECardViewTimestamp and setOOBECardViewTimestamp append an underscore and
     * a card id to it.
     */
    private static final String PREF_OOBE_CARD_VIEW_TIMESTAMP = "pref_oobe_card_view_timestamp";

    /**
     * Holds one property reference per delegated property, 66 in all. The constructor binds each
     * delegate to its slot with provideDelegate, and each getter and setter passes that slot back.
     * Slot numbers follow the static initializer, not the order of fields or methods:
     * dqcSwipeCount uses slot 59 even though its accessors sit among much lower slots.
     */
    static final KProperty[] $$delegatedProperties;
    /**
     * Stateless singleton created at the end of the static block.
     */
    public static final Companion Companion;

    /**
     * Used to open the preference file lazily and for the tester-app check in the constructor.
     */
    private final CortexApplication app;
    /**
     * Handed to Krate's gson support, and used directly to encode and decode the favorites and
     * recently played lists.
     */
    private final Gson gsonImpl;
    /**
     * Opens the preference file on the first getPref() call. That call happens inside the
     * constructor, when the first subject is seeded through a delegate.
     */
    private final Lazy prefDelegate;
    /**
     * Each field below is a Krate delegate bound to one key. The five typed as KrateProperty were
     * built without a withDefault wrapper; every ReadWriteProperty here has one.
     */
    private final ReadWriteProperty isNewUserDelegate;
    private final ReadWriteProperty isFavDelegate;
    private final ReadWriteProperty lastSignedInDelegate;
    private final ReadWriteProperty gameBoosterMinVerDelegate;
    private final ReadWriteProperty isUserDataCollectionAcceptedDelegate;
    private final ReadWriteProperty appliedProfileDelegate;
    private final ReadWriteProperty companionApkVersionDelegate;
    private final ReadWriteProperty companionApkVersionNameDelegate;
    private final ReadWriteProperty carrierLoggingDelegate;
    private final ReadWriteProperty paidToPlayCampaignAdJsonDelegate;
    private final ReadWriteProperty seldaRelSettingsJsonDelegate;
    private final ReadWriteProperty seldaRelSettingsDelegate;
    private final ReadWriteProperty replacedProfileDelegate;
    private final ReadWriteProperty switchSlideOpenedCountDelegate;
    private final ReadWriteProperty isDebugUnlockedDelegate;
    private final ReadWriteProperty isSeldaRelOnDelegate;
    private final ReadWriteProperty isSilverTutorialCompleteDelegate;
    private final ReadWriteProperty bigDataSentTimestampDelegate;
    private final ReadWriteProperty topGamesDataSentTimestampDelegate;
    private final ReadWriteProperty isP2PRulesShownDelegate;
    private final ReadWriteProperty selectedLibraryGameCategoryDelegate;
    /**
     * Has no default wrapper, so reads give null until a status has been stored.
     */
    private final KrateProperty tapjoySetupStatusDelegate;

    private final ReadWriteProperty isPastLoggedInOrGuestUserDelegate;
    private final ReadWriteProperty isRemoteLoggingEnabledDelegate;
    private final ReadWriteProperty isBypassVPNDetectionEnabledDelegate;
    private final ReadWriteProperty shouldForceGoldPurchaseRefundDelegate;
    private final ReadWriteProperty lastUserFailedRewardAlertedDelegate;

    private final ReadWriteProperty prefP2pLaunchCountDelegate;
    private final ReadWriteProperty guestSignUpReminderLastShownTimestampDelegate;
    private final ReadWriteProperty lastTapjoyOfferwallTimestampDelegate;
    private final ReadWriteProperty watchedTimeLimitedTapjoyOfferwallIdDelegate;
    private final ReadWriteProperty silverLimitReminderLastShownTimestampDelegate;
    private final ReadWriteProperty lastLogoutTimeDelegate;
    /**
     * Has no default, so getSelectedCosmetic() is null until a cosmetic has been stored.
     */
    private final KrateProperty selectedCosmeticDelegate;
    private final ReadWriteProperty isAnalyzerWelcomeDialogShownDelegate;
    private final ReadWriteProperty prefLastSignedUpRazerIDDelegate;
    private final ReadWriteProperty firebaseTokenSentTimeDelegate;
    private final ReadWriteProperty firebaseTokenSentDelegate;

    private final ReadWriteProperty shareUiShowCountDelegate;
    private final ReadWriteProperty hasTappedBadgesDelegate;
    private final ReadWriteProperty isShowVerboseInformationOnUIDelegate;
    private final ReadWriteProperty isGoamaDebugModeDelegate;
    /**
     * Has no default, so getVisitorAnalyticRecord() is null until a record has been stored.
     */
    private final KrateProperty visitorAnalyticRecordDelegate;
    private final ReadWriteProperty rewardedVideoProviderDelegate;
    private final ReadWriteProperty displayAdProviderDelegate;
    private final ReadWriteProperty selectedAnalyzerModeDelegate;
    private final ReadWriteProperty valmeVoDialogShownCountDelegate;
    private final ReadWriteProperty nextShowValmeVoDialogTimestampDelegate;
    private final ReadWriteProperty isValmeVoDialogLoveButtonPressedDelegate;
    private final ReadWriteProperty lastShownValmeVoDialogDelegate;
    private final ReadWriteProperty goamaCountryOverrideDelegate;
    private final ReadWriteProperty goamaTournamentPlayedCountDelegate;
    private final ReadWriteProperty isMKITWebViewLoginEnabledDelegate;
    private final ReadWriteProperty isShowImageMetaDelegate;
    private final ReadWriteProperty serverEnvironmentDelegate;
    private final ReadWriteProperty isTosAcceptEventSentDelegate;
    private final ReadWriteProperty serverBaseUrlOverrideDelegate;
    private final ReadWriteProperty tutorialProgressDelegate;
    private final ReadWriteProperty isExperimentalFeatureEnabledDelegate;
    private final ReadWriteProperty dqcSwipeCountDelegate;
    private final ReadWriteProperty lastVisitAchieveTabTimeDelegate;
    private final ReadWriteProperty lastShownEnvelopeDQCTimeDelegate;
    private final ReadWriteProperty hasReferrerAnalyticsSentDelegate;
    /**
     * Bound to the key pref_leaderboard_selected_date_range through KrateKt.customTypePref, with
     * no default wrapper.
     */
    private final KrateProperty leaderboardSelectedBracketTypeDelegate;
    private final KrateProperty libraryViewModeDelegate;
    private final ReadWriteProperty gameStatsDateRangeDelegate;

    /**
     * Each subject is seeded in the constructor with the current stored value, so a new subscriber
     * receives a value at once. Within this class, changeListener and the tester-app branch of the
     * constructor are what push later values.
     */
    private final io.reactivex.subjects.BehaviorSubject<Boolean> userDataCollectionAcceptedSubject;
    private final io.reactivex.subjects.BehaviorSubject<SeldaRelSettings> seldaRelSettingsSubject;
    private final io.reactivex.subjects.BehaviorSubject<Boolean> isShowVerboseInformationSubject;
    private final io.reactivex.subjects.BehaviorSubject<TutorialProgress> tutorialProgressSubject;

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly. Without
     * this strong reference the listener could be garbage collected, and the subjects would
     * silently stop updating.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener;

    static {
        // Fills the 66 references in the fixed slot order that every delegate and accessor relies
        // on. Adding a property means growing this array, adding a slot, and using that same index
        // in its constructor line, its getter and its setter.
        KProperty[] properties = new KProperty[66];
        properties[0] = delegatedProperty("isNewUser", "isNewUser()Z");
        properties[1] = delegatedProperty("isFav", "isFav()Z");
        properties[2] = delegatedProperty("lastSignedIn", "getLastSignedIn()J");
        properties[3] = delegatedProperty("gameBoosterMinVer", "getGameBoosterMinVer()J");
        properties[4] = delegatedProperty("isUserDataCollectionAccepted", "isUserDataCollectionAccepted()Z");
        properties[5] = delegatedProperty("appliedProfile", "getAppliedProfile()Lcom/daltanor/cortex/models/Profile;");
        properties[6] = delegatedProperty("companionApkVersion", "getCompanionApkVersion()I");
        properties[7] = delegatedProperty("companionApkVersionName",
                "getCompanionApkVersionName()Ljava/lang/String;");
        properties[8] = delegatedProperty("carrierLogging", "getCarrierLogging()Z");
        properties[9] = delegatedProperty("paidToPlayCampaignAdJson",
                "getPaidToPlayCampaignAdJson()Ljava/lang/String;");
        properties[10] = delegatedProperty("seldaRelSettingsJson",
                "getSeldaRelSettingsJson()Ljava/lang/String;");
        properties[11] = delegatedProperty("seldaRelSettings",
                "getSeldaRelSettings()Lcom/daltanor/cortex/models/SeldaRelSettings;");
        properties[12] = delegatedProperty("replacedProfile",
                "getReplacedProfile()Lcom/daltanor/cortex/models/Profile;");
        properties[13] = delegatedProperty("switchSlideOpenedCount", "getSwitchSlideOpenedCount()I");
        properties[14] = delegatedProperty("isDebugUnlocked", "isDebugUnlocked()Z");
        properties[15] = delegatedProperty("isSeldaRelOn", "isSeldaRelOn()Z");
        properties[16] = delegatedProperty("isSilverTutorialComplete", "isSilverTutorialComplete()Z");
        properties[17] = delegatedProperty("bigDataSentTimestamp", "getBigDataSentTimestamp()J");
        properties[18] = delegatedProperty("topGamesDataSentTimestamp", "getTopGamesDataSentTimestamp()J");
        properties[19] = delegatedProperty("isP2PRulesShown", "isP2PRulesShown()Z");
        properties[20] = delegatedProperty("selectedLibraryGameCategory",
                "getSelectedLibraryGameCategory()Ljava/lang/String;");
        properties[21] = delegatedProperty("tapjoySetupStatus",
                "getTapjoySetupStatus()Lcom/daltanor/cortex/models/TapjoySetupStatus;");
        properties[22] = delegatedProperty("isPastLoggedInOrGuestUser", "isPastLoggedInOrGuestUser()Z");
        properties[23] = delegatedProperty("isRemoteLoggingEnabled", "isRemoteLoggingEnabled()Z");
        properties[24] = delegatedProperty("isBypassVPNDetectionEnabled", "isBypassVPNDetectionEnabled()Z");
        properties[25] = delegatedProperty("shouldForceGoldPurchaseRefund", "getShouldForceGoldPurchaseRefund()Z");
        properties[26] = delegatedProperty("lastUserFailedRewardAlerted",
                "getLastUserFailedRewardAlerted()Lcom/daltanor/cortex/models/api/reward/UserFailedReward;");
        properties[27] = delegatedProperty("prefP2pLaunchCount", "getPrefP2pLaunchCount()I");
        properties[28] = delegatedProperty("guestSignUpReminderLastShownTimestamp",
                "getGuestSignUpReminderLastShownTimestamp()J");
        properties[29] = delegatedProperty("lastTapjoyOfferwallTimestamp", "getLastTapjoyOfferwallTimestamp()J");
        properties[30] = delegatedProperty("watchedTimeLimitedTapjoyOfferwallId",
                "getWatchedTimeLimitedTapjoyOfferwallId()Ljava/lang/String;");
        properties[31] = delegatedProperty("silverLimitReminderLastShownTimestamp",
                "getSilverLimitReminderLastShownTimestamp()J");
        // Its signature returns java.lang.Long rather than J, because this value is nullable and
        // is returned boxed.
        properties[32] = delegatedProperty("lastLogoutTime", "getLastLogoutTime()Ljava/lang/Long;");
        properties[33] = delegatedProperty("selectedCosmetic",
                "getSelectedCosmetic()Lcom/daltanor/cortex/models/api/cosmetic/SelectedCosmetic;");
        properties[34] = delegatedProperty("isAnalyzerWelcomeDialogShown", "isAnalyzerWelcomeDialogShown()Z");
        properties[35] = delegatedProperty("prefLastSignedUpRazerID",
                "getPrefLastSignedUpRazerID()Ljava/lang/String;");
        properties[36] = delegatedProperty("firebaseTokenSentTime", "getFirebaseTokenSentTime()J");
        properties[37] = delegatedProperty("firebaseTokenSent", "getFirebaseTokenSent()Ljava/lang/String;");
        properties[38] = delegatedProperty("shareUiShowCount", "getShareUiShowCount()I");
        properties[39] = delegatedProperty("hasTappedBadges", "getHasTappedBadges()Z");
        properties[40] = delegatedProperty("isShowVerboseInformationOnUI", "isShowVerboseInformationOnUI()Z");
        properties[41] = delegatedProperty("isGoamaDebugMode", "isGoamaDebugMode()Z");
        properties[42] = delegatedProperty("visitorAnalyticRecord",
                "getVisitorAnalyticRecord()Lcom/daltanor/cortex/models/VisitorAnalyticRecord;");
        properties[43] = delegatedProperty("rewardedVideoProvider", "getRewardedVideoProvider()Ljava/lang/String;");
        properties[44] = delegatedProperty("displayAdProvider", "getDisplayAdProvider()Ljava/lang/String;");
        properties[45] = delegatedProperty("selectedAnalyzerMode", "getSelectedAnalyzerMode()Ljava/lang/String;");
        properties[46] = delegatedProperty("valmeVoDialogShownCount", "getValmeVoDialogShownCount()I");
        properties[47] = delegatedProperty("nextShowValmeVoDialogTimestamp",
                "getNextShowValmeVoDialogTimestamp()J");
        properties[48] = delegatedProperty("isValmeVoDialogLoveButtonPressed",
                "isValmeVoDialogLoveButtonPressed()Z");
        properties[49] = delegatedProperty("lastShownValmeVoDialog",
                "getLastShownValmeVoDialog()Ljava/lang/String;");
        properties[50] = delegatedProperty("goamaCountryOverride", "getGoamaCountryOverride()Ljava/lang/String;");
        properties[51] = delegatedProperty("goamaTournamentPlayedCount", "getGoamaTournamentPlayedCount()I");
        properties[52] = delegatedProperty("isMKITWebViewLoginEnabled", "isMKITWebViewLoginEnabled()Z");
        properties[53] = delegatedProperty("isShowImageMeta", "isShowImageMeta()Z");
        properties[54] = delegatedProperty("serverEnvironment", "getServerEnvironment()Ljava/lang/String;");
        properties[55] = delegatedProperty("isTosAcceptEventSent", "isTosAcceptEventSent()Z");
        properties[56] = delegatedProperty("serverBaseUrlOverride", "getServerBaseUrlOverride()Ljava/lang/String;");
        properties[57] = delegatedProperty("tutorialProgress",
                "getTutorialProgress()Lcom/daltanor/cortex/models/TutorialProgress;");
        properties[58] = delegatedProperty("isExperimentalFeatureEnabled", "isExperimentalFeatureEnabled()Z");
        properties[59] = delegatedProperty("dqcSwipeCount", "getDqcSwipeCount()I");
        properties[60] = delegatedProperty("lastVisitAchieveTabTime", "getLastVisitAchieveTabTime()J");
        properties[61] = delegatedProperty("lastShownEnvelopeDQCTime", "getLastShownEnvelopeDQCTime()J");
        properties[62] = delegatedProperty("hasReferrerAnalyticsSent", "getHasReferrerAnalyticsSent()Z");
        properties[63] = delegatedProperty("leaderboardSelectedBracketType",
                "getLeaderboardSelectedBracketType()Lcom/daltanor/cortex/models/api/leaderboard/BracketType;");
        properties[64] = delegatedProperty("libraryViewMode",
                "getLibraryViewMode()Lcom/daltanor/cortex/models/LibraryViewMode;");
        properties[65] = delegatedProperty("gameStatsDateRange",
                "getGameStatsDateRange()Lcom/daltanor/cortex/models/GameStatsDateRange;");
        // Published before Companion is created, so the array is in place before any instance can
        // be constructed.
        $$delegatedProperties = properties;
        Companion = new Companion(null);
    }

    // Builds and registers the mutable property reference used by a preference delegate.
    private static KProperty delegatedProperty(String name, String signature) {
        // CortexPreferences.class is the owner type in which the name and getter signature are
        // looked up.
        MutablePropertyReference1Impl property = new MutablePropertyReference1Impl(CortexPreferences.class, name, signature, 0);
        // Registers the reference with Kotlin's Reflection factory before it is handed back to the
        // static block.
        Reflection.mutableProperty1(property);
        return property;
    }

    /**
     * The order in here matters. Delegates are created first, the subjects are then seeded by
     * reading through them, the listener is built, Gson is handed to Krate, the legacy library key
     * is migrated, tester installs get verbose info, and only after all that is the listener
     * registered. As a result, none of the constructor's own writes reach changeListener.
     */
    public CortexPreferences(CortexApplication app, Gson gsonImpl) {
        super();
        this.app = app;
        this.gsonImpl = gsonImpl;
        // Kotlin's lazy defaults to synchronized initialization, so concurrent first calls open
        // the file only once.
        this.prefDelegate = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<SharedPreferences>() {
            @Override
            public final SharedPreferences invoke() {
                // MODE_PRIVATE limits the file to this app. The name must match
                // CORTEX_PREFERENCES.
                return app.getApplicationContext().getSharedPreferences("Cortex_Preferences", Context.MODE_PRIVATE);
            }
        });
        // Defaults to true, so a fresh install reads as a new user until setNewUser(false) or
        // setDataAgreementShown(true) stores false.
        this.isNewUserDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_is_new_user_20200604_update1"),
                true).provideDelegate(this, $$delegatedProperties[0]);
        // Reads the legacy key pref_current_lib_type. migrateCurrentLibTypeToLibraryViewMode()
        // converts it into a LibraryViewMode once and then removes it.
        this.isFavDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_current_lib_type"), false).provideDelegate(this, $$delegatedProperties[1]);
        // Reads 0 while nothing is stored, which matches VALUE_NOT_SIGNED_IN.
        this.lastSignedInDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_last_signed_in"), 0L).provideDelegate(this, $$delegatedProperties[2]);
        this.gameBoosterMinVerDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_gamebooster_min_ver"), VALUE_GAME_BOOSTER_MIN_VER).provideDelegate(this, $$delegatedProperties[3]);
        // Reads false while the key is absent. isUserDataCollectionPreviouslyDeclined() tells that
        // case apart from a stored false by calling contains().
        this.isUserDataCollectionAcceptedDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_user_enabled_data_collection"), false).provideDelegate(this, $$delegatedProperties[4]);
        // TypeToken captures the full type Gson needs to decode the stored JSON back into a
        // Profile. The same local is reassigned before each later gson delegate is built.
        Type type = (new TypeToken<Profile>() {
        }).getType();
        // Has a null default, so getAppliedProfile() returns null until a profile is stored.
        this.appliedProfileDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.gson.KrateGsonKt.gsonPref(this,
                "pref_applied_user_profile", type), null).provideDelegate(this, $$delegatedProperties[5]);
        // Reads -1 while nothing is stored, and its name delegate reads "none"; both match the
        // DEFAULT_APK_NO_PRELOAD constants.
        this.companionApkVersionDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.intPref(this,
                "pref_stub_version"), -1).provideDelegate(this, $$delegatedProperties[6]);
        this.companionApkVersionNameDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_stub_version_name"), "none").provideDelegate(this, $$delegatedProperties[7]);
        this.carrierLoggingDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_carrier_logging"), false).provideDelegate(this, $$delegatedProperties[8]);
        // Defaults to an empty string rather than null, so the getter's result is non-null while
        // the key is absent.
        this.paidToPlayCampaignAdJsonDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_p2p_ad_campaign_packages_json"), "").provideDelegate(this, $$delegatedProperties[9]);
        // This raw JSON string and seldaRelSettings at properties[11] are both backed by the
        // single key pref_gaming_mode_settings. Writing either one replaces what the other reads.
        // A change made through either one fires the pref_gaming_mode_settings case of
        // changeListener.
        this.seldaRelSettingsJsonDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_gaming_mode_settings"), null).provideDelegate(this, $$delegatedProperties[10]);
        type = (new TypeToken<SeldaRelSettings>() {
        }).getType();
        // When the key holds nothing, the default is
        // SeldaRelSettings.Companion.getDefaultSettings().
        this.seldaRelSettingsDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.gson.KrateGsonKt.gsonPref(this,
                "pref_gaming_mode_settings", type), SeldaRelSettings.Companion.getDefaultSettings()).provideDelegate(this, $$delegatedProperties[11]);
        // The replaced profile is stored under its own key, separate from the applied profile, and
        // both default to null.
        type = (new TypeToken<Profile>() {
        }).getType();
        this.replacedProfileDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.gson.KrateGsonKt.gsonPref(this,
                "pref_replaced_user_profile", type), null).provideDelegate(this, $$delegatedProperties[12]);
        this.switchSlideOpenedCountDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.intPref(this,
                "pref_switch_slide_open_count"), 0).provideDelegate(this, $$delegatedProperties[13]);
        this.isDebugUnlockedDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_is_debug"), false).provideDelegate(this, $$delegatedProperties[14]);
        // This flag has its own key. changeListener has no case for it, so turning it on or off
        // emits nothing on seldaRelSettingsSubject.
        this.isSeldaRelOnDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_gaming_mode_enabled"), false).provideDelegate(this, $$delegatedProperties[15]);
        this.isSilverTutorialCompleteDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_zsilver_tutorial_complete"), false).provideDelegate(this, $$delegatedProperties[16]);
        this.bigDataSentTimestampDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_last_big_data_sent"), 0L).provideDelegate(this, $$delegatedProperties[17]);
        this.topGamesDataSentTimestampDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_last_top_games_data_sent"), 0L).provideDelegate(this, $$delegatedProperties[18]);
        this.isP2PRulesShownDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_p2p_rules_shown"), false).provideDelegate(this, $$delegatedProperties[19]);
        this.selectedLibraryGameCategoryDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_selected_library_gamecategory_name"), null).provideDelegate(this, $$delegatedProperties[20]);
        type = (new TypeToken<TapjoySetupStatus>() {
        }).getType();
        // Has no withDefault wrapper, so getTapjoySetupStatus() yields null while the key is
        // absent.
        this.tapjoySetupStatusDelegate = (KrateProperty) hu.autsoft.krate.gson.KrateGsonKt.gsonPref(this,
                "pref_tapjoy_setup_status_json", type).provideDelegate(this, $$delegatedProperties[21]);
        this.isPastLoggedInOrGuestUserDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_is_past_logged_in_or_guest_user"), false).provideDelegate(this, $$delegatedProperties[22]);
        this.isRemoteLoggingEnabledDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_remote_logging_enabled"), false).provideDelegate(this, $$delegatedProperties[23]);
        this.isBypassVPNDetectionEnabledDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_bypass_vpn_detection_enabled"), false).provideDelegate(this, $$delegatedProperties[24]);
        this.shouldForceGoldPurchaseRefundDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_razer_gold_purchase_force_refund"), false).provideDelegate(this, $$delegatedProperties[25]);
        type = (new TypeToken<UserFailedReward>() {
        }).getType();
        this.lastUserFailedRewardAlertedDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.gson.KrateGsonKt.gsonPref(this,
                "pref_last_user_failed_reward_alerted_json", type), null).provideDelegate(this, $$delegatedProperties[26]);
        // Starts at 1, not 0, matching DEFAULT_P2P_LAUNCH_COUNT.
        this.prefP2pLaunchCountDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.intPref(this,
                "pref_p2p_launch_count"), 1).provideDelegate(this, $$delegatedProperties[27]);
        this.guestSignUpReminderLastShownTimestampDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_last_shown_guest_reminder"), 0L).provideDelegate(this, $$delegatedProperties[28]);
        this.lastTapjoyOfferwallTimestampDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_last_tapjoy_offerwall_open_timestamp"), 0L).provideDelegate(this, $$delegatedProperties[29]);
        this.watchedTimeLimitedTapjoyOfferwallIdDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_watched_time_limited_tapjoy_offerwall_id"), null).provideDelegate(this, $$delegatedProperties[30]);
        this.silverLimitReminderLastShownTimestampDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_last_shown_silver_limit_reminder"), 0L).provideDelegate(this, $$delegatedProperties[31]);
        // A longPref with a null default gives a nullable Long: it reads null until a time has
        // been set, and the getter returns it boxed.
        this.lastLogoutTimeDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_last_logout_time"), null).provideDelegate(this, $$delegatedProperties[32]);
        type = (new TypeToken<SelectedCosmetic>() {
        }).getType();
        this.selectedCosmeticDelegate = (KrateProperty) hu.autsoft.krate.gson.KrateGsonKt.gsonPref(this,
                "pref_selected_cosmetic_json", type).provideDelegate(this, $$delegatedProperties[33]);
        this.isAnalyzerWelcomeDialogShownDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_analyzer_welcome_dialog_shown"), false).provideDelegate(this, $$delegatedProperties[34]);
        this.prefLastSignedUpRazerIDDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_last_signup_razer_uuid"), null).provideDelegate(this, $$delegatedProperties[35]);
        this.firebaseTokenSentTimeDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_firebase_token_server_sent_time"), 0L).provideDelegate(this, $$delegatedProperties[36]);
        this.firebaseTokenSentDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_firebase_token"), null).provideDelegate(this, $$delegatedProperties[37]);
        this.shareUiShowCountDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.intPref(this,
                "pref_share_ui_count"), 0).provideDelegate(this, $$delegatedProperties[38]);
        this.hasTappedBadgesDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_tapped_badges"), false).provideDelegate(this, $$delegatedProperties[39]);
        this.isShowVerboseInformationOnUIDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_show_verbose_information_on_ui"), false).provideDelegate(this, $$delegatedProperties[40]);
        this.isGoamaDebugModeDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_goama_debug_mode"), false).provideDelegate(this, $$delegatedProperties[41]);
        type = (new TypeToken<VisitorAnalyticRecord>() {
        }).getType();
        // Like the other two gsonPref delegates built without withDefault, this reads null while
        // nothing is stored.
        this.visitorAnalyticRecordDelegate = (KrateProperty) hu.autsoft.krate.gson.KrateGsonKt.gsonPref(this,
                "pref_visitor_analytic_record_json", type).provideDelegate(this, $$delegatedProperties[42]);
        this.rewardedVideoProviderDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_rewarded_video_provider_v3"), null).provideDelegate(this, $$delegatedProperties[43]);
        this.displayAdProviderDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_display_ad_provider_v2"), null).provideDelegate(this, $$delegatedProperties[44]);
        this.selectedAnalyzerModeDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_selected_analyzer_mode"), null).provideDelegate(this, $$delegatedProperties[45]);
        this.valmeVoDialogShownCountDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.intPref(this,
                "pref_in_app_rating_dialog_shown_count"), 0).provideDelegate(this, $$delegatedProperties[46]);
        this.nextShowValmeVoDialogTimestampDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_next_show_in_app_rating_dialog_timestamp"), 0L).provideDelegate(this, $$delegatedProperties[47]);
        this.isValmeVoDialogLoveButtonPressedDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_is_in_app_rating_dialog_love_button_pressed"), false).provideDelegate(this, $$delegatedProperties[48]);
        this.lastShownValmeVoDialogDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_last_shown_in_app_rating_dialog"), null).provideDelegate(this, $$delegatedProperties[49]);
        this.goamaCountryOverrideDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_goama_country_override_v1"), null).provideDelegate(this, $$delegatedProperties[50]);
        this.goamaTournamentPlayedCountDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.intPref(this,
                "pref_goama_tournament_played_count"), 0).provideDelegate(this, $$delegatedProperties[51]);
        // One of the two boolean delegates here whose default is true; the other is isNewUser.
        this.isMKITWebViewLoginEnabledDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_is_mkit_webview_login_enabled_v4"), true).provideDelegate(this, $$delegatedProperties[52]);
        this.isShowImageMetaDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_is_show_image_meta"), false).provideDelegate(this, $$delegatedProperties[53]);
        // Reads the upper-case ENVIRONMENT key, and is null while it is absent.
        this.serverEnvironmentDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "ENVIRONMENT"), null).provideDelegate(this, $$delegatedProperties[54]);
        this.isTosAcceptEventSentDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_tos_accept_event_sent"), false).provideDelegate(this, $$delegatedProperties[55]);
        this.serverBaseUrlOverrideDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.stringPref(this,
                "pref_server_base_url_override"), null).provideDelegate(this, $$delegatedProperties[56]);
        type = (new TypeToken<TutorialProgress>() {
        }).getType();
        // The default TutorialProgress is created once, here. Every read while the key is absent
        // therefore returns that same instance, so changing its fields without storing it changes
        // what later reads see.
        this.tutorialProgressDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.gson.KrateGsonKt.gsonPref(this,
                "pref_tut_progress", type), new TutorialProgress()).provideDelegate(this, $$delegatedProperties[57]);
        this.isExperimentalFeatureEnabledDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_is_experimental_feature_enabled"), false).provideDelegate(this, $$delegatedProperties[58]);
        this.dqcSwipeCountDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.intPref(this,
                "pref_dqc_swipe_count"), 0).provideDelegate(this, $$delegatedProperties[59]);
        this.lastVisitAchieveTabTimeDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_last_visit_achieve_tab_time"), 0L).provideDelegate(this, $$delegatedProperties[60]);
        this.lastShownEnvelopeDQCTimeDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.longPref(this,
                "pref_last_shown_envelope_dqc_time"), 0L).provideDelegate(this, $$delegatedProperties[61]);
        this.hasReferrerAnalyticsSentDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(hu.autsoft.krate.PrefsKt.booleanPref(this,
                "pref_has_referrer_analytics_sent_v2"), false).provideDelegate(this, $$delegatedProperties[62]);
        // KrateKt.customTypePref converts between the stored value and BracketType through
        // BracketType.Companion. No default wrapper is applied.
        this.leaderboardSelectedBracketTypeDelegate = (KrateProperty) KrateKt.customTypePref(this,
                "pref_leaderboard_selected_date_range", BracketType.Companion).provideDelegate(this, $$delegatedProperties[63]);
        // LibraryViewMode is converted through its companion.
        // migrateCurrentLibTypeToLibraryViewMode() writes through this delegate during
        // construction.
        this.libraryViewModeDelegate = (KrateProperty) KrateKt.customTypePref(this,
                "pref_library_view_mode", LibraryViewMode.Companion).provideDelegate(this, $$delegatedProperties[64]);
        GameStatsDateRange.Companion dateRangeCompanion = GameStatsDateRange.Companion;
        // getDefault() is evaluated once, here, and its result is returned whenever the key is
        // absent.
        this.gameStatsDateRangeDelegate = (ReadWriteProperty) hu.autsoft.krate.WithDefaultKt.withDefault(KrateKt.customTypePref(this,
                "pref_analyzer_chart_date_range", dateRangeCompanion), dateRangeCompanion.getDefault()).provideDelegate(this, $$delegatedProperties[65]);
        // This first read through a delegate is also the first getPref() call, which opens the
        // preference file.
        io.reactivex.subjects.BehaviorSubject subject = io.reactivex.subjects.BehaviorSubject.createDefault(isUserDataCollectionAccepted());
        this.userDataCollectionAcceptedSubject = subject;
        // Starts from the stored settings, or from their default when none are stored.
        subject = io.reactivex.subjects.BehaviorSubject.createDefault(this.getSeldaRelSettings());
        this.seldaRelSettingsSubject = subject;
        // Seeded from the stored flag, which reads false when it has never been set; the
        // tester-app branch below may change it.
        subject = io.reactivex.subjects.BehaviorSubject.createDefault(isShowVerboseInformationOnUI());
        this.isShowVerboseInformationSubject = subject;
        // Seeded with the stored progress, or with the shared default instance when nothing has
        // been stored.
        subject = io.reactivex.subjects.BehaviorSubject.createDefault(this.getTutorialProgress());
        this.tutorialProgressSubject = subject;
        // Runs after each change to the file. Each case re-reads the value through its getter
        // instead of using the raw preference, so a removed key publishes the getter's default and
        // a JSON key publishes the decoded object.
        this.changeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                // A null key is skipped. SharedPreferences can report a null key when the file is
                // cleared.
                if (key != null) {
                    switch (key) {
                        // Only these four keys are republished. Any other key falls through the
                        // switch with no emission.
                        case "pref_show_verbose_information_on_ui":
                            isShowVerboseInformationSubject.onNext(isShowVerboseInformationOnUI());
                            break;
                        // Fires for writes through either seldaRelSettings or
                        // seldaRelSettingsJson, because both use this key.
                        case "pref_gaming_mode_settings":
                            seldaRelSettingsSubject.onNext(getSeldaRelSettings());
                            break;
                        case "pref_tut_progress":
                            tutorialProgressSubject.onNext(getTutorialProgress());
                            break;
                        case "pref_user_enabled_data_collection":
                            // This is the last case, so leaving out a break changes nothing.
                            userDataCollectionAcceptedSubject.onNext(isUserDataCollectionAccepted());
                    }
                }
            }
        };
        // Hands gsonImpl to Krate's gson extension for this instance, so the gson-backed delegates
        // encode and decode through it.
        hu.autsoft.krate.gson.KrateGsonKt.setGson(this, this.gsonImpl);
        // Runs before the listener is registered, so its write to the library view mode and its
        // removal of the legacy key emit nothing.
        this.migrateCurrentLibTypeToLibraryViewMode();
        // Uses contains() rather than the getter, because the getter reports the false default for
        // a key that was never set. That default cannot be told apart from a user who turned the
        // option off. Once the key has been written, later launches keep whatever the user chose.
        if (GameUtils.isTesterBadgeAppInstalled(this.app) && !this.getPref().contains("pref_show_verbose_information_on_ui")) {
            this.setShowVerboseInformationOnUI(true);
            // Pushed by hand, because changeListener is not registered yet and would not see the
            // write above.
            this.isShowVerboseInformationSubject.onNext(true);
        }

        // Registered last. From here on, every change to the four watched keys made through this
        // file's SharedPreferences instance refreshes the matching subject.
        this.getPref().registerOnSharedPreferenceChangeListener(this.changeListener);
    }

    /**
     * The first call opens the file. Later calls return the instance cached by prefDelegate.
     */
    private final SharedPreferences getPref() {
        return (SharedPreferences) this.prefDelegate.getValue();
    }

    /**
     * Reads slot 0, and returns true while nothing is stored.
     */
    public final boolean isNewUser() {
        return (Boolean) this.isNewUserDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setNewUser(boolean value) {
        this.isNewUserDelegate.setValue(this, $$delegatedProperties[0], value);
    }

    public final boolean isFav() {
        return (Boolean) this.isFavDelegate.getValue(this, $$delegatedProperties[1]);
    }

    public final void setFav(boolean value) {
        this.isFavDelegate.setValue(this, $$delegatedProperties[1], value);
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public final long getLastSignedIn() {
        return ((Number) this.lastSignedInDelegate.getValue(this, $$delegatedProperties[2])).longValue();
    }

    public final void setLastSignedIn(long value) {
        this.lastSignedInDelegate.setValue(this, $$delegatedProperties[2], value);
    }

    /**
     * Returns VALUE_GAME_BOOSTER_MIN_VER when nothing is stored.
     */
    public final long getGameBoosterMinVer() {
        return ((Number) this.gameBoosterMinVerDelegate.getValue(this, $$delegatedProperties[3])).longValue();
    }

    public final void setGameBoosterMinVer(long value) {
        this.gameBoosterMinVerDelegate.setValue(this, $$delegatedProperties[3], value);
    }

    public final boolean isUserDataCollectionAccepted() {
        return (Boolean) this.isUserDataCollectionAcceptedDelegate.getValue(this, $$delegatedProperties[4]);
    }

    /**
     * Once written, changeListener pushes the new value to userDataCollectionAcceptedSubject.
     */
    public final void setUserDataCollectionAccepted(boolean value) {
        this.isUserDataCollectionAcceptedDelegate.setValue(this, $$delegatedProperties[4], value);
    }

    /**
     * Krate's gson pref decodes the stored JSON on each read, so each call can return a fresh
     * object rather than a cached one.
     */
    public final Profile getAppliedProfile() {
        return (Profile) this.appliedProfileDelegate.getValue(this, $$delegatedProperties[5]);
    }

    public final void setAppliedProfile(Profile value) {
        this.appliedProfileDelegate.setValue(this, $$delegatedProperties[5], value);
    }

    /**
     * Returns -1 (DEFAULT_APK_NO_PRELOAD) while unset.
     */
    public final int getCompanionApkVersion() {
        return ((Number) this.companionApkVersionDelegate.getValue(this, $$delegatedProperties[6])).intValue();
    }

    public final void setCompanionApkVersion(int value) {
        this.companionApkVersionDelegate.setValue(this, $$delegatedProperties[6], value);
    }

    public final String getCompanionApkVersionName() {
        return (String) this.companionApkVersionNameDelegate.getValue(this, $$delegatedProperties[7]);
    }

    public final void setCompanionApkVersionName(String value) {
        this.companionApkVersionNameDelegate.setValue(this, $$delegatedProperties[7], value);
    }

    public final boolean getCarrierLogging() {
        return (Boolean) this.carrierLoggingDelegate.getValue(this, $$delegatedProperties[8]);
    }

    public final void setCarrierLogging(boolean value) {
        this.carrierLoggingDelegate.setValue(this, $$delegatedProperties[8], value);
    }

    /**
     * Returns an empty string, not null, while unset.
     */
    public final String getPaidToPlayCampaignAdJson() {
        return (String) this.paidToPlayCampaignAdJsonDelegate.getValue(this, $$delegatedProperties[9]);
    }

    public final void setPaidToPlayCampaignAdJson(String value) {
        this.paidToPlayCampaignAdJsonDelegate.setValue(this, $$delegatedProperties[9], value);
    }

    /**
     * Returns the raw JSON under the same key that getSeldaRelSettings() decodes. This getter
     * returns null while the key is unset, whereas the decoded getter falls back to the default
     * settings.
     */
    public final String getSeldaRelSettingsJson() {
        return (String) this.seldaRelSettingsJsonDelegate.getValue(this, $$delegatedProperties[10]);
    }

    /**
     * Also replaces what getSeldaRelSettings() returns. changeListener then pushes the newly
     * decoded settings to seldaRelSettingsSubject.
     */
    public final void setSeldaRelSettingsJson(String value) {
        this.seldaRelSettingsJsonDelegate.setValue(this, $$delegatedProperties[10], value);
    }

    /**
     * While the key is absent, this returns the single default instance captured in the
     * constructor.
     */
    public final SeldaRelSettings getSeldaRelSettings() {
        return (SeldaRelSettings) this.seldaRelSettingsDelegate.getValue(this, $$delegatedProperties[11]);
    }

    /**
     * Subscribers to getSeldaRelSettingsSubject() receive the re-read value once changeListener
     * runs.
     */
    public final void setSeldaRelSettings(SeldaRelSettings value) {
        this.seldaRelSettingsDelegate.setValue(this, $$delegatedProperties[11], value);
    }

    public final Profile getReplacedProfile() {
        return (Profile) this.replacedProfileDelegate.getValue(this, $$delegatedProperties[12]);
    }

    public final void setReplacedProfile(Profile value) {
        this.replacedProfileDelegate.setValue(this, $$delegatedProperties[12], value);
    }

    public final int getSwitchSlideOpenedCount() {
        return ((Number) this.switchSlideOpenedCountDelegate.getValue(this, $$delegatedProperties[13])).intValue();
    }

    public final void setSwitchSlideOpenedCount(int value) {
        this.switchSlideOpenedCountDelegate.setValue(this, $$delegatedProperties[13], value);
    }

    public final boolean isDebugUnlocked() {
        return (Boolean) this.isDebugUnlockedDelegate.getValue(this, $$delegatedProperties[14]);
    }

    public final void setDebugUnlocked(boolean value) {
        this.isDebugUnlockedDelegate.setValue(this, $$delegatedProperties[14], value);
    }

    public final boolean isSeldaRelOn() {
        return (Boolean) this.isSeldaRelOnDelegate.getValue(this, $$delegatedProperties[15]);
    }

    public final void setSeldaRelOn(boolean value) {
        this.isSeldaRelOnDelegate.setValue(this, $$delegatedProperties[15], value);
    }

    public final boolean isSilverTutorialComplete() {
        return (Boolean) this.isSilverTutorialCompleteDelegate.getValue(this, $$delegatedProperties[16]);
    }

    public final void setSilverTutorialComplete(boolean value) {
        this.isSilverTutorialCompleteDelegate.setValue(this, $$delegatedProperties[16], value);
    }

    public final long getBigDataSentTimestamp() {
        return ((Number) this.bigDataSentTimestampDelegate.getValue(this, $$delegatedProperties[17])).longValue();
    }

    public final void setBigDataSentTimestamp(long value) {
        this.bigDataSentTimestampDelegate.setValue(this, $$delegatedProperties[17], value);
    }

    public final long getTopGamesDataSentTimestamp() {
        return ((Number) this.topGamesDataSentTimestampDelegate.getValue(this, $$delegatedProperties[18])).longValue();
    }

    public final void setTopGamesDataSentTimestamp(long value) {
        this.topGamesDataSentTimestampDelegate.setValue(this, $$delegatedProperties[18], value);
    }

    public final boolean isP2PRulesShown() {
        return (Boolean) this.isP2PRulesShownDelegate.getValue(this, $$delegatedProperties[19]);
    }

    public final void setP2PRulesShown(boolean value) {
        this.isP2PRulesShownDelegate.setValue(this, $$delegatedProperties[19], value);
    }

    /**
     * Returns null while no category has been stored.
     */
    public final String getSelectedLibraryGameCategory() {
        return (String) this.selectedLibraryGameCategoryDelegate.getValue(this, $$delegatedProperties[20]);
    }

    public final void setSelectedLibraryGameCategory(String value) {
        this.selectedLibraryGameCategoryDelegate.setValue(this, $$delegatedProperties[20], value);
    }

    /**
     * Returns null until a status has been stored, because this delegate has no default.
     */
    public final TapjoySetupStatus getTapjoySetupStatus() {
        return (TapjoySetupStatus) this.tapjoySetupStatusDelegate.getValue(this, $$delegatedProperties[21]);
    }

    public final void setTapjoySetupStatus(TapjoySetupStatus value) {
        this.tapjoySetupStatusDelegate.setValue(this, $$delegatedProperties[21], value);
    }

    /**
     * Decodes the stored JSON array through GsonUtilsKt.parseJsonStringArray with gsonImpl.
     */
    public final List<String> getFavoritesList() {
        // Uses an empty string as the getString default, so json is non-null unless a null is
        // actually stored.
        String json = this.getPref().getString("pref_favorites_list", "");
        List<String> parsedList;
        if (json != null) {
            parsedList = GsonUtilsKt.parseJsonStringArray(this.gsonImpl, json);
            if (parsedList != null) {
                return parsedList;
            }
        }

        // Kotlin's emptyList() is immutable, so callers must copy the result before adding to it.
        parsedList = CollectionsKt.emptyList();
        return parsedList;
    }

    /**
     * Encodes and stores the whole list, replacing the previous one; nothing is merged.
     */
    public final void setFavoritesList(List<String> value) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putString("pref_favorites_list", GsonUtilsKt.toJsonStringArray(this.gsonImpl, value));
        // apply() updates the in-memory value at once and writes to disk in the background, so an
        // immediate getFavoritesList() already sees the new list.
        editor.apply();
    }

    /**
     * Same decode and empty-list fallback as getFavoritesList, under the recently played key.
     */
    public final List<String> getRecentlyPlayedList() {
        String json = this.getPref().getString("pref_recently_played_list", "");
        List<String> parsedList;
        if (json != null) {
            parsedList = GsonUtilsKt.parseJsonStringArray(this.gsonImpl, json);
            if (parsedList != null) {
                return parsedList;
            }
        }

        parsedList = CollectionsKt.emptyList();
        return parsedList;
    }

    public final void setRecentlyPlayedList(List<String> value) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putString("pref_recently_played_list", GsonUtilsKt.toJsonStringArray(this.gsonImpl, value));
        editor.apply();
    }

    /**
     * Uses slot 59, not a slot near its neighbours, because the static initializer numbered it
     * late. The getter and setter must keep using the slot given to provideDelegate for this
     * delegate.
     */
    public final int getDqcSwipeCount() {
        return ((Number) this.dqcSwipeCountDelegate.getValue(this, $$delegatedProperties[59])).intValue();
    }

    public final void setDqcSwipeCount(int value) {
        this.dqcSwipeCountDelegate.setValue(this, $$delegatedProperties[59], value);
    }

    public final long getLastVisitAchieveTabTime() {
        return ((Number) this.lastVisitAchieveTabTimeDelegate.getValue(this, $$delegatedProperties[60])).longValue();
    }

    public final void setLastVisitAchieveTabTime(long value) {
        this.lastVisitAchieveTabTimeDelegate.setValue(this, $$delegatedProperties[60], value);
    }

    public final boolean isPastLoggedInOrGuestUser() {
        return (Boolean) this.isPastLoggedInOrGuestUserDelegate.getValue(this, $$delegatedProperties[22]);
    }

    public final void setPastLoggedInOrGuestUser(boolean value) {
        this.isPastLoggedInOrGuestUserDelegate.setValue(this, $$delegatedProperties[22], value);
    }

    public final boolean isRemoteLoggingEnabled() {
        return (Boolean) this.isRemoteLoggingEnabledDelegate.getValue(this, $$delegatedProperties[23]);
    }

    public final void setRemoteLoggingEnabled(boolean value) {
        this.isRemoteLoggingEnabledDelegate.setValue(this, $$delegatedProperties[23], value);
    }

    public final boolean isBypassVPNDetectionEnabled() {
        return (Boolean) this.isBypassVPNDetectionEnabledDelegate.getValue(this, $$delegatedProperties[24]);
    }

    public final void setBypassVPNDetectionEnabled(boolean value) {
        this.isBypassVPNDetectionEnabledDelegate.setValue(this, $$delegatedProperties[24], value);
    }

    public final boolean getShouldForceGoldPurchaseRefund() {
        return (Boolean) this.shouldForceGoldPurchaseRefundDelegate.getValue(this, $$delegatedProperties[25]);
    }

    public final void setShouldForceGoldPurchaseRefund(boolean value) {
        this.shouldForceGoldPurchaseRefundDelegate.setValue(this, $$delegatedProperties[25], value);
    }

    /**
     * Returns null until a failed reward has been stored.
     */
    public final UserFailedReward getLastUserFailedRewardAlerted() {
        return (UserFailedReward) this.lastUserFailedRewardAlertedDelegate.getValue(this, $$delegatedProperties[26]);
    }

    public final void setLastUserFailedRewardAlerted(UserFailedReward value) {
        this.lastUserFailedRewardAlertedDelegate.setValue(this, $$delegatedProperties[26], value);
    }

    /**
     * Returns 1 while nothing is stored.
     */
    public final int getPrefP2pLaunchCount() {
        return ((Number) this.prefP2pLaunchCountDelegate.getValue(this, $$delegatedProperties[27])).intValue();
    }

    public final void setPrefP2pLaunchCount(int value) {
        this.prefP2pLaunchCountDelegate.setValue(this, $$delegatedProperties[27], value);
    }

    public final long getGuestSignUpReminderLastShownTimestamp() {
        return ((Number) this.guestSignUpReminderLastShownTimestampDelegate.getValue(this, $$delegatedProperties[28])).longValue();
    }

    public final void setGuestSignUpReminderLastShownTimestamp(long value) {
        this.guestSignUpReminderLastShownTimestampDelegate.setValue(this, $$delegatedProperties[28], value);
    }

    public final long getLastTapjoyOfferwallTimestamp() {
        return ((Number) this.lastTapjoyOfferwallTimestampDelegate.getValue(this, $$delegatedProperties[29])).longValue();
    }

    public final void setLastTapjoyOfferwallTimestamp(long value) {
        this.lastTapjoyOfferwallTimestampDelegate.setValue(this, $$delegatedProperties[29], value);
    }

    public final String getWatchedTimeLimitedTapjoyOfferwallId() {
        return (String) this.watchedTimeLimitedTapjoyOfferwallIdDelegate.getValue(this, $$delegatedProperties[30]);
    }

    public final void setWatchedTimeLimitedTapjoyOfferwallId(String value) {
        this.watchedTimeLimitedTapjoyOfferwallIdDelegate.setValue(this, $$delegatedProperties[30], value);
    }

    public final long getSilverLimitReminderLastShownTimestamp() {
        return ((Number) this.silverLimitReminderLastShownTimestampDelegate.getValue(this, $$delegatedProperties[31])).longValue();
    }

    public final void setSilverLimitReminderLastShownTimestamp(long value) {
        this.silverLimitReminderLastShownTimestampDelegate.setValue(this, $$delegatedProperties[31], value);
    }

    /**
     * Returns null until a logout time has been set. Unboxing this into a primitive long without a
     * null check would throw.
     */
    public final Long getLastLogoutTime() {
        return (Long) this.lastLogoutTimeDelegate.getValue(this, $$delegatedProperties[32]);
    }

    public final void setLastLogoutTime(Long value) {
        this.lastLogoutTimeDelegate.setValue(this, $$delegatedProperties[32], value);
    }

    /**
     * Returns null until a cosmetic has been stored.
     */
    public final SelectedCosmetic getSelectedCosmetic() {
        return (SelectedCosmetic) this.selectedCosmeticDelegate.getValue(this, $$delegatedProperties[33]);
    }

    public final void setSelectedCosmetic(SelectedCosmetic value) {
        this.selectedCosmeticDelegate.setValue(this, $$delegatedProperties[33], value);
    }

    public final boolean isAnalyzerWelcomeDialogShown() {
        return (Boolean) this.isAnalyzerWelcomeDialogShownDelegate.getValue(this, $$delegatedProperties[34]);
    }

    public final void setAnalyzerWelcomeDialogShown(boolean value) {
        this.isAnalyzerWelcomeDialogShownDelegate.setValue(this, $$delegatedProperties[34], value);
    }

    public final String getPrefLastSignedUpRazerID() {
        return (String) this.prefLastSignedUpRazerIDDelegate.getValue(this, $$delegatedProperties[35]);
    }

    public final void setPrefLastSignedUpRazerID(String value) {
        this.prefLastSignedUpRazerIDDelegate.setValue(this, $$delegatedProperties[35], value);
    }

    public final long getFirebaseTokenSentTime() {
        return ((Number) this.firebaseTokenSentTimeDelegate.getValue(this, $$delegatedProperties[36])).longValue();
    }

    public final void setFirebaseTokenSentTime(long value) {
        this.firebaseTokenSentTimeDelegate.setValue(this, $$delegatedProperties[36], value);
    }

    public final String getFirebaseTokenSent() {
        return (String) this.firebaseTokenSentDelegate.getValue(this, $$delegatedProperties[37]);
    }

    public final void setFirebaseTokenSent(String value) {
        this.firebaseTokenSentDelegate.setValue(this, $$delegatedProperties[37], value);
    }

    public final int getShareUiShowCount() {
        return ((Number) this.shareUiShowCountDelegate.getValue(this, $$delegatedProperties[38])).intValue();
    }

    public final void setShareUiShowCount(int value) {
        this.shareUiShowCountDelegate.setValue(this, $$delegatedProperties[38], value);
    }

    public final boolean getHasTappedBadges() {
        return (Boolean) this.hasTappedBadgesDelegate.getValue(this, $$delegatedProperties[39]);
    }

    public final void setHasTappedBadges(boolean value) {
        this.hasTappedBadgesDelegate.setValue(this, $$delegatedProperties[39], value);
    }

    /**
     * Returns false by default, except on tester installs, where the constructor seeds true the
     * first time.
     */
    public final boolean isShowVerboseInformationOnUI() {
        return (Boolean) this.isShowVerboseInformationOnUIDelegate.getValue(this, $$delegatedProperties[40]);
    }

    /**
     * After the write, changeListener pushes the new value to isShowVerboseInformationSubject.
     */
    public final void setShowVerboseInformationOnUI(boolean value) {
        this.isShowVerboseInformationOnUIDelegate.setValue(this, $$delegatedProperties[40], value);
    }

    public final boolean isGoamaDebugMode() {
        return (Boolean) this.isGoamaDebugModeDelegate.getValue(this, $$delegatedProperties[41]);
    }

    public final void setGoamaDebugMode(boolean value) {
        this.isGoamaDebugModeDelegate.setValue(this, $$delegatedProperties[41], value);
    }

    /**
     * Returns null until a record has been stored.
     */
    public final VisitorAnalyticRecord getVisitorAnalyticRecord() {
        return (VisitorAnalyticRecord) this.visitorAnalyticRecordDelegate.getValue(this, $$delegatedProperties[42]);
    }

    public final void setVisitorAnalyticRecord(VisitorAnalyticRecord value) {
        this.visitorAnalyticRecordDelegate.setValue(this, $$delegatedProperties[42], value);
    }

    public final String getRewardedVideoProvider() {
        return (String) this.rewardedVideoProviderDelegate.getValue(this, $$delegatedProperties[43]);
    }

    public final void setRewardedVideoProvider(String value) {
        this.rewardedVideoProviderDelegate.setValue(this, $$delegatedProperties[43], value);
    }

    public final String getDisplayAdProvider() {
        return (String) this.displayAdProviderDelegate.getValue(this, $$delegatedProperties[44]);
    }

    public final void setDisplayAdProvider(String value) {
        this.displayAdProviderDelegate.setValue(this, $$delegatedProperties[44], value);
    }

    public final String getSelectedAnalyzerMode() {
        return (String) this.selectedAnalyzerModeDelegate.getValue(this, $$delegatedProperties[45]);
    }

    public final void setSelectedAnalyzerMode(String value) {
        this.selectedAnalyzerModeDelegate.setValue(this, $$delegatedProperties[45], value);
    }

    /**
     * Returns 0 while nothing is stored; increaseValmeVoDialogShownCount() builds on this value.
     */
    public final int getValmeVoDialogShownCount() {
        return ((Number) this.valmeVoDialogShownCountDelegate.getValue(this, $$delegatedProperties[46])).intValue();
    }

    public final void setValmeVoDialogShownCount(int value) {
        this.valmeVoDialogShownCountDelegate.setValue(this, $$delegatedProperties[46], value);
    }

    public final long getNextShowValmeVoDialogTimestamp() {
        return ((Number) this.nextShowValmeVoDialogTimestampDelegate.getValue(this, $$delegatedProperties[47])).longValue();
    }

    public final void setNextShowValmeVoDialogTimestamp(long value) {
        this.nextShowValmeVoDialogTimestampDelegate.setValue(this, $$delegatedProperties[47], value);
    }

    public final boolean isValmeVoDialogLoveButtonPressed() {
        return (Boolean) this.isValmeVoDialogLoveButtonPressedDelegate.getValue(this, $$delegatedProperties[48]);
    }

    public final void setValmeVoDialogLoveButtonPressed(boolean value) {
        this.isValmeVoDialogLoveButtonPressedDelegate.setValue(this, $$delegatedProperties[48], value);
    }

    public final String getLastShownValmeVoDialog() {
        return (String) this.lastShownValmeVoDialogDelegate.getValue(this, $$delegatedProperties[49]);
    }

    public final void setLastShownValmeVoDialog(String value) {
        this.lastShownValmeVoDialogDelegate.setValue(this, $$delegatedProperties[49], value);
    }

    public final String getGoamaCountryOverride() {
        return (String) this.goamaCountryOverrideDelegate.getValue(this, $$delegatedProperties[50]);
    }

    public final void setGoamaCountryOverride(String value) {
        this.goamaCountryOverrideDelegate.setValue(this, $$delegatedProperties[50], value);
    }

    public final int getGoamaTournamentPlayedCount() {
        return ((Number) this.goamaTournamentPlayedCountDelegate.getValue(this, $$delegatedProperties[51])).intValue();
    }

    public final void setGoamaTournamentPlayedCount(int value) {
        this.goamaTournamentPlayedCountDelegate.setValue(this, $$delegatedProperties[51], value);
    }

    /**
     * Returns true while nothing is stored.
     */
    public final boolean isMKITWebViewLoginEnabled() {
        return (Boolean) this.isMKITWebViewLoginEnabledDelegate.getValue(this, $$delegatedProperties[52]);
    }

    public final void setMKITWebViewLoginEnabled(boolean value) {
        this.isMKITWebViewLoginEnabledDelegate.setValue(this, $$delegatedProperties[52], value);
    }

    public final boolean isShowImageMeta() {
        return (Boolean) this.isShowImageMetaDelegate.getValue(this, $$delegatedProperties[53]);
    }

    public final void setShowImageMeta(boolean value) {
        this.isShowImageMetaDelegate.setValue(this, $$delegatedProperties[53], value);
    }

    /**
     * Reads the ENVIRONMENT key, and returns null while it is unset.
     */
    public final String getServerEnvironment() {
        return (String) this.serverEnvironmentDelegate.getValue(this, $$delegatedProperties[54]);
    }

    public final void setServerEnvironment(String value) {
        this.serverEnvironmentDelegate.setValue(this, $$delegatedProperties[54], value);
    }

    public final boolean isTosAcceptEventSent() {
        return (Boolean) this.isTosAcceptEventSentDelegate.getValue(this, $$delegatedProperties[55]);
    }

    public final void setTosAcceptEventSent(boolean value) {
        this.isTosAcceptEventSentDelegate.setValue(this, $$delegatedProperties[55], value);
    }

    /**
     * Returns null while no override has been stored.
     */
    public final String getServerBaseUrlOverride() {
        return (String) this.serverBaseUrlOverrideDelegate.getValue(this, $$delegatedProperties[56]);
    }

    public final void setServerBaseUrlOverride(String value) {
        this.serverBaseUrlOverrideDelegate.setValue(this, $$delegatedProperties[56], value);
    }

    /**
     * While the key is absent, returns the one default instance created in the constructor.
     */
    public final TutorialProgress getTutorialProgress() {
        return (TutorialProgress) this.tutorialProgressDelegate.getValue(this, $$delegatedProperties[57]);
    }

    /**
     * changeListener then pushes the re-read progress to tutorialProgressSubject.
     */
    public final void setTutorialProgress(TutorialProgress value) {
        this.tutorialProgressDelegate.setValue(this, $$delegatedProperties[57], value);
    }

    public final boolean isExperimentalFeatureEnabled() {
        return (Boolean) this.isExperimentalFeatureEnabledDelegate.getValue(this, $$delegatedProperties[58]);
    }

    public final void setExperimentalFeatureEnabled(boolean value) {
        this.isExperimentalFeatureEnabledDelegate.setValue(this, $$delegatedProperties[58], value);
    }

    public final long getLastShownEnvelopeDQCTime() {
        return ((Number) this.lastShownEnvelopeDQCTimeDelegate.getValue(this, $$delegatedProperties[61])).longValue();
    }

    public final void setLastShownEnvelopeDQCTime(long value) {
        this.lastShownEnvelopeDQCTimeDelegate.setValue(this, $$delegatedProperties[61], value);
    }

    public final boolean getHasReferrerAnalyticsSent() {
        return (Boolean) this.hasReferrerAnalyticsSentDelegate.getValue(this, $$delegatedProperties[62]);
    }

    public final void setHasReferrerAnalyticsSent(boolean value) {
        this.hasReferrerAnalyticsSentDelegate.setValue(this, $$delegatedProperties[62], value);
    }

    /**
     * Value conversion is left to KrateKt.customTypePref with BracketType.Companion; no default
     * wrapper is applied.
     */
    public final BracketType getLeaderboardSelectedBracketType() {
        return (BracketType) this.leaderboardSelectedBracketTypeDelegate.getValue(this, $$delegatedProperties[63]);
    }

    public final void setLeaderboardSelectedBracketType(BracketType value) {
        this.leaderboardSelectedBracketTypeDelegate.setValue(this, $$delegatedProperties[63], value);
    }

    /**
     * The constructor's migration may already have set this from the legacy key.
     */
    public final LibraryViewMode getLibraryViewMode() {
        return (LibraryViewMode) this.libraryViewModeDelegate.getValue(this, $$delegatedProperties[64]);
    }

    public final void setLibraryViewMode(LibraryViewMode value) {
        this.libraryViewModeDelegate.setValue(this, $$delegatedProperties[64], value);
    }

    /**
     * Falls back to the GameStatsDateRange default captured in the constructor.
     */
    public final GameStatsDateRange getGameStatsDateRange() {
        return (GameStatsDateRange) this.gameStatsDateRangeDelegate.getValue(this, $$delegatedProperties[65]);
    }

    public final void setGameStatsDateRange(GameStatsDateRange value) {
        this.gameStatsDateRangeDelegate.setValue(this, $$delegatedProperties[65], value);
    }

    /**
     * Returns the live subject itself. Being a BehaviorSubject, it hands each new subscriber the
     * latest value at once.
     */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> getUserDataCollectionAcceptedSubject() {
        return this.userDataCollectionAcceptedSubject;
    }

    public final io.reactivex.subjects.BehaviorSubject<SeldaRelSettings> getSeldaRelSettingsSubject() {
        return this.seldaRelSettingsSubject;
    }

    /**
     * Emits again whenever the verbose-information key changes.
     */
    public final io.reactivex.subjects.BehaviorSubject<Boolean> isShowVerboseInformationSubject() {
        return this.isShowVerboseInformationSubject;
    }

    /**
     * Emits the re-read progress each time the tutorial key changes.
     */
    public final io.reactivex.subjects.BehaviorSubject<TutorialProgress> getTutorialProgressSubject() {
        return this.tutorialProgressSubject;
    }

    /**
     * Reads the count and stores the count plus one. Starting from the default 0, the first call
     * stores 1 and the second stores 2.
     */
    public final void increaseValmeVoDialogShownCount() {
        this.setValmeVoDialogShownCount(this.getValmeVoDialogShownCount() + 1);
    }

    /**
     * A lazy one-time fill for existing users. If the flow key was never written and isNewUser()
     * is already false, it stores true before reading. A new user (isNewUser() true) with no key
     * gets false and nothing is written.
     */
    public final boolean isNewUserFlowCompleted() {
        if (!this.getPref().contains("pref_is_new_user_flow_completed") && !this.isNewUser()) {
            this.setNewUserFlowCompleted(true);
        }

        // apply() updates memory immediately, so this read sees a write made just above.
        return this.getPref().getBoolean("pref_is_new_user_flow_completed", false);
    }

    public final void setNewUserFlowCompleted(boolean value) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putBoolean("pref_is_new_user_flow_completed", value);
        editor.apply();
    }

    /**
     * Each card id gets its own key. For example, card id "a" reads
     * pref_oobe_card_view_timestamp_a. A null id is concatenated as the text "null". The default
     * here is 1, not 0.
     */
    public final long getOOBECardViewTimestamp(String cardId) {
        return this.getPref().getLong("pref_oobe_card_view_timestamp_" + cardId, 1L);
    }

    public final void setOOBECardViewTimestamp(String cardId, long value) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putLong("pref_oobe_card_view_timestamp_" + cardId, value);
        editor.apply();
    }

    /**
     * Each name has its own pref_completion_ key, and it reads false until set.
     */
    public final boolean isOOBECompleted(String oobeName) {
        return this.getPref().getBoolean("pref_completion_" + oobeName, false);
    }

    public final void setOOBECompletion(String oobeName, boolean completed) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putBoolean("pref_completion_" + oobeName, completed);
        editor.apply();
    }

    /**
     * Each banner id has its own pref_dismissed_count_ key, and it reads 0 until set.
     */
    public final long getPersistentBannerDismissedCount(String bannerId) {
        return this.getPref().getLong("pref_dismissed_count_" + bannerId, 0L);
    }

    public final void setPersistentBannerDismissedCount(String bannerId, long count) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putLong("pref_dismissed_count_" + bannerId, count);
        editor.apply();
    }

    /**
     * Krate's delegates call this to read and write, so every delegate shares the one lazily
     * opened file.
     */
    @Override
    public SharedPreferences getSharedPreferences() {
        return this.getPref();
    }

    /**
     * Removing a key that a delegate with a default reads makes its getter return that default
     * again. Removing one of the four watched keys fires changeListener.
     */
    public final void remove(String prefName) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.remove(prefName);
        editor.apply();
    }

    /**
     * The inverse of isNewUser(). It reads false on a fresh install, because isNewUser defaults to
     * true.
     */
    public final boolean isDataAgreementShown() {
        return !this.isNewUser();
    }

    /**
     * Stores the inverted value in the new-user key. For example, passing true stores isNewUser
     * false, and isDataAgreementShown() then returns true.
     */
    public final void setDataAgreementShown(boolean dataAgreementShown) {
        this.setNewUser(!dataAgreementShown);
    }

    /**
     * True only when the key exists and holds false. When the key is absent the result is false,
     * even though isUserDataCollectionAccepted() also reads false in that case.
     */
    public final boolean isUserDataCollectionPreviouslyDeclined() {
        return this.getPref().contains("pref_user_enabled_data_collection") && !this.isUserDataCollectionAccepted();
    }

    /**
     * Reads any key as a boolean. As with SharedPreferences in general, a key that holds another
     * type throws ClassCastException.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.getPref().getBoolean(key, defaultValue);
    }

    public final void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Reads any key as a long, returning defaultValue when the key is absent.
     */
    public final long getLong(String key, long defaultValue) {
        return this.getPref().getLong(key, defaultValue);
    }

    public final void setLong(String key, long value) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key is absent.
     */
    public final String getString(String key) {
        return this.getPref().getString(key, null);
    }

    /**
     * Passing null for value removes the key, as the SharedPreferences editor does.
     */
    public final void setString(String key, String value) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Stored per condition id under the rating-dialog timestamp prefix plus an underscore. It
     * reads 1 rather than 0 until set.
     */
    public final long getLastShownValmeVoDialogTimestamp(String conditionId) {
        return this.getPref().getLong("pref_last_shown_in_app_rating_dialog_timestamp_" + conditionId, 1L);
    }

    public final void setLastShownValmeVoDialogTimestamp(String conditionId, long value) {
        SharedPreferences.Editor editor = this.getPref().edit();
        editor.putLong("pref_last_shown_in_app_rating_dialog_timestamp_" + conditionId, value);
        editor.apply();
    }

    private final void migrateCurrentLibTypeToLibraryViewMode() {
        // This only acts while pref_current_lib_type is present. A stored true becomes
        // LibraryViewMode.Favorite and false becomes Recent. A missing key leaves the library view
        // mode as it is. The legacy key is then removed, so the conversion runs only once.
        if (this.getPref().contains("pref_current_lib_type")) {
            // isFav() is read before the key is removed. Reversing these two lines would read the
            // false default and always migrate to Recent.
            this.setLibraryViewMode(this.isFav() ? LibraryViewMode.Favorite : LibraryViewMode.Recent);
            // Goes through remove(), which applies the change asynchronously, although the
            // in-memory removal is immediate.
            this.remove("pref_current_lib_type");
        }
    }

    /**
     * Stateless holder. The static block creates its single instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Called by the static block with null. It ignores the marker and delegates to the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private static void getPREF_CURRENT_LIB_TYPE$annotations() {
        }
    }
}
