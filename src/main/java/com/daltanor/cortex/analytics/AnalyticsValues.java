/*
 * Holds the fixed text and number keys that name analytics categories, events, screens, event
 * properties and user properties. The class has no methods and no state that changes, and every
 * field is static final. Public fields can be named from any package. Fields with no modifier can
 * be named only from com.daltanor.cortex.analytics; these are every event key, the category, label
 * and value keys, and the VAL_ codes. Three values are java.util.Formatter patterns with one %s
 * slot to fill before use. The string itself identifies a key, so editing a value makes a
 * different key, while renaming a constant leaves the key unchanged.
 */
package com.daltanor.cortex.analytics;

/**
 * Different keys used for analytics.
 */
public class AnalyticsValues {

    /**
     * Category values are readable labels, mostly title case with spaces or hyphens, unlike the
     * snake_case event keys. They are Strings, so equals compares them case by case: "Check-In"
     * and "Check-in" would be two different categories.
     */
    public static final String CATEGORY_CHECKIN = "Check-In";
    public static final String CATEGORY_TUTORIAL = "Tutorial";
    public static final String CATEGORY_BADGE = "Badge";
    public static final String CATEGORY_DEEP_LINK = "Deep Link";
    public static final String CATEGORY_GAMING_MODE = "Gaming Mode";
    /**
     * Public, like the other categories and properties, so the event helpers outside
     * com.daltanor.cortex.analytics (app.analytics) may use it. As a static final String set from a literal, it is a
     * compile-time constant. Classes that use it keep their own copy of the value, so changing it
     * takes a rebuild of those classes as well.
     */
    public static final String CATEGORY_PROFILE = "profile";
    public static final String CATEGORY_MANAGE_GAMES = "Manage Games";
    public static final String CATEGORY_GAME_INSTALLED = "Game Installed";
    public static final String CATEGORY_GAME_LAUNCH = "Game Launch";
    public static final String CATEGORY_ANALYZER = "Analyzer";
    public static final String CATEGORY_OOBE = "OOBE";
    /**
     * The value spells the name out in words instead of using the letters in the constant name.
     * Search stored data by this text, not by the abbreviation.
     */
    public static final String CATEGORY_FTUE = "First-Time User Experience";
    public static final String CATEGORY_PERSIST_BANNER = "Persist Banner";
    public static final String CATEGORY_DAILY_LOOT = "Daily Loot";
    public static final String CATEGORY_BONUS_LOOT = "Bonus Loot";
    public static final String CATEGORY_REWARDED_VIDEO = "Rewarded Video";
    public static final String CATEGORY_BONUS_XP = "Bonus XP";
    public static final String CATEGORY_TAPJOY = "Tapjoy";
    public static final String CATEGORY_IN_APP_RATING = "In-app Rating";
    public static final String CATEGORY_CONTENTFUL = "Contentful";
    public static final String CATEGORY_FULLSCREEN_DIALOG = "Fullscreen Dialog";
    public static final String CATEGORY_ACHIEVEMENT_TOAST = "Achievement Toast";
    public static final String CATEGORY_GAMER_DNA = "Gamer DNA";
    /**
     * This value is lower case, like "profile", "fiam", "gold purchase" and one more below, while
     * most categories are title case. Changing the case makes a different string to equals, so
     * keep the text exactly as it is.
     */
    public static final String CATEGORY_DIALOG = "dialog";
    public static final String CATEGORY_SILVER_CATALOG = "Silver Catalog";
    /**
     * This is the only category value in snake_case form. It is still a category label and is not
     * an event key, although it looks like one.
     */
    public static final String CATEGORY_CORTEX_MAIN = "cortex_main";
    public static final String CATEGORY_ACHIEVE = "Achieve";
    public static final String CATEGORY_DISPLAY_AD = "Display Ad";
    public static final String CATEGORY_MY_ACCOUNT = "My Account";
    public static final String CATEGORY_FIAM = "fiam";
    public static final String CATEGORY_GOLD_PURCHASE = "gold purchase";
    public static final String CATEGORY_LIBRARY = "Library";
    public static final String CATEGORY_NAVIGATION = "Navigation";
    public static final String CATEGORY_NEXPLAY = "Nexplay";
    public static final String CATEGORY_OFFLINE = "Offline";
    public static final String CATEGORY_P2P_SESSION = "P2P Session";
    public static final String CATEGORY_REFERRAL = "Referral";
    /**
     * The constant name is singular but the value is plural, "Rewards". The text compared or sent
     * is the plural form.
     */
    public static final String CATEGORY_REWARD = "Rewards";
    public static final String CATEGORY_SIGN_UP = "Sign Up";
    public static final String CATEGORY_TICKER = "Ticker";
    public static final String CATEGORY_TOOLBAR = "Toolbar";
    public static final String CATEGORY_UPDATES = "Updates";
    public static final String CATEGORY_GUEST = "Guest";
    public static final String CATEGORY_GUEST_CONVERSION = "Guest Conversion";
    public static final String CATEGORY_COSMETIC = "Cosmetic";
    public static final String CATEGORY_EARNING_RULES = "Earning Rules";
    /**
     * The value "Featured" differs from the constant name. SCREEN_FEATURED below holds the
     * lower-case "featured", which is a separate string from this one, so the two never compare
     * equal.
     */
    public static final String CATEGORY_FEATURE = "Featured";
    /**
     * The constant name is plural but the value is singular, "Usage Session".
     */
    public static final String CATEGORY_USAGE_SESSIONS = "Usage Session";
    /**
     * These three package-private keys are the only fields here named without a kind prefix. LABEL
     * holds the same literal "label" as the public PROP_LABEL. String literals with equal text are
     * interned, so LABEL == PROP_LABEL is true as well as equals.
     */
    static final String CATEGORY = "category";
    static final String LABEL = "label";
    static final String VALUE = "value";
    /**
     * Although declared after the package-private keys, this is a public category like the ones
     * above. For constants set from literals, the order of declaration changes nothing.
     */
    public static final String CATEGORY_PERMISSIONS = "Permissions";
    public static final String CATEGORY_SILVER_BALANCE = "Silver Balance";
    public static final String CATEGORY_DQC = "DQC";
    public static final String CATEGORY_GOAMA_TOURNAMENT = "goama tournament";
    public static final String CATEGORY_SILVER_REMINDER = "Silver Reminder";
    /**
     * This value is worded differently from both the constant name and SCREEN_SILVER_TUTORIAL's
     * "silver_tutorial". Code comparing them sees three unrelated strings.
     */
    public static final String CATEGORY_SILVER_FTUE = "Razer Silver Tutorial";
    public static final String CATEGORY_SILVER_LEADERBOARD = "Silver Leaderboard";
    public static final String CATEGORY_ELITE_RANK = "Elite Rank";
    public static final String CATEGORY_P2P_LOG = "P2P Log";
    public static final String CATEGORY_P2P_PERMISSION = "P2P Permission";
    public static final String CATEGORY_XP_SESSION = "XP Session";
    /**
     * For events that belong to no feature (install source checks).
     */
    public static final String CATEGORY_NONE = "None";

