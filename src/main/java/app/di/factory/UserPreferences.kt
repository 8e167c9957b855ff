/*
 * Stores per-user app state in one private SharedPreferences file, "Cortex_Preferences". Most
 * settings are delegated properties, each binding one key to a typed pref with a fallback value,
 * and string-keyed helpers cover values stored per card, banner, OOBE or rating-dialog id. The
 * file is opened lazily and handed to the delegates through sharedPrefs. Four settings are also
 * mirrored into BehaviorSubjects, which are seeded while properties initialize; in Kotlin that
 * happens before the init block runs. The init block then migrates the old favorite flag, applies
 * a tester-only default, and only at its end registers the change listener that republishes writes
 * to the subjects.
 */
package app.di.factory

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.delegate.withDefault
import app.json.initialize
import app.json.jsonPref
import app.preference.PreferenceHolder
import app.preference.booleanPref
import app.preference.intPref
import app.preference.longPref
import app.preference.stringPref
import app.util.createSerialized
import app.util.fromJsonStringList
import app.util.isTesterBadgeOwned
import app.util.toJsonStringList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.SeldaRelSettings
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.Profile
import com.daltanor.cortex.models.TapjoySetupStatus
import com.daltanor.cortex.models.TutorialProgress
import com.daltanor.cortex.models.VisitorAnalyticRecord
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.api.reward.UserFailedReward
import io.reactivex.subjects.BehaviorSubject

