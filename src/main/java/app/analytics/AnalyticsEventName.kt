/*
 * Defines the closed set of analytics event names, pairing each Kotlin constant with the
 * snake_case string that is reported and an attribution flag. Constants carry only those two
 * values and take no state at run time, so they work as plain lookup keys. Besides string and
 * isAttribution, the enum declares no members, constant bodies or overrides, so whatever
 * DeviceIntegrity contributes comes from that type unchanged. The built-in valueOf and entries
 * lookup go by the constant identifier, so turning a received string such as "game_installed" back
 * into EVENT_GAME_INSTALLED needs a search over entries comparing string. The strings are not
 * derived mechanically from the identifiers, and many differ in prefix, wording or abbreviation,
 * so copy the exact string rather than rebuilding it from a constant name.
 */
package app.analytics

/**
 * Each constant carries the name it reports in string. The reported name is string, not the constant's name, so renaming a constant
 * leaves the reported name unchanged, while editing a string starts a new name. isAttribution
 * defaults to false. It is true for only ten constants: P2P_GAME_LAUNCHED, GAME_INSTALLED, the two
 * FEATURE button presses, the three P2P session events, P2P_SILVER_REWARDED, APP_FOREGROUND and
 * P2P_LOG.
 */
enum class AnalyticsEventName(val string: String, val isAttribution: Boolean = false) : DeviceIntegrity {
    /**
     * The first twelve strings, this one and the booster one included, carry no "action_" prefix,
     * unlike most strings further down, so a filter on "action_" skips the whole launch group.
     */
    EVENT_DEEP_LINK_LAUNCHED("deep_link_launched"),
    EVENT_GAME_BOOSTER_LAUNCHED("game_booster_launched"),
    /**
     * This and the nine constants after it all report strings starting with "game_launched". A
     * prefix match on that stem collects these ten, but not the P2P launch below, whose string
     * starts with "p2p_".
     */
    EVENT_GAME_LAUNCHED("game_launched"),
    EVENT_GAME_LAUNCHED_FEATURE_LIST("game_launched_feature_list"),
    EVENT_GAME_LAUNCHED_LIBRARY_LIST("game_launched_library_list"),
    EVENT_GAME_LAUNCHED_ANALYZER("game_launched_analyzer"),
    EVENT_GAME_LAUNCHED_HERO("game_launched_hero"),
    EVENT_GAME_LAUNCHED_FEATURE_TILE("game_launched_feature_tile"),
    EVENT_GAME_LAUNCHED_TOP_PLAYED("game_launched_top_played"),
    EVENT_GAME_LAUNCHED_RECENTS("game_launched_recents"),
    EVENT_GAME_LAUNCHED_CATEGORY_DETAIL("game_launched_category_detail"),
    EVENT_GAME_LAUNCHED_FILTERED_LIST("game_launched_filtered_list"),
    /**
     * One of the attribution constants. Its string begins with "p2p_", so grouping by the
     * "game_launched" stem leaves it out even though its constant name matches the launch family.
     */
    EVENT_P2P_GAME_LAUNCHED("p2p_game_launched", true),
    EVENT_INSTALL_REFERRAL("install_referral"),
    /**
     * "game_installed" is also the start of "game_installed_bc" and of any name built from the
     * format constant below. Only an exact comparison tells this attribution event apart from
     * those non-attribution ones.
     */
    EVENT_GAME_INSTALLED("game_installed", true),
    EVENT_GAME_REPLACED("game_replaced"),
    /**
     * The string is a java.util.Formatter pattern, not a finished name. For example,
     * String.format(string, "abc") gives "game_installed_abc", while reporting string unformatted
     * sends the literal "%s". isAttribution stays false whatever is substituted, unlike
     * EVENT_GAME_INSTALLED.
     */
    EVENT_GAME_INSTALLED_OTHERS_FORMAT("game_installed_%s"),
    EVENT_GAME_INSTALLED_BC("game_installed_bc"),
    EVENT_ACTION_NAVIGATION_PRESSED("action_navigation_pressed"),
    /**
     * The string spells out in full the words the constant abbreviates as DT. This constant and
     * the next one are attribution events, but the three hero and tile presses that follow default
     * to false.
     */
    EVENT_ACTION_FEATURE_DT_BUTTON_PRESSED("action_feature_digital_turbine_button_pressed", true),
    EVENT_ACTION_FEATURE_BUTTON_PRESSED("action_feature_button_pressed", true),
    EVENT_ACTION_FEATURE_HERO_PRESSED("action_feature_hero_pressed"),
    EVENT_ACTION_FEATURE_NEXPLAY_HERO_PRESSED("action_feature_nexplay_hero_pressed"),
    EVENT_ACTION_FEATURE_NEXPLAY_TILE_PRESSED("action_feature_nexplay_tile_pressed"),
    EVENT_ACTION_P2P_ALL_COMPLETED("action_p2p_all_completed"),
    /**
     * Reported with the shortened "rplay", the same stem EVENT_REWARDED_PLAY_BONUS_XP_RV_WATCHED
     * uses further down. A search for "rewarded_play" in reported names finds neither of them.
     */
    EVENT_ACTION_REWARDED_PLAY_ALL_COMPLETED("action_rplay_all_completed"),
    EVENT_ACTION_GAME_PRESSED("action_game_pressed"),
    EVENT_ACTION_ADD_GAMES_PRESSED("action_add_games_pressed"),
    EVENT_ACTION_ADD_GAMES_BACK_PRESSED("action_add_games_back_pressed"),
    EVENT_ACTION_GAME_ADDED("action_game_added"),
    EVENT_ACTION_GAME_ADDED_LIB("action_game_added_lib"),
    EVENT_ACTION_GAME_ADDED_FILTER("action_game_added_filter"),
    EVENT_ACTION_PROFILE_PRESSED("action_profile_pressed"),
    EVENT_ACTION_CUSTOMER_SERVICE_BUTTON_PRESSED("action_customer_service_button_pressed"),
    EVENT_ACTION_FAQ_BUTTON_PRESSED("action_faq_button_pressed"),
    EVENT_ACTION_TOS_ACCEPT("action_tos_accept"),
    EVENT_ACTION_TOS_DATA_TAP("action_tos_data_tap"),
    EVENT_ACTION_TOS_TERMS_TAP("action_tos_terms_tap"),
    EVENT_ACTION_TOS_PRIVACY_TAP("action_tos_privacy_tap"),
    EVENT_ACTION_WALLET_VIEWED("action_wallet_viewed"),
    EVENT_ACTION_SIGNIN("action_signin"),
    EVENT_ACTION_SIGNOUT("action_signout"),
    EVENT_ACTION_FTUE_STARTED("action_ftue_started"),
    EVENT_ACTION_FTUE_COMPLETED("action_ftue_completed"),
    /**
     * The string is "action_silver_redeem" and does not end in the "_pressed" that the constant
     * name carries.
     */
    EVENT_ACTION_SILVER_REDEEM_PRESSED("action_silver_redeem"),
    EVENT_ACTION_ACCOUNT_BUTTON_PRESSED("action_account_button_pressed"),
    EVENT_ACTION_REWARD_CONFIRM_PRESSED("action_reward_confirm_pressed"),
    EVENT_ACTION_UPDATE_CORTEX("action_update_cortex"),
    /**
     * These three P2P session constants are attribution events. The XP session trio a few lines
     * below uses the same started, completed and interrupted suffixes but defaults to false, so
     * when copying a line between the two groups, set the second argument to match the target
     * group.
     */
    EVENT_ACTION_P2P_SESSION_STARTED("action_p2p_session_started", true),
    EVENT_ACTION_P2P_SESSION_COMPLETED("action_p2p_session_completed", true),
    EVENT_ACTION_P2P_SESSION_INTERRUPTED("action_p2p_session_interrupted", true),
    EVENT_ACTION_REWARDS_SILVER_CATALOG_PRESSED("action_rewards_silver_catalog_pressed"),
    EVENT_ACTION_REWARDS_TAB_RESELECT("action_rewards_tab_reselect"),
    EVENT_ACTION_REWARDS_TAB_EXIT("action_rewards_tab_exit"),
    EVENT_ACTION_XP_SESSION_STARTED("action_xp_session_started"),
    EVENT_ACTION_XP_SESSION_COMPLETED("action_xp_session_completed"),
    EVENT_ACTION_XP_SESSION_INTERRUPTED("action_xp_session_interrupted"),
    /**
     * Reported as "action_silver_rewarded", without "p2p", so a search for "p2p" in reported names
     * misses this attribution event even though its constant name contains P2P.
     */
    EVENT_ACTION_P2P_SILVER_REWARDED("action_silver_rewarded", true),
    /**
     * The reported string "action_refresh_featured" has no word in common with the SWIPE in the
     * constant name.
     */
    EVENT_ACTION_SWIPE_REFRESH("action_refresh_featured"),
    EVENT_ACTION_SILVER_SIGNUP_CONFIRM_PRESSED("action_silver_signup_confirm_pressed"),
    EVENT_ACTION_SILVER_SIGNUP_DECLINE_PRESSED("action_silver_signup_decline_pressed"),
    EVENT_ACTION_DAILY_LOOT_REQUEST("action_daily_loot_request"),
    EVENT_ACTION_ANALYZER_ENABLED_PRESSED("action_analyzer_enable_pressed"),
    EVENT_ACTION_ANALYZER_SOCIAL_SHARING_PRESSED("action_analyzer_social_sharing_pressed"),
    EVENT_ACTION_ANALYZER_SOCIAL_SHARING_ERROR("action_analyzer_social_sharing_error"),
    EVENT_ACTION_ANALYZER_SOCIAL_SHARING_TARGET("action_analyzer_social_sharing_target"),
    EVENT_ACTION_ANALYZER_CHART_PRESSED("action_analyzer_chart_pressed"),
    EVENT_ACTION_ANALYZER_WEEK_REPORT_VIEWED("action_analyzer_week_report_viewed"),
    EVENT_ACTION_ANALYZER_MONTH_REPORT_VIEWED("action_analyzer_month_report_viewed"),
    EVENT_ACTION_ANALYZER_YEAR_REPORT_VIEWED("action_analyzer_year_report_viewed"),
    EVENT_ACTION_ANALYZER_WEEK_PRESSED("action_analyzer_week_pressed"),
    EVENT_ACTION_ANALYZER_MONTH_PRESSED("action_analyzer_month_pressed"),
    EVENT_ACTION_ANALYZER_YEAR_PRESSED("action_analyzer_year_pressed"),
    EVENT_ACTION_POPUP_RATING_POSITIVE_TAP("action_popup_rating_positive_tap"),
    EVENT_ACTION_POPUP_RATING_NEGATIVE_TAP("action_popup_rating_negative_tap"),
    EVENT_ACTION_POPUP_RATING_DONTSHOW_TAP("action_popup_rating_dontshow_tap"),
    EVENT_ACTION_POPUP_RATING_SHOW_IN_APP_REVIEW("action_popup_rating_show_in_app_review"),
    EVENT_ACTION_POPUP_RATING_SHOW_PLAY_STORE("action_popup_rating_show_play_store"),
    EVENT_ACTION_BANNER_SIGNUP_TAP("action_banner_signup_tap"),
    EVENT_ACTION_BANNER_CLAIM_TAP("action_banner_claim_tap"),
    EVENT_ACTION_BANNER_ANALYZER_VISIT_TAP("action_banner_analyzer_visit_tap"),
    EVENT_ACTION_BANNER_LOGIN_TAP("action_banner_login_tap"),
    EVENT_ACTION_BANNER_LOGIN_IMPRESSION("action_banner_login_impression"),
    EVENT_ACTION_BANNER_DISMISS_TAP("action_banner_dismiss_tap"),
    EVENT_ACTION_ACHIEVEMENT_TOAST_TAP("action_achievement_toast_tap"),
    EVENT_ACTION_TAPJOY_PUSH_OFFERWALL_DEEPLINK_TAP("action_tapjoy_push_offerwall_link_tap"),
    EVENT_ACTION_GENERIC_OFFERWALL_DEEPLINK_PRESSED("action_generic_offerwall_link_pressed"),
    EVENT_ACTION_BANNER_TAPJOY_TAP("action_banner_tapjoy_tap"),
    EVENT_ACTION_PERSONALIZED_BANNER_TAPJOY_TAP("action_personalized_banner_tapjoy_tap"),
    EVENT_ACTION_TIMED_BANNER_TAPJOY_TAP("action_timed_banner_tapjoy_tap"),
    EVENT_ACTION_CURRENCY_SALE_GO_TAP("action_currency_sale_go_tap"),
    EVENT_ACTION_CURRENCY_SALE_DISMISS_TAP("action_currency_sale_dismiss_tap"),
    /**
     * The OOBE card strings drop the "card" in their constant names, so this one reports
     * "action_oobe_silver_pressed". The discover start constant keeps its "start" in the string.
     */
    EVENT_ACTION_OOBE_SILVER_CARD_PRESSED("action_oobe_silver_pressed"),
    EVENT_ACTION_OOBE_P2P_CARD_PRESSED("action_oobe_p2p_pressed"),
    EVENT_ACTION_OOBE_DISCOVER_CARD_PRESSED("action_oobe_discover_pressed"),
    EVENT_ACTION_OOBE_DISCOVER_START_PRESSED("action_oobe_discover_start_pressed"),
    EVENT_ACTION_OOBE_ANALYZER_CARD_PRESSED("action_oobe_analyzer_pressed"),
    /**
     * The string writes out "privacy_policy" where the constant abbreviates it to PP.
     */
    EVENT_ACTION_TAPJOY_PP_APPLIED("action_tapjoy_privacy_policy_applied"),
    EVENT_ACTION_BADGE_TAP("action_badge_tap"),
    EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_SUCCESS("action_tapjoy_offerwall_show_content_success"),
    /**
     * The string drops "show_content" and shortens the rest to "con_not_avail", so it does not
     * follow the pattern of the success, failed, attempted and dismiss strings around it, which
     * keep "show_content" where they have it.
     */
    EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_CONTENT_NOT_AVAIL("action_tapjoy_offerwall_con_not_avail"),
    EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_FAILED("action_tapjoy_offerwall_show_content_failed"),
    EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_ATTEMPTED("action_tapjoy_offerwall_show_content_attempted"),
    EVENT_ACTION_TAPJOY_OFFERWALL_DISMISS("action_tapjoy_offerwall_dismiss"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_PINCH("action_library_gaming_mode_pinch"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_SWIPE("action_library_gaming_mode_toggle_swipe"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_TAP("action_library_gaming_mode_toggle_tap"),
    /**
     * The string ends in "bright", not "brightness", and the vibrate-on-tap string below ends in
     * "vibrat". Each of them is exactly 40 characters, so match them by their full stored value,
     * not by the whole word.
     */
    EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_BRIGHTNESS("action_library_gaming_mode_toggle_bright"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_BT("action_library_gaming_mode_toggle_bt"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_DND("action_library_gaming_mode_toggle_dnd"),
    /**
     * This string starts with "event_" and leaves out "library_gaming_mode", so a filter on
     * "action_library_gaming_mode" misses it although the constants around it match.
     */
    EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_ANALYZER_COLOR("event_toggle_analyzer_color"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_VIBRATE_ON_TAP("action_library_gaming_mode_toggle_vibrat"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_HAPTIC_VFX("action_library_gaming_mode_haptic_vfx"),
    /**
     * Neither this string nor the FPS counter active string below contains "gaming_mode", although
     * the constant names of the latter and of its neighbours do.
     */
    EVENT_ACTION_LIBRARY_TOGGLE_FPS_COUNTER("action_library_toggle_fps_counter"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_VFX("action_library_gaming_mode_vfx"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_VFX_EXPAND("action_library_gaming_mode_vfx_expand"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_ACTIVE("action_library_gaming_mode_active"),
    EVENT_ACTION_LIBRARY_GAMING_MODE_FPS_COUNTER_ACTIVE("action_library_fps_counter_active"),
    /**
     * The string shortens "permissions" to "permiss".
     */
    EVENT_ACTION_LIBRARY_EXPLAIN_PERMISSIONS_DISMISS("action_library_explain_permiss_dismiss"),
    EVENT_ACTION_ACHIEVE_DAILY_BANNER_GO_TAP("action_achieve_daily_banner_go_tap"),
    EVENT_ACTION_ACHIEVE_DAILY_BANNER_CLAIM_TAP("action_achieve_daily_banner_claim_tap"),
    EVENT_ACTION_ACHIEVE_DAILY_BANNER_CLAIMED_TAP("action_achieve_daily_banner_claimed_tap"),
    EVENT_ACTION_ACHIEVE_CAREER_GO_TAP("action_achieve_career_go_tap"),
    EVENT_ACTION_ACHIEVEMENT_GO_TAP("action_achievement_go_tap"),
    EVENT_ACTION_ACHIEVEMENT_CLAIM_TAP("action_achievement_claim_tap"),
    EVENT_ACTION_ACHIEVEMENT_CLAIMED_TAP("action_achievement_claimed_tap"),
    EVENT_ACTION_ACHIEVEMENT_EXPIRED_TAP("action_achievement_expired_tap"),
    EVENT_ACTION_ACHIEVEMENT_LOCKED_TAP("action_achievement_locked_tap"),
    EVENT_ACTION_BONUS_LOOT_VIDEO_WATCH_TAP("action_bonus_loot_video_watch_tap"),
    EVENT_ACTION_BONUS_LOOT_VIDEO_DISABLED_TAP("action_bonus_loot_video_disabled_tap"),
    /**
     * Each "_pos" and "_neg" pair here and in the daily and monthly loot groups below is two
     * separate constants with two reported names, not one name with a value attached.
     */
    EVENT_ACTION_BONUS_XP_VIDEO_POS_TAP("action_bonus_xp_video_pos_tap"),
    EVENT_ACTION_BONUS_XP_VIDEO_NEG_TAP("action_bonus_xp_video_neg_tap"),

    EVENT_ACTION_DAILYLOOT_REWARDED_VIDEO_POS("action_dailyloot_rewarded_video_pos"),
    EVENT_ACTION_DAILYLOOT_REWARDED_VIDEO_NEG("action_dailyloot_rewarded_video_neg"),

    EVENT_ACTION_MONTHLY_LOOT_TAP("action_monthly_loot_tap"),
    EVENT_ACTION_MONTHLY_LOOT_SAVE_STREAK_POS("action_monthly_loot_save_streak_pos"),
    EVENT_ACTION_MONTHLY_LOOT_SAVE_STREAK_NEG("action_monthly_loot_save_streak_neg"),
    EVENT_ACTION_COSMETIC_FREE_TAP("action_cosmetic_free_tap"),
    EVENT_ACTION_COSMETIC_REDEEMABLE_TAP("action_cosmetic_redeemable_tap"),
    EVENT_ACTION_COSMETIC_PURCHASABLE_TAP("action_cosmetic_purchasable_tap"),
    EVENT_ACTION_COSMETIC_REWARDED_VIDEO_TAP("action_cosmetic_rewarded_video_tap"),
    EVENT_ACTION_COSMETIC_OWNED_TAP("action_cosmetic_owned_tap"),
    EVENT_ACTION_CLAIM_COSMETIC_CONFIRM_TAP("action_claim_cosmetic_confirm_tap"),
    EVENT_ACTION_CLAIM_COSMETIC_CANCEL_TAP("action_claim_cosmetic_cancel_tap"),
    EVENT_ACTION_CLAIM_COSMETIC_DISMISS_TAP("action_claim_cosmetic_dismiss_tap"),
    EVENT_ACTION_GUEST_CONVERSION_CONFIRM_TAP("action_guest_conversion_confirm_tap"),
    EVENT_ACTION_GUEST_CONVERSION_SUCCESS("action_guest_conversion_success"),
    EVENT_ACTION_GUEST_CONVERSION_FAILED("action_guest_conversion_failed"),
    EVENT_ACTION_GUEST_CONVERSION_EMPTY_BALANCE("action_guest_conversion_empty_balance"),
    EVENT_ACTION_GUEST_EARNED_CONFIRM_TAP("action_guest_earned_confirm_tap"),
    EVENT_ACTION_GUEST_EARNED_DISMISS_TAP("action_guest_earned_dismiss_tap"),
    EVENT_ACTION_LOGGED_IN_EARNED_CONFIRM_TAP("action_logged_in_earned_confirm_tap"),
    EVENT_ACTION_LOGGED_IN_EARNED_DISMISS_TAP("action_logged_in_earned_dismiss_tap"),
    EVENT_ACTION_GUEST_APPROACHING_CONFIRM_TAP("action_guest_approaching_confirm_tap"),
    EVENT_ACTION_GUEST_APPROACHING_DECLINE_TAP("action_guest_approaching_decline_tap"),
    EVENT_ACTION_GUEST_APPROACHING_DISMISS_TAP("action_guest_approaching_dismiss_tap"),
    EVENT_ACTION_GUEST_LIMIT_REACHED_CONFIRM_TAP("action_guest_limit_reached_confirm_tap"),
    EVENT_ACTION_GUEST_LIMIT_REACHED_DECLINE_TAP("action_guest_limit_reached_decline_tap"),
    EVENT_ACTION_GUEST_LIMIT_REACHED_DISMISS_TAP("action_guest_limit_reached_dismiss_tap"),
    EVENT_ACTION_GUEST_SIGNUP_REMINDER_CONFIRM_TAP("action_guest_signup_reminder_confirm_tap"),
    EVENT_ACTION_GUEST_SIGNUP_REMINDER_DECLINE_TAP("action_guest_signup_reminder_decline_tap"),
    EVENT_ACTION_GUEST_SIGNUP_REMINDER_DISMISS_TAP("action_guest_signup_reminder_dismiss_tap"),
    EVENT_ACTION_GUEST_CLAIM_REMINDER_CONFIRM_TAP("action_guest_claim_reminder_confirm_tap"),
    EVENT_ACTION_GUEST_CLAIM_REMINDER_DECLINE_TAP("action_guest_claim_reminder_decline_tap"),
    EVENT_ACTION_GUEST_CLAIM_REMINDER_DISMISS_TAP("action_guest_claim_reminder_dismiss_tap"),
    EVENT_ACTION_GUEST_LOGIN_REMINDER_CONFIRM_TAP("action_guest_login_reminder_confirm_tap"),
    EVENT_ACTION_GUEST_LOGIN_REMINDER_DECLINE_TAP("action_guest_login_reminder_decline_tap"),
    EVENT_ACTION_GUEST_LOGIN_REMINDER_DISMISS_TAP("action_guest_login_reminder_dismiss_tap"),
    EVENT_ACTION_GUEST_ACHIEVE_CONFIRM_TAP("action_guest_achieve_confirm_tap"),
    EVENT_ACTION_APP_FOREGROUND("action_app_foreground", true),
    /**
     * From here to the holiday visit, the strings insert "app_" after "action_" even though the
     * constant names do not. This one also shortens SUCCESSFULLY to "success", and the next two
     * drop "user", giving "action_app_visit_2x_in_a_day".
     */
    EVENT_ACTION_USER_SIGNUP_SUCCESSFULLY("action_app_user_signup_success"),
    EVENT_ACTION_USER_VISIT_2X_IN_A_DAY("action_app_visit_2x_in_a_day"),
    EVENT_ACTION_USER_VISIT_3X_IN_A_WEEK("action_app_visit_3x_in_a_week"),
    EVENT_ACTION_FIRST_VISIT_OF_THE_DAY("action_app_first_visit_of_the_day"),
    EVENT_ACTION_USER_VISIT_5_CONSECUTIVE_DAYS("action_app_visit_5_consecutive_days"),
    EVENT_ACTION_USER_VISIT_HOLIDAY("action_app_visit_holiday"),

    /**
     * In the rewarded video group, the strings use the "tj" abbreviation. This first one drops
     * REQUEST_CONTENT and reports only "attempted", and the show constant reports "content_show",
     * so the names do not line up word for word with the strings.
     */
    EVENT_ACTION_TJ_REWARDED_VIDEO_REQUEST_CONTENT_ATTEMPTED("action_tj_rewarded_video_attempted"),
    EVENT_ACTION_TJ_REWARDED_VIDEO_CONTENT_NOT_AVAILABLE("action_tj_rewarded_video_con_not_avail"),
    EVENT_ACTION_TJ_REWARDED_VIDEO_FAILED("action_tj_rewarded_video_failed"),
    EVENT_ACTION_TJ_REWARDED_VIDEO_SUCCESS_READY("action_tj_rewarded_video_success_ready"),
    EVENT_ACTION_TJ_REWARDED_VIDEO_SHOW("action_tj_rewarded_video_content_show"),
    EVENT_ACTION_TJ_REWARDED_VIDEO_DISMISSED("action_tj_rewarded_video_dismissed"),
    EVENT_ACTION_TJ_REWARDED_VIDEO_COMPLETED("action_tj_rewarded_video_completed"),

    EVENT_ACTION_NEXPLAY_LAUNCH_CONFIRM_TAP("action_nexplay_launch_confirm_tap"),
    EVENT_ACTION_NEXPLAY_LAUNCH_CANCEL_TAP("action_nexplay_launch_cancel_tap"),

    EVENT_ACTION_SILVER_CATALOG_DIALOG_LOGIN_TAP("action_silver_catalog_dialog_login_tap"),
    EVENT_ACTION_SILVER_CATALOG_DIALOG_CANCEL_TAP("action_silver_catalog_dialog_cancel_tap"),

    EVENT_ACTION_FIAM_IMPRESSION("action_fiam_impression"),
    EVENT_ACTION_FIAM_DISMISS("action_fiam_dismiss"),
    EVENT_ACTION_FIAM_CLICK("action_fiam_click"),
    EVENT_ACTION_FIAM_ERROR("action_fiam_error"),

    EVENT_ACTION_WATCH_AD_COSMETIC_CLAIM_OK_TAP("action_watch_ad_cosmetic_claim_ok_tap"),
    EVENT_ACTION_WATCH_AD_COSMETIC_CLAIM_NO_TAP("action_watch_ad_cosmetic_claim_no_tap"),

    EVENT_ACTION_DISPLAY_AD_TAP("action_display_ad_tap"),

    EVENT_ACTION_SILVER_TICKER_TAP("action_silver_ticker_tap"),
    EVENT_ACTION_SILVER_TICKER_SWIPE("action_silver_ticker_swipe"),

    EVENT_ACTION_SILVER_LEADERBOARD_DAILY_TAP("action_silver_leaderboard_daily_tap"),
    EVENT_ACTION_SILVER_LEADERBOARD_WEEKLY_TAP("action_silver_leaderboard_weekly_tap"),
    EVENT_ACTION_SILVER_LEADERBOARD_MONTHLY_TAP("action_silver_leaderboard_monthly_tap"),
    EVENT_ACTION_SILVER_LEADERBOARD_ALL_TIME_TAP("action_silver_leaderboard_all_time_tap"),
    EVENT_ACTION_SILVER_LEADERBOARD_EVENT_TAP("action_silver_leaderboard_event_tap"),

    EVENT_ACTION_TUTORIAL_SKIP("action_tutorial_skip"),
    EVENT_ACTION_TUTORIAL_NEXT("action_tutorial_next"),

    EVENT_ACTION_DQC_ENVELOPE_TAP("action_dqc_envelope_tap"),
    EVENT_ACTION_DQC_OPEN_NOW_TAP("action_dqc_open_now_tap"),
    EVENT_ACTION_DQC_OPEN_ALL_TAP("action_dqc_open_all_tap"),
    EVENT_ACTION_DQC_CARD_SWIPE("action_dqc_card_swipe"),
    EVENT_ACTION_DQC_CARD_GO_TAP("action_dqc_card_go_tap"),
    EVENT_ACTION_DQC_CARD_CLOSE("action_dqc_card_close"),

    EVENT_ACTION_CATALOGS_ITEM_TAP("action_catalogs_item_tap"),
    EVENT_ACTION_CATALOGS_SEARCH_TAP("action_catalogs_search_tap"),
    /**
     * Reported as "action_feature_silver_catalog_dismiss", with a singular "catalog" and extra
     * words. A search for "action_catalogs_" finds the item and search taps above but not this
     * dismissal.
     */
    EVENT_ACTION_CATALOGS_DISMISS("action_feature_silver_catalog_dismiss"),


    EVENT_ACTION_TOURNAMENT_ENTERED("action_tournament_entered"),

    EVENT_ACTION_GOLD_ENTRY_TAP("action_gold_entry_tap"),
    EVENT_ACTION_SILVER_ENTRY_TAP("action_silver_entry_tap"),
    EVENT_ACTION_FREE_ENTRY_TAP("action_free_entry_tap"),
    EVENT_ACTION_IAP_GOLD_BUNDLE_TAP("action_iap_gold_bundle_tap"),

    EVENT_ACTION_EARN_MORE_SILVER_P2P_TAP("action_earn_more_silver_p2p_tap"),
    EVENT_ACTION_EARN_MORE_SILVER_DAILYLOOT_TAP("action_earn_more_silver_dailyloot_tap"),
    EVENT_ACTION_EARN_MORE_SILVER_OFFERWALL_TAP("action_earn_more_silver_offerwall_tap"),

    EVENT_ACTION_CREATE_GOLD_WALLET_PROMPT_OK_TAP("action_create_gold_wallet_prompt_ok_tap"),
    EVENT_ACTION_GOAMA_GOLD_CHECKOUT_CONFIRM_TAP("action_goama_gold_checkout_confirm_tap"),
    EVENT_ACTION_GOAMA_GOLD_CHECKOUT_CANCEL_TAP("action_goama_gold_checkout_cancel_tap"),
    EVENT_ACTION_GOAMA_SILVER_REDEEM_CONFIRM_TAP("action_goama_silver_redeem_confirm_tap"),
    EVENT_ACTION_GOAMA_SILVER_REDEEM_CANCEL_TAP("action_goama_silver_redeem_cancel_tap"),
    EVENT_ACTION_INVENTORY_RANK_BADGE_TAP("action_inventory_rank_badge_tap"),

    /**
     * These two strings start with "event_action_" and put "launch" before the partner word, the
     * reverse of the constant names.
     */
    EVENT_ACTION_GOAMA_LAUNCH_SUCCESS("event_action_launch_goama_success"),
    EVENT_ACTION_GOAMA_LAUNCH_ERROR("event_action_launch_goama_error"),

    EVENT_ACTION_FEATURE_TILE_DOWNLOAD_OR_VIEW("action_feature_tile_download_or_view"),


    /**
     * These two strings start with "request_", not "action_".
     */
    EVENT_REQUEST_DISPLAY_AD_SUCCESS("request_display_ad_success"),
    EVENT_REQUEST_DISPLAY_AD_ERROR("request_display_ad_error"),

    /**
     * The claimed, loaded, changed, launched, redeemed and created strings in this group have no
     * "action_" prefix, matching their EVENT_ names without ACTION.
     */
    EVENT_DAILY_LOOT_CLAIMED("daily_loot_claimed"),
    EVENT_MONTHLY_LOOT_CLAIMED("monthly_loot_claimed"),
    EVENT_MONTHLY_LOOT_DATA_LOADED("monthly_loot_data_loaded"),
    EVENT_DAILY_BANNER_CLAIMED("daily_banner_claimed"),
    EVENT_ACHIEVEMENT_CLAIMED("achievement_claimed"),
    EVENT_COSMETIC_CLAIMED("cosmetic_claimed"),
    EVENT_SELECTED_COSMETIC_CHANGED("selected_cosmetic_changed"),
    EVENT_NEXPLAY_LAUNCHED("nexplay_launched"),
    EVENT_SILVER_CATALOG_REDEEMED("silver_catalog_redeemed"),
    EVENT_GOLD_WALLET_CREATED("gold_wallet_created"),

    /**
     * Although none of these constant names contains ACTION, every string from here through the RV
     * watched group starts with "action_". A filter that separates user actions by that prefix
     * will therefore count them as actions.
     */
    EVENT_GOLD_PURCHASE_COMPLETED("action_gold_purchase_flow_completed"),
    EVENT_GOLD_DISBURSE_API_COMPLETED("action_gold_disburse_api_completed"),
    /**
     * The billing strings say "google_billing" and leave out the "play" in their constant names.
     */
    EVENT_GOOGLE_PLAY_BILLING_PURCHASE_UPDATED("action_google_billing_purchase_updated"),
    EVENT_GOOGLE_PLAY_BILLING_PURCHASE_CONSUMED("action_google_billing_purchase_consumed"),

    EVENT_COSMETIC_RV_WATCHED("action_cosmetic_rv_watched"),
    /**
     * This string ("action_bonus_dailyloot_rv_watched") and EVENT_DAILY_BONUS_LOOT_RV_WATCHED
     * ("action_daily_bonus_rv_watched") are two distinct reported names. The "ach" strings below
     * abbreviate ACHIEVE.
     */
    EVENT_BONUS_DAILYLOOT_RV_WATCHED("action_bonus_dailyloot_rv_watched"),
    EVENT_MONTHLYLOOT_SAVESTREAK_RV_WATCHED("action_monthlyloot_savestreak_rv_watched"),

    EVENT_DAILY_BONUS_LOOT_RV_WATCHED("action_daily_bonus_rv_watched"),
    EVENT_ACHIEVE_BONUS_XP_RV_WATCHED("action_ach_bonus_xp_rv_watched"),
    EVENT_REWARDED_PLAY_BONUS_XP_RV_WATCHED("action_rplay_bonus_xp_rv_watched"),
    EVENT_ACHIEVE_BONUS_SILVER_RV_WATCHED("action_ach_bonus_silver_rv_watched"),

    EVENT_ACTION_P2P_PERMISSION_DIALOG_ALLOW_TAP("action_p2p_permission_dialog_allow_tap"),
    EVENT_ACTION_P2P_PERMISSION_DIALOG_DENY_TAP("action_p2p_permission_dialog_deny_tap"),
    /**
     * Reported in the singular as "action_p2p_permission_granted", without the "all" in the
     * constant name. The dismiss constant below adds a "dialog" that its name lacks.
     */
    EVENT_ACTION_ALL_P2P_PERMISSIONS_GRANTED("action_p2p_permission_granted"),
    EVENT_ACTION_P2P_PERMISSIONS_DISMISS("action_p2p_permission_dialog_dismiss"),
    /**
     * The last attribution constant. It is reported as "action_p2p_log" and shares its
     * "action_p2p_" prefix with the permission strings above, which are not attribution events.
     */
    EVENT_P2P_LOG("action_p2p_log", true),

    EVENT_ACTION_VIEW_INDICATOR_CLICKED("action_view_indicator_clicked"),

    EVENT_BANNED_INSTALL_SOURCE("action_banned_install_source"),
    EVENT_UNKNOWN_INSTALL_SOURCE("action_unknown_install_source"),

    EVENT_ONCLICK("action_on_click"),
    /**
     * SCREEN_DISMISS and FIAM_ERROR lack the EVENT_ prefix and report strings without "action_".
     */
    SCREEN_DISMISS("screen_dismiss"),

    /**
     * "fiam_error" and EVENT_ACTION_FIAM_ERROR's "action_fiam_error" are different reported names,
     * so the two constants are not interchangeable.
     */
    FIAM_ERROR("fiam_error"),

    /**
     * Every string from here to the end ends in "_permissions" and has no "action_" prefix.
     */
    EVENT_USAGE_STATS_PERMISSIONS("usage_stats_permissions"),
    EVENT_BRIGHTNESS_PERMISSIONS("brightness_permissions"),
    EVENT_VIBRATE_ON_TOUCH_PERMISSIONS("vibrate_on_touch_permissions"),
    EVENT_MODIFY_SETTINGS_PERMISSIONS("modify_settings_permissions"),
    EVENT_FPS_PERMISSIONS("fps_permissions"),
    /**
     * This last constant has no trailing comma or semicolon. A constant added after it needs a
     * comma on this line, and any member added to the enum body needs a semicolon after the final
     * constant. Ordinals follow declaration order, so inserting a constant above shifts the
     * ordinal of each later constant, while appending at the end leaves the existing ordinals
     * unchanged.
     */
    EVENT_DND_PERMISSIONS("dnd_permissions")
}