    // Category: Action
    static final String EVENT_ACTION_SWIPE_REFRESH = "action_refresh_featured";
    /**
     * Every event key in this class is package-private, and the values are snake_case. Most start
     * with "action_", but many don't, such as "game_installed", "checkin_games" and
     * "fps_permissions". As with the refresh key just above, whose value names the featured list
     * rather than a swipe, a key's text can differ from its constant name. Code works with the
     * text.
     */
    static final String EVENT_ACTION_GAME_PRESSED = "action_game_pressed";
    static final String EVENT_ACTION_FEATURE_BUTTON_PRESSED = "action_feature_button_pressed";
    /**
     * One key covers both download and view. The key text does not tell the two apart.
     */
    static final String EVENT_ACTION_FEATURE_TILE_DOWNLOAD_OR_VIEW =
            "action_feature_tile_download_or_view";
    static final String EVENT_ACTION_FEATURE_HERO_PRESSED = "action_feature_hero_pressed";
    static final String EVENT_ACTION_FEATURE_BANNER_PRESSED = "action_feature_banner_pressed";
    static final String EVENT_ACTION_FEATURE_DT_BUTTON_PRESSED = "action_feature_digital_turbine_button_pressed";
    static final String EVENT_ACTION_FAVORITES_ADDED = "action_favorites_added";
    static final String EVENT_ACTION_FAVORITES_REMOVED = "action_favorites_removed";
    static final String EVENT_ACTION_GAME_ADDED = "action_game_added";
    /**
     * This key and its two neighbors differ only by suffix: none, "_lib" and "_filter". They are
     * three separate keys, not one key with a property.
     */
    static final String EVENT_ACTION_GAME_ADDED_LIB = "action_game_added_lib";
    static final String EVENT_ACTION_GAME_ADDED_FILTER = "action_game_added_filter";
    static final String EVENT_ACTION_SIGNIN = "action_signin";
    static final String EVENT_ACTION_SIGNOUT = "action_signout";
    static final String EVENT_ACTION_PROFILE_PRESSED = "action_profile_pressed";
    /**
     * This value has no "action_" prefix, unlike "action_achievement_claimed_tap" further down.
     * The two are distinct keys and will not match each other.
     */
    static final String EVENT_ACHIEVEMENT_CLAIMED = "achievement_claimed";
    static final String EVENT_ACTION_CREATE_GOLD_WALLET_PROMPT_OK_TAP = "action_create_gold_wallet_prompt_ok_tap";
    static final String EVENT_ACTION_NAVIGATION_PRESSED = "action_navigation_pressed";
    static final String EVENT_ACTION_DAILY_LOOT_REQUEST = "action_daily_loot_request";
    static final String EVENT_ACTION_SILVER_REWARDED = "action_silver_rewarded";
    static final String EVENT_ACTION_REWARD_CONFIRM_PRESSED = "action_reward_confirm_pressed";
    /**
     * "game_installed" is also the start of EVENT_GAME_INSTALLED_BC and of every key built from
     * EVENT_GAME_INSTALLED_OTHERS_FORMAT. A startsWith("game_installed") test would therefore also
     * take in "game_installed_bc".
     */
    static final String EVENT_GAME_INSTALLED = "game_installed";
    static final String EVENT_GAME_LAUNCHED_CATEGORY_DETAIL = "game_launched_category_detail";
    static final String EVENT_DEEP_LINK_LAUNCHED = "deep_link_launched";
    static final String EVENT_ACTION_OFFLINE_CONFIRM_PRESSED = "action_offline_dialog_confirm_pressed";
    /**
     * This key and the five after it end in "_permissions" and have no "action_" prefix. They sit
     * in the Action section only by where they are placed, since section comments have no effect
     * on code.
     */
    static final String EVENT_FPS_PERMISSIONS = "fps_permissions";
    static final String EVENT_USAGE_STATS_PERMISSIONS = "usage_stats_permissions";
    static final String EVENT_VIBRATE_ON_TOUCH_PERMISSIONS = "vibrate_on_touch_permissions";
    static final String EVENT_MODIFY_SETTINGS_PERMISSIONS = "modify_settings_permissions";
    static final String EVENT_DND_PERMISSIONS = "dnd_permissions";
    static final String EVENT_BRIGHTNESS_PERMISSIONS = "brightness_permissions";
    /**
     * The library and analyzer gaming-mode keys come in parallel sets with their own prefixes, so
     * the same control gives a different key in each set. The sets are not equal. Only the library
     * set has tap, swipe, vibrate-on-tap and pinch keys, and only the analyzer set has the "_hf"
     * toggle.
     */
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_ACTIVE = "action_library_gaming_mode_active";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_HAPTIC_VFX = "action_library_gaming_mode_haptic_vfx";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_TAP = "action_library_gaming_mode_toggle_tap";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_WIFI = "action_library_gaming_mode_toggle_wifi";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_SWIPE = "action_library_gaming_mode_toggle_swipe";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_BT = "action_library_gaming_mode_toggle_bt";
    /**
     * This value stops at "vibrat", shorter than the constant name. The brightness toggle below
     * stops at "bright", and its analyzer counterpart stops at "brigh". Each of these three values
     * is exactly 40 characters, and only this shortened text is what code compares.
     */
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_VIBRATE_ON_TAP = "action_library_gaming_mode_toggle_vibrat";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_BRIGHTNESS = "action_library_gaming_mode_toggle_bright";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_DND = "action_library_gaming_mode_toggle_dnd";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_PINCH = "action_library_gaming_mode_pinch";
    /**
     * The value shortens the word in the constant name to "permiss", as
     * EVENT_ACTION_ANALYZER_EXPLAIN_PERMISSIONS_DISMISS does.
     */
    static final String EVENT_ACTION_LIBRARY_EXPLAIN_PERMISSIONS_DISMISS = "action_library_explain_permiss_dismiss";
    /**
     * The value leaves out the gaming_mode part of the constant name:
     * "action_library_fps_counter_active". It is a different key from
     * EVENT_ACTION_LIBRARY_TOGGLE_FPS_COUNTER.
     */
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_FPS_COUNTER_ACTIVE = "action_library_fps_counter_active";
    /**
     * This is a general VFX key. The three after it add a style word (ripple, expand, breathing),
     * and the haptic VFX key sits above. All five are separate strings, not one key with a style
     * property.
     */
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_VFX = "action_library_gaming_mode_vfx";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_VFX_RIPPLE = "action_library_gaming_mode_vfx_ripple";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_VFX_EXPAND = "action_library_gaming_mode_vfx_expand";
    static final String EVENT_ACTION_LIBRARY_GAMING_MODE_VFX_BREATHING = "action_library_gaming_mode_vfx_breathing";
    static final String EVENT_ACTION_LIBRARY_TOGGLE_FPS_COUNTER = "action_library_toggle_fps_counter";
    static final String EVENT_ACTION_ANALYZER_MODE_TOGGLE = "action_analyzer_mode_toggle";
    static final String EVENT_ACTION_ANALYZER_GAMING_MODE_FPS_COUNTER_ACTIVE = "action_analyzer_fps_counter_active";
    /**
     * The value ends in "_hf" rather than the word used in the constant name.
     */
    static final String EVENT_ACTION_ANALYZER_GAMING_MODE_TOGGLE_HAPTICS = "action_analyzer_gaming_mode_toggle_hf";
    static final String EVENT_ACTION_ANALYZER_GAMING_MODE_TOGGLE_DND = "action_analyzer_gaming_mode_toggle_dnd";
    static final String EVENT_ACTION_ANALYZER_GAMING_MODE_TOGGLE_WIFI = "action_analyzer_gaming_mode_toggle_wifi";
    static final String EVENT_ACTION_ANALYZER_GAMING_MODE_TOGGLE_BT = "action_analyzer_gaming_mode_toggle_bt";
    static final String EVENT_ACTION_ANALYZER_GAMING_MODE_TOGGLE_BRIGHTNESS = "action_analyzer_gaming_mode_toggle_brigh";
    /**
     * The constant name says ENABLED, but the value says "enable":
     * "action_analyzer_enable_pressed".
     */
    static final String EVENT_ACTION_ANALYZER_ENABLED_PRESSED = "action_analyzer_enable_pressed";
    static final String EVENT_ACTION_ANALYZER_EXPLAIN_PERMISSIONS_DISMISS = "action_analyzer_explain_permiss_dismiss";
    static final String EVENT_ACTION_ANALYZER_GAMING_MODE_ACTIVE = "action_analyzer_gaming_mode_active";
    /**
     * This is a Formatter pattern, not a ready key, and its %s must be filled first. For example,
     * String.format(EVENT_ACTION_ANALYZER_CHART_PRESSED, "week") gives
     * "action_analyzer_chart_pressed_week". If used unformatted, the literal "%s" stays in the
     * key. A null argument prints as "null", giving "action_analyzer_chart_pressed_null".
     */
    static final String EVENT_ACTION_ANALYZER_CHART_PRESSED = "action_analyzer_chart_pressed_%s";
    static final String EVENT_ACTION_DAILYLOOT_BANNER_TAP = "action_dailyloot_banner_tap";
    static final String EVENT_ACTION_EXPAND_RULES = "action_expand_rules";
    static final String EVENT_ACTION_BONUS_LOOT_VIDEO_WATCH_TAP = "action_bonus_loot_video_watch_tap";
    static final String EVENT_ACTION_BONUS_LOOT_VIDEO_DISABLED_TAP = "action_bonus_loot_video_disabled_tap";
    static final String EVENT_ACTION_BANNER_DISMISS_TAP = "action_banner_dismiss_tap";
    /**
     * The negative and positive taps are two separate keys. The answer is carried by the key
     * itself, not by a property such as PROP_CONFIRMED. The daily loot rewarded-video pair below
     * follows the same pattern.
     */
    static final String EVENT_ACTION_BONUS_XP_VIDEO_NEG_TAP = "action_bonus_xp_video_neg_tap";
    static final String EVENT_ACTION_BONUS_XP_VIDEO_POS_TAP = "action_bonus_xp_video_pos_tap";
    static final String EVENT_ACTION_APP_FOREGROUND = "action_app_foreground";
    /**
     * The five terms-of-service keys share the "action_tos_" prefix. The matching screen value,
     * SCREEN_DIALOG_TOS, is just "tos", with no "dialog_" in front.
     */
    static final String EVENT_ACTION_TOS_BUTTON_PRESSED = "action_tos_button_pressed";
    static final String EVENT_ACTION_TOS_ACCEPT = "action_tos_accept";
    static final String EVENT_ACTION_TOS_DATA_TAP = "action_tos_data_tap";
    static final String EVENT_ACTION_TOS_TERMS_TAP = "action_tos_terms_tap";
    static final String EVENT_ACTION_TOS_PRIVACY_TAP = "action_tos_privacy_tap";
    static final String EVENT_ACTION_DAILYLOOT_REWARDED_VIDEO_POS = "action_dailyloot_rewarded_video_pos";
    static final String EVENT_ACTION_DAILYLOOT_REWARDED_VIDEO_NEG = "action_dailyloot_rewarded_video_neg";
    /**
     * The constant name says DEEPLINK, but the value says only "link". The push offerwall key
     * below shortens it the same way.
     */
    static final String EVENT_ACTION_GENERIC_OFFERWALL_DEEPLINK_PRESSED =
            "action_generic_offerwall_link_pressed";
    static final String EVENT_ACTION_TAPJOY_PUSH_OFFERWALL_DEEPLINK_TAP =
            "action_tapjoy_push_offerwall_link_tap";
    /**
     * The value writes out in full the words that the constant name gives as PP.
     */
    static final String EVENT_ACTION_TAPJOY_PP_APPLIED =
            "action_tapjoy_privacy_policy_applied";
    /**
     * These five keys start with "action_popup_rating_", while SCREEN_POPUP_RATING holds
     * "popup_rating". A prefix test on the screen value alone would not match these event keys.
     */
    static final String EVENT_ACTION_POPUP_RATING_POSITIVE_TAP = "action_popup_rating_positive_tap";
    static final String EVENT_ACTION_POPUP_RATING_NEGATIVE_TAP = "action_popup_rating_negative_tap";
    static final String EVENT_ACTION_POPUP_RATING_DONTSHOW_TAP = "action_popup_rating_dontshow_tap";
    static final String EVENT_ACTION_POPUP_RATING_SHOW_PLAY_STORE = "action_popup_rating_show_play_store";
    static final String EVENT_ACTION_POPUP_RATING_SHOW_IN_APP_REVIEW =
            "action_popup_rating_show_in_app_review";
    /**
     * The started, completed and interrupted keys, plus the all-completed key after them, are four
     * independent strings. None is built from another, so each must be logged on its own.
     */
    static final String EVENT_ACTION_P2P_SESSION_COMPLETED = "action_p2p_session_completed";
    static final String EVENT_ACTION_P2P_SESSION_STARTED = "action_p2p_session_started";
    static final String EVENT_ACTION_P2P_SESSION_INTERRUPTED = "action_p2p_session_interrupted";
    static final String EVENT_ACTION_P2P_ALL_COMPLETED = "action_p2p_all_completed";
    /**
     * This key has no "action_" prefix and begins with "p2p_". A startsWith("game_launched") test
     * on the game_launched keys further down would not match it.
     */
    static final String EVENT_P2P_GAME_LAUNCHED = "p2p_game_launched";
    static final String EVENT_CHECKIN_GAMES = "checkin_games";
    static final String EVENT_CHECKIN_RECENTS = "checkin_recents";
    static final String EVENT_GAME_BOOSTER_LAUNCHED = "game_booster_launched";
    static final String EVENT_ACTION_UPDATE_CORTEX = "action_update_cortex";
    static final String EVENT_ACTION_ADD_GAMES_PRESSED = "action_add_games_pressed";
    static final String EVENT_ACTION_ADD_GAMES_BACK_PRESSED = "action_add_games_back_pressed";
    static final String EVENT_GAME_INSTALLED_BC = "game_installed_bc";
    /**
     * The value shortens the constant name to "action_analytic_sent_bigdata". Search by that text.
     */
    static final String EVENT_ACTION_ANALYTIC_SENT_TO_BIG_DATA = "action_analytic_sent_bigdata";
    static final String EVENT_ACTION_CUSTOMER_SERVICE_BUTTON_PRESSED =
            "action_customer_service_button_pressed";
    static final String EVENT_SILVER_CATALOG_REDEEMED = "silver_catalog_redeemed";
    /**
     * The constant name ends in PRESSED, but the value is just "action_silver_redeem".
     * EVENT_ACTION_SILVER_RULES_PRESSED is the same, with the value "action_silver_rules".
     */
    static final String EVENT_ACTION_SILVER_REDEEM_PRESSED = "action_silver_redeem";
    static final String EVENT_ACTION_SILVER_SIGNUP_CONFIRM_PRESSED =
            "action_silver_signup_confirm_pressed";
    static final String EVENT_ACTION_SILVER_SIGNUP_DECLINE_PRESSED =
            "action_silver_signup_decline_pressed";
    static final String EVENT_ACTION_CATALOGS_SEARCH_TAP = "action_catalogs_search_tap";
    static final String EVENT_ACTION_SILVER_REMINDER_CONFIRM_PRESSED =
            "action_silver_reminder_confirm_pressed";
    static final String EVENT_ACTION_SILVER_RULES_PAGE_VIEWED = "action_silver_rules_page_viewed";
    static final String EVENT_ACTION_SILVER_RULES_PRESSED = "action_silver_rules";
    static final String EVENT_ACTION_SILVER_RULES_CONFIRM_PRESSED = "action_silver_rules_confirm_pressed";