class UserPreferences(
    private val app: CortexApplication,
    private val gson: Gson
) : PreferenceHolder {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads open the file once.
     * MODE_PRIVATE limits access to this app.
     */
    private val prefsLazy = lazy {
        app.applicationContext.getSharedPreferences(
            "Cortex_Preferences",
            Context.MODE_PRIVATE
        )
    }
    /**
     * Delegates to prefsLazy, so the file is opened on the first read of sharedPrefs rather than
     * when UserPreferences is built. The pref delegates receive this holder and read and write
     * through this property.
     */
    override val sharedPrefs by prefsLazy

    /**
     * Defaults to true, so an install with no stored value counts as new until markNotNewUser
     * writes false.
     */
    var isNewUser by withDefault(booleanPref(
        this,
        "pref_is_new_user_20200604_update1"
    ), true)
    /**
     * Holds the legacy favorite flag. restoreLibraryViewMode converts it into libraryViewMode and
     * deletes the key, after which this reads its false fallback.
     */
    var isFav by withDefault(booleanPref(
        this,
        "pref_current_lib_type"
    ), false)
    var lastSignedIn by withDefault(longPref(
        this,
        "pref_last_signed_in"
    ), 0L)
    var gameBoosterMinVer by withDefault(longPref(
        this,
        "pref_gamebooster_min_ver"
    ), 20090042L)
    /**
     * The false default cannot be told apart from a stored false by reading this property.
     * hasDeclinedUserDataCollection adds a contains check for that reason.
     */
    var isUserDataCollectionAccepted by withDefault(booleanPref(
        this,
        "pref_user_enabled_data_collection"
    ), false)
    /**
     * Stored as Profile JSON under its own key and null when nothing was saved. replacedProfile
     * uses the same type under a separate key.
     */
    var appliedProfile: Profile? by withDefault(
        jsonPref(this, "pref_applied_user_profile", object : TypeToken<Profile>() {}.type), null
    )
    var companionApkVersion by withDefault(intPref(
        this,
        "pref_stub_version"
    ), -1)
    var companionApkVersionName by withDefault(stringPref(
        this,
        "pref_stub_version_name"
    ), "none")
    var carrierLogging by withDefault(booleanPref(
        this,
        "pref_carrier_logging"
    ), false)
    var paidToPlayCampaignAdJson by withDefault(stringPref(
        this,
        "pref_p2p_ad_campaign_packages_json"
    ), "")
    /**
     * This shares "pref_gaming_mode_settings" with seldaRelSettings below. This property gives
     * the raw JSON string and that one gives the parsed object, so writing either one changes what
     * the other reads. The null default makes the property String?.
     */
    var seldaRelSettingsJson by withDefault(stringPref(
        this,
        "pref_gaming_mode_settings"
    ), null)

    /**
     * Reads SeldaRelSettings.defaultSettings while the shared key is absent.
     */
    var seldaRelSettings: SeldaRelSettings by withDefault(
        jsonPref(this, "pref_gaming_mode_settings", object : TypeToken<SeldaRelSettings>() {}.type),
        SeldaRelSettings.defaultSettings
    )
    var replacedProfile: Profile? by withDefault(
        jsonPref(this, "pref_replaced_user_profile", object : TypeToken<Profile>() {}.type), null
    )
    var switchSlideOpenedCount by withDefault(intPref(
        this,
        "pref_switch_slide_open_count"
    ), 0)
    var isDebugUnlocked by withDefault(booleanPref(
        this,
        "pref_is_debug"
    ), false)
    /**
     * Uses its own key, distinct from the settings key, so toggling this flag does not emit on
     * seldaRelSettingsObservable.
     */
    var isSeldaRelOn by withDefault(booleanPref(
        this,
        "pref_gaming_mode_enabled"
    ), false)
    var isSilverTutorialComplete by withDefault(booleanPref(
        this,
        "pref_zsilver_tutorial_complete"
    ), false)
    var bigDataSentTimestamp by withDefault(longPref(
        this,
        "pref_last_big_data_sent"
    ), 0L)
    var topGamesDataSentTimestamp by withDefault(longPref(
        this,
        "pref_last_top_games_data_sent"
    ), 0L)
    var isP2PRulesShown by withDefault(booleanPref(
        this,
        "pref_p2p_rules_shown"
    ), false)
    var selectedLibraryGameCategory: String? by withDefault(
        stringPref(this, "pref_selected_library_gamecategory_name"), null
    )
    /**
     * Bound straight to jsonPref with no withDefault wrapper, unlike most properties here, and
     * declared nullable.
     */
    var tapjoySetupStatus: TapjoySetupStatus? by jsonPref(
        this,
        "pref_tapjoy_setup_status_json",
        object : TypeToken<TapjoySetupStatus>() {}.type
    )
    var isPastLoggedInOrGuestUser by withDefault(
        booleanPref(this, "pref_is_past_logged_in_or_guest_user"),
        false
    )
    var isRemoteLoggingEnabled by withDefault(booleanPref(
        this,
        "pref_remote_logging_enabled"
    ), false)
    var isBypassVPNDetectionEnabled by withDefault(
        booleanPref(this, "pref_bypass_vpn_detection_enabled"),
        false
    )
    var shouldForceGoldPurchaseRefund by withDefault(
        booleanPref(this, "pref_razer_gold_purchase_force_refund"),
        false
    )
    var lastUserFailedRewardAlerted: UserFailedReward? by withDefault(
        jsonPref(this, "pref_last_user_failed_reward_alerted_json", object : TypeToken<UserFailedReward>() {}.type),
        null
    )
    /**
     * Starts at 1 rather than 0 when the key is absent.
     */
    var prefP2pLaunchCount by withDefault(intPref(
        this,
        "pref_p2p_launch_count"
    ), 1)
    var guestSignUpReminderLastShownTimestamp by withDefault(
        longPref(this, "pref_last_shown_guest_reminder"),
        0L
    )
    var lastTapjoyOfferwallTimestamp by withDefault(
        longPref(this, "pref_last_tapjoy_offerwall_open_timestamp"),
        0L
    )
    var watchedTimeLimitedTapjoyOfferwallId by withDefault(
        stringPref(this, "pref_watched_time_limited_tapjoy_offerwall_id"),
        null
    )
    var silverLimitReminderLastShownTimestamp by withDefault(
        longPref(this, "pref_last_shown_silver_limit_reminder"),
        0L
    )
    /**
     * The null default makes the type Long?, so an absent key reads as null rather than 0.
     */
    var lastLogoutTime by withDefault(
        longPref(this, "pref_last_logout_time"),
        null
    )
    /**
     * Declared Long? explicitly, which matches the type that the null default infers for
     * lastLogoutTime.
     */
    var lastOptionalUpdateRejectedTime: Long? by withDefault(
        longPref(this, "pref_opt_update_reject_time"),
        null
    )
    var selectedCosmetic: SelectedCosmetic? by jsonPref(
        this,
        "pref_selected_cosmetic_json",
        object : TypeToken<SelectedCosmetic>() {}.type
    )
    var isAnalyzerWelcomeDialogShown by withDefault(
        booleanPref(this, "pref_analyzer_welcome_dialog_shown"),
        false
    )
    var prefLastSignedUpRazerID by withDefault(
        stringPref(this, "pref_last_signup_razer_uuid"),
        null
    )
    var prefLastGuestConversionCheckRazerID by withDefault(
        stringPref(this, "pref_last_guest_conversion_check_razer_uuid"),
        null
    )
    var firebaseTokenSentTime by withDefault(
        longPref(this, "pref_firebase_token_server_sent_time"),
        0L
    )
    var firebaseTokenSent by withDefault(stringPref(
        this,
        "pref_firebase_token"
    ), null)
    var shareUiShowCount by withDefault(intPref(
        this,
        "pref_share_ui_count"
    ), 0)
    var hasTappedBadges by withDefault(booleanPref(
        this,
        "pref_tapped_badges"
    ), false)
    var isShowVerboseInformationOnUI by withDefault(
        booleanPref(this, "pref_show_verbose_information_on_ui"),
        false
    )
    var isShowAnalyticsOnUI by withDefault(booleanPref(
        this,
        "pref_show_analytics_on_ui"
    ), false)
    var isGoamaDebugMode by withDefault(booleanPref(
        this,
        "pref_goama_debug_mode"
    ), false)
    var visitorAnalyticRecord: VisitorAnalyticRecord? by jsonPref(
        this,
        "pref_visitor_analytic_record_json",
        object : TypeToken<VisitorAnalyticRecord>() {}.type
    )
    var rewardedVideoProvider by withDefault(
        stringPref(this, "pref_rewarded_video_provider_v3"),
        null
    )
    var displayAdProvider by withDefault(
        stringPref(this, "pref_display_ad_provider_v2"),
        null
    )
    var selectedAnalyzerMode by withDefault(
        stringPref(this, "pref_selected_analyzer_mode"),
        null
    )
    var valmeVoDialogShownCount by withDefault(
        intPref(this, "pref_in_app_rating_dialog_shown_count"),
        0
    )
    var nextShowValmeVoDialogTimestamp by withDefault(
        longPref(this, "pref_next_show_in_app_rating_dialog_timestamp"),
        0L
    )
    var isValmeVoDialogLoveButtonPressed by withDefault(
        booleanPref(this, "pref_is_in_app_rating_dialog_love_button_pressed"),
        false
    )
    var lastShownValmeVoDialog by withDefault(
        stringPref(this, "pref_last_shown_in_app_rating_dialog"),
        null
    )
    var goamaCountryOverride by withDefault(
        stringPref(this, "pref_goama_country_override_v1"),
        null
    )
    var goamaTournamentPlayedCount by withDefault(
        intPref(this, "pref_goama_tournament_played_count"),
        0
    )
    var isMKITWebViewLoginEnabled by withDefault(
        booleanPref(this, "pref_is_mkit_webview_login_enabled_v4"),
        true
    )
    var isShowImageMeta by withDefault(
        booleanPref(this, "pref_is_show_image_meta"),
        false
    )
    /**
     * The key "ENVIRONMENT" also appears in typeMap as a String, as do the keys of
     * serverBaseUrlOverride, isShowAnalyticsOnUI and isUseQAAppUpdateConfig. Renaming one of these
     * keys here leaves the map entry unchanged.
     */
    var serverEnvironment by withDefault(stringPref(
        this,
        "ENVIRONMENT"
    ), null)
    var isTosAcceptEventSent by withDefault(
        booleanPref(this, "pref_tos_accept_event_sent"),
        false
    )
    var serverBaseUrlOverride by withDefault(
        stringPref(this, "pref_server_base_url_override"),
        null
    )
    /**
     * The TutorialProgress() fallback is built once, when the delegate is created.
     * tutorialProgressSubject is seeded from this property and refreshed by the listener.
     */
    var tutorialProgress: TutorialProgress by withDefault(
        jsonPref(this, "pref_tut_progress", object : TypeToken<TutorialProgress>() {}.type),
        TutorialProgress()
    )
    var isExperimentalFeatureEnabled by withDefault(
        booleanPref(this, "pref_is_experimental_feature_enabled"),
        false
    )
    var dqcSwipeCount by withDefault(intPref(
        this,
        "pref_dqc_swipe_count"
    ), 0)
    var lastVisitAchieveTabTime by withDefault(
        longPref(this, "pref_last_visit_achieve_tab_time"),
        0L
    )
    var lastGenerateDQCTime by withDefault(longPref(
        this,
        "pref_last_generate_dqc_time"
    ), 0L)
    var lastShownEnvelopeDQCTime by withDefault(
        longPref(this, "pref_last_shown_envelope_dqc_time"),
        0L
    )
    var nextMonthlyLootDailyResetTime by withDefault(
        longPref(this, "pref_next_monthly_loot_daily_reset_time"),
        0L
    )
    var lastShownMonthlyLootSaveStreakTime by withDefault(
        longPref(this, "pref_last_shown_monthly_loot_save_streak"),
        0L
    )
    var startedSaveStreakLootCycleUuid by withDefault(
        stringPref(this, "pref_started_save_streak_loot_cycle_uuid"),
        null
    )
    var declinedSaveStreakLootCycleUuid by withDefault(
        stringPref(this, "pref_declined_save_streak_loot_cycle_uuid"),
        null
    )
    var hasReferrerAnalyticsSent by withDefault(
        booleanPref(this, "pref_has_referrer_analytics_sent_v2"),
        false
    )
    var libraryTabSelectedCount by withDefault(intPref(
        this,
        "pref_library_tab_selected_count"
    ), 0)
    var lastRegisterUserInstalledGamesHash by withDefault(
        stringPref(this, "pref_last_register_user_installed_apps_hash"),
        null
    )
    var isUseQAAppUpdateConfig by withDefault(
        booleanPref(this, "pref_use_qa_app_update_config"),
        false
    )
    var hasMonthlyLootInfoShown by withDefault(
        booleanPref(this, "pref_monthlyloot_info_shown_v4"),
        false
    )
    var hasInstallSourceReported by withDefault(
        booleanPref(this, "pref_install_source_reported"),
        false
    )
    var leaderboardSelectedBracketType: BracketType? by createSerialized(
        this, "pref_leaderboard_selected_date_range", BracketType.Companion
    )
    var libraryViewMode: LibraryViewMode? by createSerialized(
        this, "pref_library_view_mode", LibraryViewMode.Companion
    )
    /**
     * GameStatsDateRange.getDefault() is evaluated once, when this delegate is created, and not on
     * each read.
     */
    var gameStatsDateRange by withDefault(
        createSerialized(this, "pref_analyzer_chart_date_range", GameStatsDateRange.Companion),
        GameStatsDateRange.getDefault()
    )

    //<editor-fold desc="Non-preference properties">
    private val userDataCollectionAcceptedSubject =
        BehaviorSubject.createDefault(isUserDataCollectionAccepted)
    /**
     * Seeded with the current stored settings during construction. As a BehaviorSubject it replays
     * the latest value to each new subscriber.
     */
    private val seldaRelSettingsSubject =
        BehaviorSubject.createDefault(seldaRelSettings)
    /**
     * Emits the gaming-mode settings each time they are written.
     */
    val seldaRelSettingsObservable: io.reactivex.Observable<SeldaRelSettings>
        get() = seldaRelSettingsSubject
    /**
     * Seeded from the stored flag. The init block may push true into it for tester badge owners.
     */
    private val showVerboseInfoSubject = BehaviorSubject.createDefault(
        isShowVerboseInformationOnUI
    )
    private val tutorialProgressSubject =
        BehaviorSubject.createDefault(tutorialProgress)
    /**
     * Fires for every key in the file but reacts only to these four. Each branch re-reads its
     * property rather than using sharedPreferences directly. If a key string changes in a property
     * but not here, the matching subject stops updating.
     */
    private val prefChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        when (key) {
            "pref_gaming_mode_settings" -> {
                // The value is re-read through the property, so the subject gets the parsed
                // object. This fires for writes made through either seldaRelSettings or
                // seldaRelSettingsJson, because both use this key.
                seldaRelSettingsSubject.onNext(seldaRelSettings)
            }
            "pref_tut_progress" -> {
                // The subject receives whatever TutorialProgress the delegate produces, including
                // its fallback when the key was removed.
                tutorialProgressSubject.onNext(tutorialProgress)
            }
            "pref_user_enabled_data_collection" -> {
                // This subject and hasDeclinedUserDataCollection read the same key, so they stay
                // in step after each write.
                userDataCollectionAcceptedSubject.onNext(isUserDataCollectionAccepted)
            }
            "pref_show_verbose_information_on_ui" -> {
                showVerboseInfoSubject.onNext(isShowVerboseInformationOnUI)
            }
        }
    }
    //</editor-fold>

    init {
        // Runs after every property initializer above, including the subjects' first reads,
        // because Kotlin executes initializers and init blocks in declaration order.
        initialize(gson)
        // Runs on every construction and does nothing once the legacy key is gone.
        restoreLibraryViewMode()
        // Acts only when the key has never been written, so a tester who turned verbose info off
        // keeps that choice.
        if (app.isTesterBadgeOwned() && !sharedPrefs.contains("pref_show_verbose_information_on_ui")) {
            isShowVerboseInformationOnUI = true
            // The listener is not registered until the last init line, so the write above does not
            // reach the subject by itself. The value is pushed here by hand.
            showVerboseInfoSubject.onNext(true)
        }

        // Because this comes last, writes made earlier in init do not reach the listener.
        // SharedPreferences holds listeners weakly, so keeping it in prefChangeListener keeps it
        // alive as long as this object.
        sharedPrefs.registerOnSharedPreferenceChangeListener(prefChangeListener)
    }

    // Carries the stored favorite flag over into the library view mode
    private fun restoreLibraryViewMode() {
        // The legacy key is removed once carried over, so later changes to libraryViewMode are
        // kept.
        if (sharedPrefs.contains("pref_current_lib_type")) {
            // Example: a stored isFav of true becomes LibraryViewMode.Favorite, and false becomes
            // Recent.
            libraryViewMode = if (isFav) LibraryViewMode.Favorite else LibraryViewMode.Recent
            removePref("pref_current_lib_type")
        }
    }

    /**
     * Returns the live subject the listener feeds. A subscriber receives the current flag at once,
     * then each later write.
     */
    fun getShowVerboseInfoSubject(): BehaviorSubject<Boolean> = showVerboseInfoSubject

    /**
     * Despite its name, this returns the BehaviorSubject itself. A value pushed with onNext on it
     * is not written to preferences.
     */
    fun getUserDataCollectionAcceptedObservable(): BehaviorSubject<Boolean> =
        userDataCollectionAcceptedSubject

    /**
     * Returns the same subject as seldaRelSettingsObservable, typed as a BehaviorSubject so
     * callers can read its current value.
     */
    fun getSeldaRelSettingsObservable(): BehaviorSubject<SeldaRelSettings> =
        seldaRelSettingsSubject

    /**
     * The key is built per condition; for example, conditionId "launch" reads
     * "pref_last_shown_in_app_rating_dialog_timestamp_launch". With no stored value it returns 1,
     * not 0.
     */
    fun getLastShownValmeVoDialogTimestamp(conditionId: String) =
        getLongPref("pref_last_shown_in_app_rating_dialog_timestamp_$conditionId", 1L)

    /**
     * Separates an explicit refusal from no answer. With the key absent this returns false even
     * though isUserDataCollectionAccepted reads false; only a stored false yields true.
     */
    fun hasDeclinedUserDataCollection(): Boolean =
        sharedPrefs.contains("pref_user_enabled_data_collection") && !isUserDataCollectionAccepted

    /**
     * Writes through setLongPref. getOobeCardViewTimestamp reads the same key and falls back to 1.
     */
    fun setOobeCardViewTimestamp(cardId: String, timestampInMillis: Long) =
        setLongPref("pref_oobe_card_view_timestamp_$cardId", timestampInMillis)

    /**
     * Pairs with isOobeCompleted, which reads "pref_completion_" plus the same name and falls back
     * to false.
     */
    fun setOobeCompleted(oobeName: String, isCompleted: Boolean) =
        setBooleanPref("pref_completion_$oobeName", isCompleted)

    /**
     * androidx edit without commit = true uses apply: memory updates at once and the disk write
     * happens later. restoreLibraryViewMode also uses this to drop the legacy key.
     */
    fun removePref(key: String) = sharedPrefs.edit { remove(key) }

    /**
     * Pairs with getDismissedCount, which reads the same per-banner key and returns 0 when it is
     * absent.
     */
    fun setDismissedCount(bannerId: String, value: Long) {
        sharedPrefs.edit { putLong("pref_dismissed_count_$bannerId", value) }
    }

    /**
     * defValue is returned only when the key is absent. SharedPreferences.getLong throws
     * ClassCastException if the key holds a value of another type.
     */
    fun getLongPref(key: String, defValue: Long): Long = sharedPrefs.getLong(key, defValue)

    fun setBooleanPref(key: String, value: Boolean) {
        sharedPrefs.edit { putBoolean(key, value) }
    }

    /**
     * Serialized to a JSON string with toJsonStringList. getRecentlyPlayedList reverses this with
     * fromJsonStringList.
     */
    fun setRecentlyPlayedList(value: List<String>) {
        sharedPrefs.edit { putString("pref_recently_played_list", gson.toJsonStringList(value)) }
    }

    fun getOobeCardViewTimestamp(cardId: String): Long =
        getLongPref("pref_oobe_card_view_timestamp_$cardId", 1L)

    fun getDismissedCount(bannerId: String): Long {
        return getLongPref("pref_dismissed_count_$bannerId", 0L)
    }

    /**
     * In Android SharedPreferences, passing null to putString removes the key.
     */
    fun setStringPref(key: String, value: String?) {
        sharedPrefs.edit { putString(key, value) }
    }

    fun setFloatPref(key: String, value: Float) {
        sharedPrefs.edit { putFloat(key, value) }
    }

    /**
     * Returns null when the key is absent.
     */
    fun getStringPref(key: String): String? = sharedPrefs.getString(key, null)

    fun setIntPref(key: String, value: Int) {
        sharedPrefs.edit { putInt(key, value) }
    }

    /**
     * Reads through the delegate, then writes the incremented value back. From an absent key the
     * count goes from 0 to 1.
     */
    fun incrementValmeVoDialogShownCount() {
        ++valmeVoDialogShownCount
    }

    /**
     * The flag is inverted: markNotNewUser(true) stores isNewUser = false, and
     * markNotNewUser(false) stores true.
     */
    fun markNotNewUser(isMainLoopNotShownOnce: Boolean) {
        isNewUser = !isMainLoopNotShownOnce
    }

    /**
     * When the key is absent, getString supplies its fallback string, which is passed to
     * fromJsonStringList. The result is emptyList whenever that chain yields null.
     */
    fun getRecentlyPlayedList(): List<String> {
        val jsonString = sharedPrefs.getString("pref_recently_played_list", "")
        return jsonString?.let { gson.fromJsonStringList(it) } ?: emptyList()
    }

    /**
     * Returns false for any name never passed to setOobeCompleted.
     */
    fun isOobeCompleted(oobeName: String): Boolean =
        sharedPrefs.getBoolean("pref_completion_$oobeName", false)

    fun setLastShownValmeVoDialogTimestamp(conditionId: String, value: Long) =
        setLongPref("pref_last_shown_in_app_rating_dialog_timestamp_$conditionId", value)

    /**
     * Serves as the shared writer for the per-id timestamp setters. Like removePref, it uses the
     * asynchronous apply path.
     */
    fun setLongPref(key: String, value: Long) = sharedPrefs.edit { putLong(key, value) }

    /** When the Achieve screen was last resumed. */
    fun setLastResumeTime(value: Long) = setLongPref("pref_last_resume_time", value)

    /** Whether deep links of other apps are opened; true until turned off. */
    fun observeThirdPartyDeeplinkEnabled(): BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(sharedPrefs.getBoolean("pref_third_party_deeplink_enabled", true))

    companion object {
        // Maps four keys to the Java class of their stored value. The map is built on first access
        // and shared by all instances through the companion.
        val typeMap: Map<String, Class<*>> by lazy {
            mapOf(
                "ENVIRONMENT" to String::class.java,
                "pref_server_base_url_override" to String::class.java,
                "pref_show_analytics_on_ui" to Boolean::class.java,
                "pref_use_qa_app_update_config" to Boolean::class.java
            )
        }
    }
}