    /**
     * This silver-specific pair is separate from EVENT_ACTION_FTUE_STARTED and
     * EVENT_ACTION_FTUE_COMPLETED further down, whose values lack "silver_". A test for
     * "action_ftue_" misses these two.
     */
    static final String EVENT_ACTION_SILVER_FTUE_STARTED = "action_silver_ftue_started";
    static final String EVENT_ACTION_SILVER_FTUE_COMPLETED = "action_silver_ftue_completed";

    //Gamer DNA
    static final String EVENT_ACTION_GAMER_DNA_AVATAR_TAP = "action_gamer_dna_avatar_tap";
    static final String EVENT_ACTION_GAMER_DNA_ORB_SWIPE = "action_gamer_dna_orb_swipe";
    static final String EVENT_ACTION_GAMER_DNA_ORB_TAP = "action_gamer_dna_orb_tap";
    static final String EVENT_ACTION_GAMER_DNA_CLOSE_TAP = "action_gamer_dna_close_tap";

    static final String EVENT_ACTION_IAP_GOLD_BUNDLE_TAP = "action_iap_gold_bundle_tap";
    /**
     * The value adds "flow" to the constant name: "action_gold_purchase_flow_completed". This key
     * and the disburse key below carry the "action_" prefix even though their constant names lack
     * ACTION.
     */
    static final String EVENT_GOLD_PURCHASE_COMPLETED =
            "action_gold_purchase_flow_completed";
    static final String EVENT_GOLD_DISBURSE_API_COMPLETED =
            "action_gold_disburse_api_completed";
    static final String EVENT_GOLD_WALLET_CREATED = "gold_wallet_created";
    static final String EVENT_ACTION_TIMED_BANNER_TAPJOY_TAP =
            "action_timed_banner_tapjoy_tap";
    static final String EVENT_ACTION_PERSONALIZED_BANNER_TAPJOY_TAP =
            "action_personalized_banner_tapjoy_tap";

    /**
     * This value has no "action_" prefix. PROP_REFERRER, further down, is a separate property key,
     * "referrer".
     */
    static final String EVENT_INSTALL_REFERRAL = "install_referral";
    static final String EVENT_ACTION_CLAIM_COSMETIC_CANCEL_TAP =
            "action_claim_cosmetic_cancel_tap";
    static final String EVENT_ACTION_CLAIM_COSMETIC_DISMISS_TAP =
            "action_claim_cosmetic_dismiss_tap";
    static final String EVENT_ACTION_WATCH_AD_COSMETIC_CLAIM_OK_TAP =
            "action_watch_ad_cosmetic_claim_ok_tap";
    static final String EVENT_ACTION_WATCH_AD_COSMETIC_CLAIM_NO_TAP =
            "action_watch_ad_cosmetic_claim_no_tap";
    static final String EVENT_ACTION_CLAIM_COSMETIC_CONFIRM_TAP =
            "action_claim_cosmetic_confirm_tap";
    /**
     * Of this pair, only the second value has the "action_" prefix, although neither constant name
     * includes ACTION. Whether a value has the prefix does not follow from its constant name.
     */
    static final String EVENT_COSMETIC_CLAIMED = "cosmetic_claimed";
    static final String EVENT_COSMETIC_RV_WATCHED = "action_cosmetic_rv_watched";

    /**
     * From here to EVENT_SELECTED_COSMETIC_CHANGED, the event keys are sorted by constant name.
     * Put new keys of this run in their sorted place. The compiler rejects a duplicate field name
     * in any case, but a duplicate value would compile without error. These two values shorten
     * "achieve" to "ach", so a search for the full word misses them.
     */
    static final String EVENT_ACHIEVE_BONUS_SILVER_RV_WATCHED = "action_ach_bonus_silver_rv_watched";
    static final String EVENT_ACHIEVE_BONUS_XP_RV_WATCHED = "action_ach_bonus_xp_rv_watched";
    static final String EVENT_ACTION_ACCOUNT_BUTTON_PRESSED = "action_account_button_pressed";
    static final String EVENT_ACTION_ACHIEVEMENT_CLAIMED_TAP = "action_achievement_claimed_tap";
    /**
     * "claimed_tap" and "claim_tap" differ only by "ed". Both forms exist side by side here and in
     * the daily banner pair below, so check the suffix before picking one.
     */
    static final String EVENT_ACTION_ACHIEVEMENT_CLAIM_TAP = "action_achievement_claim_tap";
    static final String EVENT_ACTION_ACHIEVEMENT_COMPLETED_TAP = "action_achievement_completed_tap";
    static final String EVENT_ACTION_ACHIEVEMENT_EXPIRED_TAP = "action_achievement_expired_tap";
    static final String EVENT_ACTION_ACHIEVEMENT_GO_TAP = "action_achievement_go_tap";
    static final String EVENT_ACTION_ACHIEVEMENT_LOCKED_TAP = "action_achievement_locked_tap";
    static final String EVENT_ACTION_ACHIEVEMENT_TOAST_TAP = "action_achievement_toast_tap";
    static final String EVENT_ACTION_ACHIEVE_CAREER_GO_TAP = "action_achieve_career_go_tap";
    static final String EVENT_ACTION_ACHIEVE_DAILY_BANNER_CLAIMED_TAP = "action_achieve_daily_banner_claimed_tap";
    static final String EVENT_ACTION_ACHIEVE_DAILY_BANNER_CLAIM_TAP = "action_achieve_daily_banner_claim_tap";
    static final String EVENT_ACTION_ACHIEVE_DAILY_BANNER_GO_TAP = "action_achieve_daily_banner_go_tap";
    static final String EVENT_ACTION_ACHIEVE_GOAMA_GO_TAP = "action_achieve_goama_go_tap";
    static final String EVENT_ACTION_ANALYZER_MONTH_PRESSED = "action_analyzer_month_pressed";
    static final String EVENT_ACTION_ANALYZER_MONTH_REPORT_VIEWED = "action_analyzer_month_report_viewed";
    static final String EVENT_ACTION_ANALYZER_SOCIAL_SHARING_ERROR = "action_analyzer_social_sharing_error";
    static final String EVENT_ACTION_ANALYZER_SOCIAL_SHARING_PRESSED = "action_analyzer_social_sharing_pressed";
    /**
     * This event key differs from PROP_SHARE_TARGET, whose value is "share_target_app". One is an
     * event and the other is a property key.
     */
    static final String EVENT_ACTION_ANALYZER_SOCIAL_SHARING_TARGET = "action_analyzer_social_sharing_target";
    static final String EVENT_ACTION_ANALYZER_TOGGLE_FPS_COUNTER = "action_analyzer_toggle_fps_counter";
    static final String EVENT_ACTION_ANALYZER_WEEK_PRESSED = "action_analyzer_week_pressed";
    static final String EVENT_ACTION_ANALYZER_WEEK_REPORT_VIEWED = "action_analyzer_week_report_viewed";
    static final String EVENT_ACTION_ANALYZER_WELCOME_GO_TAP = "action_analyzer_welcome_go_tap";
    static final String EVENT_ACTION_ANALYZER_WELCOME_VIEW_TAP = "action_analyzer_welcome_view_tap";
    static final String EVENT_ACTION_ANALYZER_YEAR_PRESSED = "action_analyzer_year_pressed";
    static final String EVENT_ACTION_ANALYZER_YEAR_REPORT_VIEWED = "action_analyzer_year_report_viewed";
    static final String EVENT_ACTION_BADGE_TAP = "action_badge_tap";
    static final String EVENT_ACTION_BANNER_ANALYZER_VISIT_TAP = "action_banner_analyzer_visit_tap";
    static final String EVENT_ACTION_BANNER_CLAIM_TAP = "action_banner_claim_tap";
    static final String EVENT_ACTION_BANNER_LOGIN_TAP = "action_banner_login_tap";
    static final String EVENT_ACTION_BANNER_SIGNUP_TAP = "action_banner_signup_tap";
    static final String EVENT_ACTION_BANNER_TAPJOY_TAP = "action_banner_tapjoy_tap";
    /**
     * The value begins "action_feature_silver_catalog" rather than the catalogs wording of the
     * constant name. By prefix it groups with EVENT_ACTION_FEATURE_SILVER_CATALOG_PRESSED, not
     * with EVENT_ACTION_CATALOGS_ITEM_TAP.
     */
    static final String EVENT_ACTION_CATALOGS_DISMISS = "action_feature_silver_catalog_dismiss";
    static final String EVENT_ACTION_CATALOGS_ITEM_TAP = "action_catalogs_item_tap";
    static final String EVENT_ACTION_CONTENTFUL_API_ERROR = "action_contentful_api_error";
    static final String EVENT_ACTION_CONTENTFUL_STALE_DATA_USED = "action_contentful_stale_data_used";
    static final String EVENT_ACTION_COSMETIC_FREE_TAP = "action_cosmetic_free_tap";
    static final String EVENT_ACTION_COSMETIC_OWNED_TAP = "action_cosmetic_owned_tap";
    static final String EVENT_ACTION_COSMETIC_PURCHASABLE_TAP = "action_cosmetic_purchasable_tap";
    static final String EVENT_ACTION_COSMETIC_REDEEMABLE_TAP = "action_cosmetic_redeemable_tap";
    static final String EVENT_ACTION_COSMETIC_REWARDED_VIDEO_TAP = "action_cosmetic_rewarded_video_tap";
    static final String EVENT_ACTION_CURRENCY_SALE_DISMISS_TAP = "action_currency_sale_dismiss_tap";
    static final String EVENT_ACTION_CURRENCY_SALE_GO_TAP = "action_currency_sale_go_tap";
    static final String EVENT_ACTION_DISPLAY_AD_TAP = "action_display_ad_tap";
    static final String EVENT_ACTION_DQC_CARD_CLOSE = "action_dqc_card_close";
    static final String EVENT_ACTION_DQC_CARD_GO_TAP = "action_dqc_card_go_tap";
    static final String EVENT_ACTION_DQC_CARD_SWIPE = "action_dqc_card_swipe";
    static final String EVENT_ACTION_DQC_ENVELOPE_TAP = "action_dqc_envelope_tap";
    static final String EVENT_ACTION_DQC_OPEN_ALL_TAP = "action_dqc_open_all_tap";
    static final String EVENT_ACTION_DQC_OPEN_NOW_TAP = "action_dqc_open_now_tap";
    static final String EVENT_ACTION_EARN_MORE_SILVER_DAILYLOOT_TAP = "action_earn_more_silver_dailyloot_tap";
    static final String EVENT_ACTION_EARN_MORE_SILVER_OFFERWALL_TAP = "action_earn_more_silver_offerwall_tap";
    static final String EVENT_ACTION_EARN_MORE_SILVER_P2P_TAP = "action_earn_more_silver_p2p_tap";
    static final String EVENT_ACTION_FAQ_BUTTON_PRESSED = "action_faq_button_pressed";
    static final String EVENT_ACTION_FEATURE_NEXPLAY_HERO_PRESSED = "action_feature_nexplay_hero_pressed";
    static final String EVENT_ACTION_FEATURE_NEXPLAY_TILE_PRESSED = "action_feature_nexplay_tile_pressed";
    static final String EVENT_ACTION_FEATURE_SILVER_CATALOG_PRESSED = "action_feature_silver_catalog_pressed";
    static final String EVENT_ACTION_FREE_ENTRY_TAP = "action_free_entry_tap";
    static final String EVENT_ACTION_FTUE_COMPLETED = "action_ftue_completed";
    static final String EVENT_ACTION_FTUE_STARTED = "action_ftue_started";
    static final String EVENT_ACTION_GOAMA_GOLD_CHECKOUT_CANCEL_TAP = "action_goama_gold_checkout_cancel_tap";
    static final String EVENT_ACTION_GOAMA_GOLD_CHECKOUT_CONFIRM_TAP = "action_goama_gold_checkout_confirm_tap";
    /**
     * This value and the next start with "event_action_", where the others start with "action_" or
     * have no prefix. A startsWith("action_") filter leaves these two out.
     */
    static final String EVENT_ACTION_GOAMA_LAUNCH_ERROR = "event_action_launch_goama_error";
    static final String EVENT_ACTION_GOAMA_LAUNCH_SUCCESS = "event_action_launch_goama_success";
    static final String EVENT_ACTION_GOAMA_SILVER_REDEEM_CANCEL_TAP = "action_goama_silver_redeem_cancel_tap";
    static final String EVENT_ACTION_GOAMA_SILVER_REDEEM_CONFIRM_TAP = "action_goama_silver_redeem_confirm_tap";
    static final String EVENT_ACTION_GOLD_ENTRY_TAP = "action_gold_entry_tap";
    static final String EVENT_ACTION_GUEST_ACHIEVE_CONFIRM_TAP = "action_guest_achieve_confirm_tap";
    /**
     * The guest approaching, claim reminder, earned, limit reached, login reminder and signup
     * reminder prompts each have a confirm, decline and dismiss key. Most other guest entries have
     * only a confirm key. Guest conversion has a confirm key plus three result keys: empty
     * balance, failed and success.
     */
    static final String EVENT_ACTION_GUEST_APPROACHING_CONFIRM_TAP = "action_guest_approaching_confirm_tap";
    static final String EVENT_ACTION_GUEST_APPROACHING_DECLINE_TAP = "action_guest_approaching_decline_tap";
    static final String EVENT_ACTION_GUEST_APPROACHING_DISMISS_TAP = "action_guest_approaching_dismiss_tap";
    static final String EVENT_ACTION_GUEST_CLAIM_REMINDER_CONFIRM_TAP = "action_guest_claim_reminder_confirm_tap";
    static final String EVENT_ACTION_GUEST_CLAIM_REMINDER_DECLINE_TAP = "action_guest_claim_reminder_decline_tap";
    static final String EVENT_ACTION_GUEST_CLAIM_REMINDER_DISMISS_TAP = "action_guest_claim_reminder_dismiss_tap";
    static final String EVENT_ACTION_GUEST_CONVERSION_CONFIRM_TAP = "action_guest_conversion_confirm_tap";
    static final String EVENT_ACTION_GUEST_CONVERSION_EMPTY_BALANCE = "action_guest_conversion_empty_balance";
    static final String EVENT_ACTION_GUEST_CONVERSION_FAILED = "action_guest_conversion_failed";
    static final String EVENT_ACTION_GUEST_CONVERSION_SUCCESS = "action_guest_conversion_success";
    static final String EVENT_ACTION_GUEST_DAILY_LOOT_CONFIRM_TAP = "action_guest_daily_loot_confirm_tap";
    static final String EVENT_ACTION_GUEST_EARNED_CONFIRM_TAP = "action_guest_earned_confirm_tap";
    static final String EVENT_ACTION_GUEST_EARNED_DECLINE_TAP = "action_guest_earned_decline_tap";
    static final String EVENT_ACTION_GUEST_EARNED_DISMISS_TAP = "action_guest_earned_dismiss_tap";
    static final String EVENT_ACTION_GUEST_LIMIT_REACHED_CONFIRM_TAP = "action_guest_limit_reached_confirm_tap";
    static final String EVENT_ACTION_GUEST_LIMIT_REACHED_DECLINE_TAP = "action_guest_limit_reached_decline_tap";
    static final String EVENT_ACTION_GUEST_LIMIT_REACHED_DISMISS_TAP = "action_guest_limit_reached_dismiss_tap";
    static final String EVENT_ACTION_GUEST_LOGIN_REMINDER_CONFIRM_TAP = "action_guest_login_reminder_confirm_tap";
    static final String EVENT_ACTION_GUEST_LOGIN_REMINDER_DECLINE_TAP = "action_guest_login_reminder_decline_tap";
    static final String EVENT_ACTION_GUEST_LOGIN_REMINDER_DISMISS_TAP = "action_guest_login_reminder_dismiss_tap";
    static final String EVENT_ACTION_GUEST_MY_CORTEX_CONFIRM_TAP = "action_guest_my_cortex_confirm_tap";
    static final String EVENT_ACTION_GUEST_PROFILE_CONFIRM_TAP = "action_guest_profile_confirm_tap";
    static final String EVENT_ACTION_GUEST_SIGNUP_REMINDER_CONFIRM_TAP = "action_guest_signup_reminder_confirm_tap";
    static final String EVENT_ACTION_GUEST_SIGNUP_REMINDER_DECLINE_TAP = "action_guest_signup_reminder_decline_tap";
    static final String EVENT_ACTION_GUEST_SIGNUP_REMINDER_DISMISS_TAP = "action_guest_signup_reminder_dismiss_tap";
    static final String EVENT_ACTION_GUEST_WALLET_CONFIRM_TAP = "action_guest_wallet_confirm_tap";
    /**
     * This is the logged-in counterpart to the guest earned keys. It has confirm and dismiss keys
     * but no decline key.
     */
    static final String EVENT_ACTION_LOGGED_IN_EARNED_CONFIRM_TAP = "action_logged_in_earned_confirm_tap";
    static final String EVENT_ACTION_LOGGED_IN_EARNED_DISMISS_TAP = "action_logged_in_earned_dismiss_tap";
    static final String EVENT_ACTION_MY_ACCOUNT_FEEDBACK_TAP = "action_my_account_feedback_tap";
    static final String EVENT_ACTION_MY_ACCOUNT_RATE_TAP = "action_my_account_rate_tap";
    static final String EVENT_ACTION_NEXPLAY_LAUNCH_CANCEL_TAP = "action_nexplay_launch_cancel_tap";
    static final String EVENT_ACTION_NEXPLAY_LAUNCH_CONFIRM_TAP = "action_nexplay_launch_confirm_tap";
    /**
     * Most OOBE card values drop the word "card" that their constant names carry, leaving
     * "action_oobe_analyzer_pressed" and similar.
     */
    static final String EVENT_ACTION_OOBE_ANALYZER_CARD_PRESSED = "action_oobe_analyzer_pressed";
    static final String EVENT_ACTION_OOBE_DISCOVER_CARD_PRESSED = "action_oobe_discover_pressed";
    static final String EVENT_ACTION_OOBE_DISCOVER_START_PRESSED = "action_oobe_discover_start_pressed";
    static final String EVENT_ACTION_OOBE_GOAMA_PLAY_TAP = "action_oobe_goama_play_tap";
    static final String EVENT_ACTION_OOBE_GOAMA_PRESSED = "action_oobe_goama_pressed";
    static final String EVENT_ACTION_OOBE_P2P_CARD_PRESSED = "action_oobe_p2p_pressed";
    static final String EVENT_ACTION_OOBE_SILVER_CARD_PRESSED = "action_oobe_silver_pressed";
    static final String EVENT_ACTION_OPEN_SOURCE_SOFTWARE_BUTTON_PRESSED = "action_open_source_software_button_pressed";
    static final String EVENT_ACTION_POSTER_CANCELLED = "action_poster_cancelled";
    static final String EVENT_ACTION_POSTER_DOWNLOAD = "action_poster_download";
    /**
     * The three poster mode keys differ only in their middle word, and each is its own string.
     * PROP_RECENTS, further down, also holds "recents" but is a property key, not part of any of
     * these values.
     */
    static final String EVENT_ACTION_POSTER_MODE_FAVORITES_SELECTED = "action_poster_mode_favorites_selected";
    static final String EVENT_ACTION_POSTER_MODE_RECENTS_SELECTED = "action_poster_mode_recents_selected";
    static final String EVENT_ACTION_POSTER_MODE_TOP_PLAYED_SELECTED = "action_poster_mode_top_played_selected";
    static final String EVENT_ACTION_POSTER_ROTATE = "action_poster_rotate";
    static final String EVENT_ACTION_POSTER_SET = "action_poster_set";
    static final String EVENT_ACTION_PRIVACY_POLICY_BUTTON_PRESSED = "action_privacy_policy_button_pressed";
    static final String EVENT_ACTION_SILVER_CATALOG_DIALOG_CANCEL_TAP = "action_silver_catalog_dialog_cancel_tap";
    static final String EVENT_ACTION_SILVER_CATALOG_DIALOG_LOGIN_TAP = "action_silver_catalog_dialog_login_tap";
    static final String EVENT_ACTION_SILVER_CATALOG_VIEW_MORE_TAP = "action_silver_catalog_view_more_tap";
    static final String EVENT_ACTION_SILVER_ENTRY_TAP = "action_silver_entry_tap";
    /**
     * The four leaderboard period keys (all_time, daily, monthly, weekly) are separate strings.
     * None takes the period as a property.
     */
    static final String EVENT_ACTION_SILVER_LEADERBOARD_ALL_TIME_TAP = "action_silver_leaderboard_all_time_tap";
    static final String EVENT_ACTION_SILVER_LEADERBOARD_DAILY_TAP = "action_silver_leaderboard_daily_tap";
    static final String EVENT_ACTION_SILVER_LEADERBOARD_MONTHLY_TAP = "action_silver_leaderboard_monthly_tap";
    static final String EVENT_ACTION_SILVER_LEADERBOARD_WEEKLY_TAP = "action_silver_leaderboard_weekly_tap";
    static final String EVENT_ACTION_SILVER_TICKER_SWIPE = "action_silver_ticker_swipe";
    static final String EVENT_ACTION_SILVER_TICKER_TAP = "action_silver_ticker_tap";
    static final String EVENT_ACTION_TAPJOY_OFFERWALL_DISMISS = "action_tapjoy_offerwall_dismiss";
    static final String EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_ATTEMPTED = "action_tapjoy_offerwall_show_content_attempted";
    /**
     * The value shortens "content" to "con", giving "action_tapjoy_offerwall_con_not_avail". The
     * rewarded-video key further down uses the same shortening.
     */
    static final String EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_CONTENT_NOT_AVAIL = "action_tapjoy_offerwall_con_not_avail";
    static final String EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_FAILED = "action_tapjoy_offerwall_show_content_failed";
    static final String EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_SUCCESS = "action_tapjoy_offerwall_show_content_success";
    /**
     * None of the eight SETUP constants has "setup" in its value. Their values use "inter" or
     * "interstitial", and some end in "optin_optin" or "redeem_go". Match on the text, not on the
     * constant name.
     */
    static final String EVENT_ACTION_TAPJOY_SETUP_DISCOVER_PRESSED = "action_tapjoy_inter_offerwall_pressed";
    static final String EVENT_ACTION_TAPJOY_SETUP_LOGIN_SIGNUP_PRESSED = "action_tapjoy_interstitial_login_pressed";
    static final String EVENT_ACTION_TAPJOY_SETUP_OPTIN_DIALOG_BACK = "action_tapjoy_inter_popup_optin_back_pressed";
    static final String EVENT_ACTION_TAPJOY_SETUP_OPTIN_DIALOG_POSITIVE = "action_tapjoy_inter_popup_optin_optin_pressed";
    static final String EVENT_ACTION_TAPJOY_SETUP_OPTIN_PRESSED = "action_tapjoy_inter_optin_pressed";
    static final String EVENT_ACTION_TAPJOY_SETUP_REDEEM_DIALOG_BACK = "action_tapjoy_inter_popup_redeem_back_pressed";
    static final String EVENT_ACTION_TAPJOY_SETUP_REDEEM_DIALOG_POSITIVE = "action_tapjoy_inter_popup_redeem_go_pressed";
    static final String EVENT_ACTION_TAPJOY_SETUP_REDEEM_PRESSED = "action_tapjoy_inter_redeem_pressed";
    /**
     * The rewarded-video values shorten "tapjoy" to "tj". The request-attempted value is simply
     * "..._attempted", and the show value ends in "content_show". The values do not follow the
     * constant names word for word.
     */
    static final String EVENT_ACTION_TJ_REWARDED_VIDEO_COMPLETED = "action_tj_rewarded_video_completed";
    static final String EVENT_ACTION_TJ_REWARDED_VIDEO_CONTENT_NOT_AVAILABLE = "action_tj_rewarded_video_con_not_avail";
    static final String EVENT_ACTION_TJ_REWARDED_VIDEO_DISMISSED = "action_tj_rewarded_video_dismissed";
    static final String EVENT_ACTION_TJ_REWARDED_VIDEO_FAILED = "action_tj_rewarded_video_failed";
    static final String EVENT_ACTION_TJ_REWARDED_VIDEO_REQUEST_CONTENT_ATTEMPTED = "action_tj_rewarded_video_attempted";
    static final String EVENT_ACTION_TJ_REWARDED_VIDEO_SHOW = "action_tj_rewarded_video_content_show";
    static final String EVENT_ACTION_TJ_REWARDED_VIDEO_SUCCESS_READY = "action_tj_rewarded_video_success_ready";
    static final String EVENT_ACTION_TOURNAMENT_ENTERED = "action_tournament_entered";
    static final String EVENT_ACTION_TUTORIAL_NEXT = "action_tutorial_next";
    static final String EVENT_ACTION_TUTORIAL_SKIP = "action_tutorial_skip";
    /**
     * The constant names say USER, but the values start "action_app_". The numbers in the visit
     * keys are fixed text; no counting or day check happens in this class.
     */
    static final String EVENT_ACTION_USER_SIGNUP_SUCCESSFULLY = "action_app_user_signup_success";
    static final String EVENT_ACTION_USER_VISIT_2X_IN_A_DAY = "action_app_visit_2x_in_a_day";
    static final String EVENT_ACTION_USER_VISIT_3X_IN_A_WEEK = "action_app_visit_3x_in_a_week";
    static final String EVENT_ACTION_USER_VISIT_5_CONSECUTIVE_DAYS = "action_app_visit_5_consecutive_days";
    static final String EVENT_ACTION_USER_VISIT_HOLIDAY = "action_app_visit_holiday";
    static final String EVENT_ACTION_WALLET_VIEWED = "action_wallet_viewed";
    /**
     * This key and EVENT_DAILY_BONUS_LOOT_RV_WATCHED are different:
     * "action_bonus_dailyloot_rv_watched" versus "action_daily_bonus_rv_watched". The second value
     * also leaves out "loot".
     */
    static final String EVENT_BONUS_DAILYLOOT_RV_WATCHED = "action_bonus_dailyloot_rv_watched";
    static final String EVENT_DAILY_BANNER_CLAIMED = "daily_banner_claimed";
    static final String EVENT_DAILY_BONUS_LOOT_RV_WATCHED = "action_daily_bonus_rv_watched";
    static final String EVENT_DAILY_LOOT_CLAIMED = "daily_loot_claimed";
    /**
     * This is a Formatter pattern. String.format(EVENT_GAME_INSTALLED_OTHERS_FORMAT, "bc") yields
     * "game_installed_bc", the same text as EVENT_GAME_INSTALLED_BC, so that argument produces a
     * key equal to the fixed one.
     */
    static final String EVENT_GAME_INSTALLED_OTHERS_FORMAT = "game_installed_%s";
    /**
     * "game_launched" is the start of the nine placement keys after it and of
     * EVENT_GAME_LAUNCHED_CATEGORY_DETAIL. A startsWith("game_launched") test counts all eleven,
     * but not "p2p_game_launched" or "game_booster_launched".
     */
    static final String EVENT_GAME_LAUNCHED = "game_launched";
    static final String EVENT_GAME_LAUNCHED_ANALYZER = "game_launched_analyzer";
    static final String EVENT_GAME_LAUNCHED_FAVORITES = "game_launched_favorites";
    static final String EVENT_GAME_LAUNCHED_FEATURE_LIST = "game_launched_feature_list";
    static final String EVENT_GAME_LAUNCHED_FEATURE_TILE = "game_launched_feature_tile";
    static final String EVENT_GAME_LAUNCHED_FILTERED_LIST = "game_launched_filtered_list";
    static final String EVENT_GAME_LAUNCHED_HERO = "game_launched_hero";
    static final String EVENT_GAME_LAUNCHED_LIBRARY_LIST = "game_launched_library_list";
    static final String EVENT_GAME_LAUNCHED_RECENTS = "game_launched_recents";
    static final String EVENT_GAME_LAUNCHED_TOP_PLAYED = "game_launched_top_played";
    static final String EVENT_GAME_REPLACED = "game_replaced";
    /**
     * Both values leave out "play" from the constant name: "action_google_billing_purchase_...".
     */
    static final String EVENT_GOOGLE_PLAY_BILLING_PURCHASE_CONSUMED = "action_google_billing_purchase_consumed";
    static final String EVENT_GOOGLE_PLAY_BILLING_PURCHASE_UPDATED = "action_google_billing_purchase_updated";
    static final String EVENT_NEXPLAY_LAUNCHED = "nexplay_launched";
    static final String EVENT_REQUEST_DISPLAY_AD_ERROR = "request_display_ad_error";
    static final String EVENT_REQUEST_DISPLAY_AD_SUCCESS = "request_display_ad_success";
    static final String EVENT_SELECTED_COSMETIC_CHANGED = "selected_cosmetic_changed";

    // Category: Screen
    static final String PERMITTED_SCREEN_EVENT_FORMAT = "screen_%s";
    /**
     * Screen names are public and carry no prefix. The package-private pattern above adds the
     * prefix. For example, String.format(PERMITTED_SCREEN_EVENT_FORMAT, SCREEN_MAIN) gives
     * "screen_main", and with SCREEN_PROFILE it gives "screen_dna_my_cortex". No screen value here
     * already starts with "screen_", which would come out doubled.
     */
    public static final String SCREEN_MAIN = "main";
    public static final String SCREEN_FAVORITES = "favorites";
    public static final String SCREEN_FEATURED = "featured";
    public static final String SCREEN_MANAGE_GAMES = "manage_games";
    /**
     * The PROFILE constant holds "dna_my_cortex", not "profile". SCREEN_MKIT_PROFILE
     * ("profile_summary") and SCREEN_EDIT_PROFILE ("edit_profile") are separate screens.
     */
    public static final String SCREEN_PROFILE = "dna_my_cortex";
    public static final String SCREEN_TUTORIALS = "tutorials";
    public static final String SCREEN_FAQ = "faq";
    public static final String SCREEN_CUSTOMER_SUPPORT = "customer_support";
    public static final String SCREEN_SETTINGS = "settings";
    /**
     * Most dialog screens have "dialog_" in both constant name and value, but not all.
     * SCREEN_ROTATE_SCREEN_FOR_CIG has it only in the value, SCREEN_DIALOG_TOS only in the name,
     * and the popup screens use "popup_".
     */
    public static final String SCREEN_DIALOG_GOOGLE_ACCOUNT_NOT_ADDED =
            "dialog_google_account_not_added";
    public static final String SCREEN_ROTATE_SCREEN_FOR_CIG = "dialog_rotate_screen_for_cig";
    public static final String SCREEN_DIALOG_GOOGLE_PLAY_SERVICE_UNAVAILABLE =
            "dialog_google_play_service_unavailable";
    public static final String SCREEN_DIALOG_CREATE_GOLD_WALLET_PROMPT =
            "dialog_create_gold_wallet_prompt";
    public static final String SCREEN_DIALOG_GOLD_WALLET_CURRENCY_NOT_SUPPORT =
            "dialog_gold_wallet_currency_not_support";
    public static final String SCREEN_DIALOG_GOOGLE_PLAY_WALLET_MISMATCH =
            "dialog_google_play_wallet_mismatch";
    public static final String SCREEN_DIALOG_GOOGLE_IAP_CATALOG = "dialog_google_iap_catalog";
    public static final String SCREEN_DIALOG_CONGRATS_GOLD_PURCHASED =
            "dialog_congrats_gold_purchased";
    public static final String SCREEN_DIALOG_EARN_MORE_SILVER = "dialog_earn_more_silver";
    public static final String SCREEN_INSTANT_GAMES = "instant_games";
    public static final String SCREEN_LIBRARY = "library";
    public static final String SCREEN_ANALYZER = "analyzer";
    public static final String SCREEN_MKIT_PROFILE = "profile_summary";
    public static final String SCREEN_DIALOG_ERROR = "dialog_error";
    public static final String SCREEN_OOBE_LIBRARY_POSTER = "oobe_poster";
    public static final String SCREEN_OOBE_ACHIEVEMENT = "oobe_achievement";
    public static final String SCREEN_OOBE_ANALYZER = "oobe_analyzer";
    public static final String SCREEN_OOBE_GAMING_MODE = "oobe_gaming_mode";
    public static final String SCREEN_OOBE_INSTANT_GAMES = "oobe_instant_games";
    public static final String SCREEN_OOBE_P2P = "oobe_p2p";
    public static final String SCREEN_TAPJOY_SETUP = "tapjoy_interstitial";
    public static final String SCREEN_DIALOG_RAZER_ID_NEEDED = "dialog_razer_id_needed";
    public static final String SCREEN_DIALOG_SILVER_SIGNUP = "dialog_silver_signup";
    public static final String SCREEN_SILVER_TUTORIAL = "silver_tutorial";
    public static final String SCREEN_DIALOG_SILVER_REMINDER = "dialog_silver_reminder";
    public static final String SCREEN_SILVER_CATALOGS = "silver_catalogs";
    public static final String SCREEN_SILVER_CATALOG_REDEEMED_SUCCESS =
            "silver_catalog_redeemed_success";
    public static final String SCREEN_DIALOG_GOAMA_SILVER_REDEEM = "dialog_goama_silver_redeem";
    public static final String SCREEN_TAPJOY_OPTIN_DIALOG = "popup_tapjoy_optin";
    public static final String SCREEN_DIALOG_GOAMA_GOLD_CHECKOUT = "dialog_goama_gold_checkout";
    public static final String SCREEN_EDIT_PROFILE = "edit_profile";
    public static final String SCREEN_INVENTORY = "inventory";
    public static final String SCREEN_WALLET = "wallet";
    public static final String SCREEN_GAMEBOOSTER = "gamebooster";
    public static final String SCREEN_TAPJOY_REDEEM_DIALOG = "popup_tapjoy_redeem";
    public static final String SCREEN_DIALOG_ANALYZER_WELCOME = "dialog_analyzer_welcome";
    public static final String SCREEN_DIALOG_ANALYZER_PERMISSIONS = "dialog_analyzer_permissions";
    public static final String SCREEN_TAPJOY_CURRENCY_SALE = "tapjoy_currency_sale";
    /**
     * The value "dailyloot" has no underscore in the middle, while SCREEN_GUEST_DAILY_LOOT's
     * "guest_daily_loot" does. So the guest value is not "guest_" plus this one. SCREEN_BONUS_LOOT
     * and SCREEN_DAILYLOOT_BONUS are two separate screens.
     */
    public static final String SCREEN_DAILY_LOOT = "dailyloot";
    public static final String SCREEN_GUEST_DAILY_LOOT = "guest_daily_loot";
    public static final String SCREEN_BONUS_LOOT = "bonus_loot";
    public static final String SCREEN_DAILYLOOT_BONUS = "dailyloot_bonus";
    public static final String SCREEN_BONUS_XP = "bonus_xp";
    public static final String SCREEN_DIALOG_EARNING_RULES = "dialog_earning_rules";
    public static final String SCREEN_POPUP_RATING = "popup_rating";
    public static final String SCREEN_CONFIRM_LAUNCH = "confirm_launch";
    public static final String SCREEN_OOBE_DISCOVER = "oobe_discover";
    public static final String SCREEN_OOBE_SILVER = "oobe_silver";
    public static final String SCREEN_DAILY_QUEST_CARD = "daily_quest_card";
    public static final String SCREEN_HOME = "dna_home";
    public static final String SCREEN_GAMER_DNA = "gamer_dna";
    public static final String SCREEN_DIALOG_OFFLINE = "dialog_offline";
    public static final String SCREEN_ACHIEVE = "achieve";
    public static final String SCREEN_CAREER_DETAIL = "career_detail";
    public static final String SCREEN_DIALOG_REWARDED = "dialog_rewarded";
    public static final String SCREEN_DIALOG_CLAIM_COSMETIC = "dialog_claim_cosmetic";
    public static final String SCREEN_DIALOG_TOS = "tos";
    public static final String SCREEN_COSMETIC_WATCH_AD_EARNED = "cosmetic_watch_ad_earned";
    public static final String SCREEN_GUEST_CONVERSION = "guest_conversion";
    public static final String SCREEN_COSMETIC_TUTORIAL = "cosmetic_tutorial";
    public static final String SCREEN_COSMETIC_TUTORIAL_WELCOME_GIFT = "cosmetic_tutorial_welcome_gift";
    // region guest
    public static final String SCREEN_DIALOG_SILVER_BALANCE = "dialog_silver_balance";
    /**
     * Several guest screens are "guest_" plus a logged-in screen value. guest_achieve,
     * guest_dna_home, guest_dna_my_cortex and guest_wallet match SCREEN_ACHIEVE, SCREEN_HOME,
     * SCREEN_PROFILE and SCREEN_WALLET. The guest daily loot screen does not follow this rule.
     */
    public static final String SCREEN_GUEST_ACHIEVE = "guest_achieve";
    public static final String SCREEN_GUEST_LOGIN_REMINDER = "guest_login_reminder";
    public static final String SCREEN_GUEST_SIGNUP_REMINDER = "guest_signup_reminder";
    public static final String SCREEN_GUEST_CLAIM_REMINDER = "guest_claim_reminder";
    public static final String SCREEN_GUEST_APPROACHING = "guest_approaching";
    public static final String SCREEN_GUEST_LIMIT_REACHED = "guest_limit_reached";
    public static final String SCREEN_GUEST_SILVER_EARNED = "guest_silver_earned";
    /**
     * This screen sits in the guest region but holds the logged-in value. It pairs with
     * SCREEN_GUEST_SILVER_EARNED just above.
     */
    public static final String SCREEN_LOGGED_IN_SILVER_EARNED = "logged_in_silver_earned";
    public static final String SCREEN_GUEST_HOME = "guest_dna_home";
    public static final String SCREEN_GUEST_PROFILE = "guest_dna_my_cortex";
    public static final String SCREEN_GUEST_WALLET = "guest_wallet";
    // endregion
    public static final String SCREEN_SILVER_LEADERBOARD = "silver_leaderboard";
    public static final String SCREEN_DIALOG_CREATE_GOLD_WALLET_SUCCESS =
            "dialog_create_gold_wallet_success";
    public static final String SCREEN_REWARDS = "rewards";
    public static final String SCREEN_MONTHLY_LOOT = "monthly_loot";
    public static final String SCREEN_MONTHLY_LOOT_DETAIL = "monthly_loot_detail";
    public static final String SCREEN_SAVE_STREAK = "save_streak";
    public static final String SCREEN_ACHIEVE_CLAIMED = "achieve_claimed";
    public static final String SCREEN_ELITE_RANK = "elite_rank";
    public static final String SCREEN_FEEDBACK = "feedback";
    /**
     * The "_v2" suffix is part of the key text, so "transactions" alone is a different screen.
     */
    public static final String SCREEN_TRANSACTIONS_V2 = "transactions_v2";
    public static final String SCREEN_DIALOG_PERMISSIONS = "dialog_permissions";
    /**
     * These four tutorial screens end in "_tutorial", like SCREEN_SILVER_TUTORIAL and
     * SCREEN_COSMETIC_TUTORIAL above. SCREEN_TUTORIALS is the plural "tutorials", a key of its
     * own.
     */
    public static final String SCREEN_ANALYZER_TUTORIAL = "analyzer_tutorial";
    public static final String SCREEN_DAILYLOOT_TUTORIAL = "dailyloot_tutorial";
    public static final String SCREEN_INSTALL_GAME_TUTORIAL = "install_game_tutorial";
    public static final String SCREEN_P2P_GAME_TUTORIAL = "p2p_game_tutorial";
    public static final String SCREEN_REWARDED_PLAY_BONUS_XP = "rewarded_play_bonus_xp";
    public static final String SCREEN_COMPETITION_SILVER_EARNED = "competition_silver_earned";
    public static final String SCREEN_SESSION_ERROR = "session_error";
    public static final String SCREEN_SESSION_INTERRUPTED = "session_interrupted";
    public static final String SCREEN_UNATTRIBUTED_P2P_INSTALL = "unattributed_p2p_install";

    // Category: Event
    static final String EVENT_ACTION_FIAM_IMPRESSION = "action_fiam_impression";
    /**
     * The four "action_fiam_" keys sit apart from FIAM_ERROR below, whose value "fiam_error" has
     * no prefix. The two error keys are different strings.
     */
    static final String EVENT_ACTION_FIAM_CLICK = "action_fiam_click";
    static final String EVENT_ACTION_FIAM_DISMISS = "action_fiam_dismiss";
    static final String EVENT_ACTION_FIAM_ERROR = "action_fiam_error";

    @Deprecated
    static final String FIAM_ERROR = "fiam_error";

    // Category: Property
    public static final String PROP_ANALYTIC_KEY = "analytic_key";
    /**
     * Property keys are public snake_case names for values sent with an event. Unlike the event
     * keys, code outside com.daltanor.cortex.analytics can name them directly.
     */
    public static final String PROP_REFERRER = "referrer";
    public static final String PROP_GAME_COUNT = "game_count";
    public static final String PROP_NAVIGATION_PAGE = "navigation_page";
    /**
     * Several time keys exist side by side, with the unit shown only in the text: time_in_sec,
     * duration_seconds and session_time_sec here, and duration_ms and duration_s below. For
     * example, 1500 under PROP_DURATION_MS is 1.5 under PROP_DURATION_S. Nothing here converts
     * between them, so the number passed must already be in the key's unit.
     */
    public static final String PROP_TIME_IN_SEC = "time_in_sec";
    public static final String PROP_ERROR_MSG = "error_msg";
    public static final String PROP_DURATION_SECONDS = "duration_seconds";
    public static final String PROP_SESSION_TIME_SEC = "session_time_sec";
    public static final String PROP_HAS_NETWORK = "has_network";
    public static final String PROP_PLAYED_PERCENT = "played_percent";
    /**
     * The values spell the words out in full, "mobile_country_code" and "mobile_network_code",
     * rather than the short forms in the constant names.
     */
    public static final String PROP_MCC = "mobile_country_code";
    public static final String PROP_MNC = "mobile_network_code";
    public static final String PROP_GAME_CATEGORY = "game_category";
    public static final String PROP_ACTIVE = "active";
    public static final String PROP_ANALYZER_MODE = "analyzer_mode";
    public static final String PROP_POSITION = "position";
    public static final String PROP_VIEW_LOCATION = "view_location";
    public static final String PROP_VALID_INSTALLER = "valid_installer";
    public static final String PROP_INSTALLED_PERCENT = "installed_percent";
    public static final String PROP_EST_DOWNLOAD_DURATION_SEC = "est_download_duration_sec";
    public static final String PROP_EST_DT_INSTALL_TO_PLAY_DELAY_SEC =
            "est_dt_install_to_play_delay_sec";
    public static final String PROP_TOTAL_INSTALL_COUNT = "total_install_count";
    public static final String PROP_AD_PLACEMENT_ID = "ad_placement_id";
    public static final String PROP_AD_PLACEMENT_TYPE = "ad_placement_type";
    /**
     * The key text reads "poxy", unlike the constant name. Data is stored under the key text, so
     * editing it would split values across two keys.
     */
    public static final String PROP_DT_CLICK_PROXY_DOMAIN = "dt_click_poxy_domain";
    public static final String PROP_DT_CLICK_REDIRECT_DOMAIN = "dt_click_redirect_domain";
    public static final String PROP_INSTALLER = "installer";
    public static final String PROP_PACKAGE_NAME = "package_name";
    public static final String PROP_PROVIDER = "provider";
    public static final String PROP_TOGGLE = "toggle";
    public static final String PROP_SCREEN_ROTATION = "screen_rotation";
    public static final String PROP_SCREEN_ORIENTATION = "screen_orientation";
    public static final String PROP_SCREEN_LOCATION = "screen_location";
    public static final String PROP_SCREEN_SIZE = "screen_size";
    public static final String PROP_OPTED_IN = "opted_in";
    public static final String PROP_COSMETIC = "cosmetic";
    public static final String PROP_CAMPAIGN_ID = "campaign_id";
    public static final String PROP_CAMPAIGN_NAME = "campaign_name";
    public static final String PROP_BADGE_LOCATION = "badge_location";
    /**
     * The five utm_ keys have the same names as the standard campaign query parameters. A
     * parameter name read from a link, such as "utm_source", equals PROP_UTM_SOURCE and can be
     * used as the key without mapping.
     */
    public static final String PROP_DEEP_LINK_URL = "deep_link_url";
    public static final String PROP_LINK_CONTENT = "link_content";
    public static final String PROP_UTM_SOURCE = "utm_source";
    public static final String PROP_UTM_MEDIUM = "utm_medium";
    public static final String PROP_UTM_CAMPAIGN = "utm_campaign";
    public static final String PROP_UTM_CONTENT = "utm_content";
    public static final String PROP_UTM_TERM = "utm_term";
    public static final String PROP_PACKAGES = "packages";
    public static final String PROP_DURATION_MS = "duration_ms";
    /**
     * Agreeing to grant and being granted are two separate keys, "agreed_to_grant" and "granted".
     * One does not imply the other.
     */
    public static final String PROP_AGREED_TO_GRANT = "agreed_to_grant";
    public static final String PROP_GRANTED = "granted";
    public static final String PROP_CALLBACK = "callback";
    public static final String PROP_PERMISSION = "permission";
    public static final String PROP_BONUS = "bonus";
    public static final String PROP_ACTION = "action";
    public static final String PROP_DURATION_S = "duration_s";
    public static final String PROP_REWARD_VALUE = "reward_value";
    public static final String PROP_SUCCESS = "success";
    public static final String PROP_CONFIRMED = "confirmed";
    /**
     * The constant name ends in MSG, but the value spells "response_message". PROP_DEBUG_MSG
     * likewise spells "debug_message", while PROP_ERROR_MSG keeps "error_msg".
     */
    public static final String PROP_RESPONSE_MSG = "response_message";
    public static final String PROP_IS_REPLACING = "is_replacing";
    /**
     * The constant name includes ID, but the value "is_install_campaign_mismatched" does not.
     */
    public static final String PROP_IS_INSTALL_CAMPAIGN_ID_MISMATCHED =
            "is_install_campaign_mismatched";
    public static final String PROP_DEBUG_MSG = "debug_message";
    public static final String PROP_SKU = "sku";
    public static final String PROP_APPROACHING_LIMIT = "approaching_limit";
    /**
     * This key has the same text as USER_PROPERTY_LOGIN_STATE. Both literals are interned, so
     * equals and == both hold between them, even though one is used per event and the other as a
     * user property.
     */
    public static final String PROP_LOGIN_STATE = "login_state";
    public static final String PROP_AMOUNT = "amount";
    public static final String PROP_CAREER = "career";
    public static final String PROP_ACHIEVEMENT = "achievement";
    public static final String PROP_IMAGE = "image";
    public static final String PROP_CATALOG_NAME = "catalog_name";
    /**
     * The value "original_version_code" shares no word with the constant name. Search stored data
     * by this text.
     */
    public static final String PROP_APK_ORIGIN = "original_version_code";
    public static final String PROP_CONTENTFUL_CONTENT_TYPE = "content_type";

    /**
     * The value adds "_app" to the constant name: "share_target_app".
     */
    public static final String PROP_SHARE_TARGET = "share_target_app";
    public static final String PROP_ORB = "orb";
    public static final String PROP_PLACEMENT_ID = "placement_id";
    public static final String PROP_PLACEMENT_NAME = "placement_name";
    public static final String PROP_LABEL = "label";
    public static final String PROP_NAME = "name";
    public static final String PROP_TAB = "tab";
    public static final String PROP_DATE = "date";
    public static final String PROP_DAY_OF_MONTH = "day_of_month";
    public static final String PROP_MONTH = "month";
    public static final String PROP_YEAR = "year";
    public static final String PROP_MISSED_DAYS = "missed_days";
    public static final String PROP_REWARD_TYPE = "reward_type";
    public static final String PROP_FRAUD = "fraud";
    public static final String PROP_CLICK_PROXY_URL = "click_proxy_url";
    public static final String PROP_RAZER_GA_UID_HASH = "razer_ga_uid_hash";
    public static final String PROP_VFX_ID = "vfx_id";
    public static final String PROP_PARTNER_KEY = "partner_key";
    public static final String PROP_P2P_LOG_TYPE = "p2p_log_type";
    public static final String PROP_P2P_STEP = "p2p_step";
    /**
     * The install source of a package: the originating, the initiating and the installing
     * package (Android's InstallSourceInfo).
     */
    public static final String PROP_ORIGINATING = "originating";
    public static final String PROP_INITIATING = "initiating";
    public static final String PROP_INSTALLING = "installing";
    /**
     * These three keys hold permission results as separate properties.
     * PROP_HAS_ALL_PERMISSIONS_GRANTED is a key of its own and is not computed from the other two
     * here.
     */
    public static final String PROP_USAGE_ACCESS_GRANTED = "usage_access_granted";
    public static final String PROP_MANAGE_OVERLAY_GRANTED = "manage_overlay_granted";
    public static final String PROP_HAS_ALL_PERMISSIONS_GRANTED = "has_all_permissions_granted";

    /**
     * These package-private strings, "port" and "land", use the same spellings as Android's
     * resource qualifiers for portrait and landscape.
     */
    static final String VAL_PORT = "port";
    static final String VAL_LAND = "land";
    /**
     * These are five consecutive int codes, from VAL_INSTALL = 0 up to VAL_REDEEM = 4, declared in
     * reverse order. Whoever receives them sees only the number, so changing one changes what that
     * number means. VAL_TRUE and VAL_FALSE reuse 1 and 0, the same as VAL_PLAY and VAL_INSTALL, so
     * a bare 1 does not say which set it came from.
     */
    static final int VAL_REDEEM = 4;
    static final int VAL_LAUNCH = 3;
    static final int VAL_VIEW = 2;
    static final int VAL_PLAY = 1;
    static final int VAL_INSTALL = 0;
    // Standard value for boolean events
    public static final String PROP_TRUE = "true";
    /**
     * This equals Boolean.toString(false), just as PROP_TRUE equals Boolean.toString(true).
     * String.valueOf(flag) therefore yields one of the two, and Boolean.parseBoolean reads either
     * back, ignoring case.
     */
    public static final String PROP_FALSE = "false";
    /**
     * These are the int forms of the boolean values. They are package-private, unlike the public
     * string forms just above.
     */
    static final int VAL_TRUE = 1;
    static final int VAL_FALSE = 0;

    /**
     * This key is declared apart from the other property keys but is public like them. It has the
     * same text as the last word of the poster recents and check-in recents values, yet remains an
     * independent string.
     */
    public static final String PROP_RECENTS = "recents";

    /***** User properties *****/
    /*
    Keys sent as user properties to identify user classes.
    Each user property key is kept here as a single copy.
     */

    public static final String USER_PROPERTY_LOGIN_STATE = "login_state";
    /**
     * User property keys are public snake_case strings. Their text can match a per-event property
     * key, as login_state does with PROP_LOGIN_STATE, so equal text does not show which use a
     * value came from.
     */
    public static final String USER_PROPERTY_GOAMA = "goama";
    public static final String USER_PROPERTY_TAPPED_BADGES = "tapped_badges";
    public static final String USER_PROPERTY_CORTEX_ENV = "cortex_env";
    public static final String USER_PROPERTY_TESTER_BADGE_INSTALLED = "tester_badge_installed";
    public static final String USER_PROPERTY_RAZER_UUID = "razer_uuid";
    public static final String USER_PROPERTY_RAZER_GUEST = "razer_guest";
    public static final String USER_PROPERTY_LEVEL = "level";
    public static final String USER_PROPERTY_XP = "xp";
    public static final String USER_PROPERTY_SILVER = "silver";
    public static final String USER_PROPERTY_AVATAR_FRAME = "avatar_frame";
    public static final String USER_PROPERTY_AVATAR_LEVEL_DECO = "avatar_level_deco";
    public static final String USER_PROPERTY_GAMING_MODE_ENABLED = "gaming_mode_enabled";
    public static final String USER_PROPERTY_OOBE_COMPLETION = "oobe_completion";
    public static final String USER_PROPERTY_ROOTED_DEVICE = "rooted_device";
    /**
     * This is the only field that is not a compile-time constant, so code reads its elements at
     * run time through the field. It holds ten keys, and each index is one less than the number in
     * its key: [0] is "top_played_game_1" and [9] is "top_played_game_10". Index 10 or any
     * negative index throws ArrayIndexOutOfBoundsException. Looping while i <
     * USER_PROPERTIES_TOP_PLAYED_GAMES.length stays in bounds and limits a list to ten keys.
     */
    public static final String[] USER_PROPERTIES_TOP_PLAYED_GAMES = new String[]{
            "top_played_game_1", "top_played_game_2", "top_played_game_3", "top_played_game_4",
            "top_played_game_5", "top_played_game_6", "top_played_game_7", "top_played_game_8",
            "top_played_game_9", "top_played_game_10"
    };
    /**
     * This is a different key from PROP_GAME_CATEGORY ("game_category"). One is a user property
     * and the other belongs to a single event.
     */
    public static final String USER_PROPERTY_TOP_GAME_CATEGORY = "top_game_category";
    public static final String USER_PROPERTY_GAME_STATS_SUMMARY = "game_stats_summary";
    /**
     * The value is written "optedin", without the underscore that PROP_OPTED_IN's "opted_in" has.
     * The two never compare equal.
     */
    public static final String USER_PROPERTY_TAPJOY_OPTED_IN = "tapjoy_optedin";
}
