package app.analytics

import com.daltanor.cortex.models.DisplayAdPlacementType
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.graphql.type.P2PLogType
import com.daltanor.cortex.models.ui.DtStep as P2PStep
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.managers.LoginState
import app.util.normalizeWhitespace
import app.util.toBundle
import java.util.Locale
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as EventCategory
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsProperty

/** App event: log gold entry */
fun AnalyticsManager.logGoldEntryTap() {
    // Every Goama tournament action in this group is logged under CATEGORY_GOAMA_TOURNAMENT.
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_GOLD_ENTRY_TAP,
    )
}

/** App event: log free entry */
fun AnalyticsManager.logFreeEntryTap() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_FREE_ENTRY_TAP,
    )
}

/** App event: log silver entry */
fun AnalyticsManager.logSilverEntryTap() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_SILVER_ENTRY_TAP,
    )
}

/** App event: confirm Goama gold checkout */
fun AnalyticsManager.logGoamaGoldCheckoutConfirmTap() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_GOAMA_GOLD_CHECKOUT_CONFIRM_TAP,
    )
}

/** App event: cancel Goama gold checkout */
fun AnalyticsManager.logGoamaGoldCheckoutCancelTap() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_GOAMA_GOLD_CHECKOUT_CANCEL_TAP,
    )
}

/** App event: confirm Goama silver redemption */
fun AnalyticsManager.logGoamaSilverRedeemConfirmTap() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_GOAMA_SILVER_REDEEM_CONFIRM_TAP,
    )
}

/** App event: cancel Goama silver redemption */
fun AnalyticsManager.logGoamaSilverRedeemCancelTap() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_GOAMA_SILVER_REDEEM_CANCEL_TAP,
    )
}

/** App event: create gold wallet prompt ok */
fun AnalyticsManager.logCreateGoldWalletPromptOkTap() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_CREATE_GOLD_WALLET_PROMPT_OK_TAP,
    )
}

/** App event: IAP goldbundle item tapped */
fun AnalyticsManager.logIapGoldBundleTap(sku: String) {
    // The SKU of the tapped bundle is the only parameter.
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_IAP_GOLD_BUNDLE_TAP,
        AnalyticsProperty.PROP_SKU to sku,
    )
}

/** App event: Goama launch success */
fun AnalyticsManager.logGoamaLaunchSuccess(
    launchDurationMs: Long,
    loginState: LoginState
) {
    // Milliseconds become whole seconds by integer division, which truncates. For example, 1999 ms
    // is logged as 1 and 999 ms as 0, so launches under a second all report 0.
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_GOAMA_LAUNCH_SUCCESS,
        AnalyticsProperty.PROP_DURATION_S to launchDurationMs / 1000,
        AnalyticsProperty.PROP_LOGIN_STATE to loginState.name,
    )
}

/** App event: Goama launch error */
fun AnalyticsManager.logGoamaLaunchError(
    launchDurationMs: Long,
    loginState: LoginState,
    error: Throwable,
) {
    // Duration is truncated to whole seconds as in the success event. error.message can be null
    // and is passed through as is.
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_GOAMA_LAUNCH_ERROR,
        AnalyticsProperty.PROP_DURATION_S to launchDurationMs / 1000,
        AnalyticsProperty.PROP_LOGIN_STATE to loginState.name,
        AnalyticsProperty.PROP_ERROR_MSG to error.message,
    )
}

/** App event: log earn more silver from daily loot */
fun AnalyticsManager.logEarnMoreSilverDailyLootTap() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_EARN_MORE_SILVER_DAILYLOOT_TAP,
    )
}

/** App event: log earn more silver P2P */
fun AnalyticsManager.logEarnMoreSilverP2pTap() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_EARN_MORE_SILVER_P2P_TAP,
    )
}

/** App event: log earn more silver click offerwall */
fun AnalyticsManager.logEarnMoreSilverOfferwallTap() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_EARN_MORE_SILVER_OFFERWALL_TAP,
    )
}

/** App event: log tournament entered */
fun AnalyticsManager.logTournamentEntered() {
    logEventWithParams(
        EventCategory.CATEGORY_GOAMA_TOURNAMENT,
        AnalyticsEventName.EVENT_ACTION_TOURNAMENT_ENTERED,
    )
}

/** App event: watch ad cosmetic claim ok */
fun AnalyticsManager.logWatchAdCosmeticClaimOkTap() {
    // Watch ad cosmetic claim answers are logged under the fullscreen dialog category, not the
    // cosmetic one.
    logEventWithParams(
        EventCategory.CATEGORY_FULLSCREEN_DIALOG,
        AnalyticsEventName.EVENT_ACTION_WATCH_AD_COSMETIC_CLAIM_OK_TAP,
    )
}

/** App event: watch ad cosmetic claim no */
fun AnalyticsManager.logWatchAdCosmeticClaimNoTap() {
    logEventWithParams(
        EventCategory.CATEGORY_FULLSCREEN_DIALOG,
        AnalyticsEventName.EVENT_ACTION_WATCH_AD_COSMETIC_CLAIM_NO_TAP,
    )
}

/** App event: silver catalogs dismissed */
fun AnalyticsManager.logCatalogsDismiss() {
    logEventWithParams(
        EventCategory.CATEGORY_SILVER_CATALOG,
        AnalyticsEventName.EVENT_ACTION_CATALOGS_DISMISS,
    )
}

/** App event: silver catalogs item tapped */
fun AnalyticsManager.logCatalogsItemTap() {
    logEventWithParams(
        EventCategory.CATEGORY_SILVER_CATALOG,
        AnalyticsEventName.EVENT_ACTION_CATALOGS_ITEM_TAP,
    )
}

/** App event: silver catalogs search tapped */
fun AnalyticsManager.logCatalogsSearchTap() {
    logEventWithParams(
        EventCategory.CATEGORY_SILVER_CATALOG,
        AnalyticsEventName.EVENT_ACTION_CATALOGS_SEARCH_TAP,
    )
}

/** App event: rank badge tapped in inventory */
fun AnalyticsManager.logInventoryRankBadgeTap() {
    // Filed under the elite rank category even though the tap happens in the inventory.
    logEventWithParams(
        EventCategory.CATEGORY_ELITE_RANK,
        AnalyticsEventName.EVENT_ACTION_INVENTORY_RANK_BADGE_TAP,
    )
}

/** App event: silver leaderboard bracket tapped */
fun AnalyticsManager.logSilverLeaderboardTap(type: BracketType) {
    // This when has no else branch, so it must cover every BracketType. A new bracket type needs
    // its own event here before this compiles.
    val event = when (type) {
        BracketType.DAILY -> AnalyticsEventName.EVENT_ACTION_SILVER_LEADERBOARD_DAILY_TAP
        BracketType.WEEKLY -> AnalyticsEventName.EVENT_ACTION_SILVER_LEADERBOARD_WEEKLY_TAP
        BracketType.MONTHLY -> AnalyticsEventName.EVENT_ACTION_SILVER_LEADERBOARD_MONTHLY_TAP
        BracketType.ALLTIME -> AnalyticsEventName.EVENT_ACTION_SILVER_LEADERBOARD_ALL_TIME_TAP
        BracketType.EVENT -> AnalyticsEventName.EVENT_ACTION_SILVER_LEADERBOARD_EVENT_TAP
    }
    logEventWithParams(
        EventCategory.CATEGORY_SILVER_LEADERBOARD,
        event,
    )
}

/**
 * Log guest conversion wallet empty
 */
fun AnalyticsManager.logGuestConversionEmptyBalance() {
    // Logged when a guest's wallet is empty during conversion.
    sendGuestConversionEvent(AnalyticsEventName.EVENT_ACTION_GUEST_CONVERSION_EMPTY_BALANCE)
}

/**
 * Log in app guest conversion confirm tap
 */
fun AnalyticsManager.logGuestConversionConfirmTap() {
    sendGuestConversionEvent(AnalyticsEventName.EVENT_ACTION_GUEST_CONVERSION_CONFIRM_TAP)
}

/**
 * Log in app guest conversion success
 */
fun AnalyticsManager.logGuestConversionSuccess() {
    sendGuestConversionEvent(AnalyticsEventName.EVENT_ACTION_GUEST_CONVERSION_SUCCESS)
}

/**
 * Log in app guest conversion fail
 */
fun AnalyticsManager.logGuestConversionFailed() {
    sendGuestConversionEvent(AnalyticsEventName.EVENT_ACTION_GUEST_CONVERSION_FAILED)
}

/**
 * Log a guest conversion event
 */
private fun AnalyticsManager.sendGuestConversionEvent(event: AnalyticsEventName) {
    // Every guest conversion outcome is logged under one category, with no parameters.
    logEventWithParams(EventCategory.CATEGORY_GUEST_CONVERSION, event)
}

/**
 * Log view indicator clicked
 */
fun AnalyticsManager.logViewIndicatorClicked(name: String?) {
    // The name may be null and is passed through as is.
    logEventWithParams(
        category = EventCategory.CATEGORY_CORTEX_MAIN,
        event = AnalyticsEventName.EVENT_ACTION_VIEW_INDICATOR_CLICKED,
        AnalyticsProperty.PROP_NAME to name,
    )
}

/**
 * Daily loot rewarded video positive tap
 */
fun AnalyticsManager.logDailyLootRewardedVideoPos() {
    logEventWithParams(
        category = EventCategory.CATEGORY_DAILY_LOOT,
        event = AnalyticsEventName.EVENT_ACTION_DAILYLOOT_REWARDED_VIDEO_POS
    )
}

/**
 * Daily loot rewarded video negative tap
 */
fun AnalyticsManager.logDailyLootRewardedVideoNeg() {
    logEventWithParams(
        category = EventCategory.CATEGORY_DAILY_LOOT,
        event = AnalyticsEventName.EVENT_ACTION_DAILYLOOT_REWARDED_VIDEO_NEG
    )
}

/**
 * Claim button click from banner
 */
fun AnalyticsManager.logBannerClaimTap() {
    sendBannerEvent(AnalyticsEventName.EVENT_ACTION_BANNER_CLAIM_TAP)
}

/**
 * Dismiss button click from banner
 */
fun AnalyticsManager.logBannerDismissTap() {
    sendBannerEvent(AnalyticsEventName.EVENT_ACTION_BANNER_DISMISS_TAP)
}

/**
 * Log in button click from banner
 */
fun AnalyticsManager.logBannerLoginTap() {
    sendBannerEvent(AnalyticsEventName.EVENT_ACTION_BANNER_LOGIN_TAP)
}

/**
 * Sign up button click from banner
 */
fun AnalyticsManager.logBannerSignupTap() {
    sendBannerEvent(AnalyticsEventName.EVENT_ACTION_BANNER_SIGNUP_TAP)
}

/**
 * Tapjoy button click from banner
 */
fun AnalyticsManager.logBannerTapjoyTap() {
    // Logged under the Tapjoy category through sendTapjoyEvent, not under the persistent banner
    // category used by the other banner taps.
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_BANNER_TAPJOY_TAP)
}

/**
 * Log a persistent banner event
 */
fun AnalyticsManager.sendBannerEvent(event: AnalyticsEventName) {
    // All persistent banner taps except the Tapjoy one use this category. Unlike the other send
    // helpers in this file, this one is public.
    logEventWithParams(EventCategory.CATEGORY_PERSIST_BANNER, event)
}

/**
 * Tapjoy button click from timed banner
 */
fun AnalyticsManager.logTimedBannerTapjoyTap() {
    // Also filed under the Tapjoy category.
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_TIMED_BANNER_TAPJOY_TAP)
}

/**
 * Tapjoy button click from personalized banner
 */
fun AnalyticsManager.logPersonalizedBannerTapjoyTap() {
    // Also filed under the Tapjoy category.
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_PERSONALIZED_BANNER_TAPJOY_TAP)
}

/**
 * Log guest reminder event approaching limit confirm
 */
fun AnalyticsManager.logGuestApproachingConfirmTap(approachingLimit: Int) {
    // The approaching limit is sent so that taps can be grouped by how close the guest was to the
    // limit.
    logEventWithParams(
        category = EventCategory.CATEGORY_GUEST,
        event = AnalyticsEventName.EVENT_ACTION_GUEST_APPROACHING_CONFIRM_TAP,
        AnalyticsProperty.PROP_APPROACHING_LIMIT to approachingLimit,
    )
}

/**
 * Log guest reminder event approaching limit decline
 */
fun AnalyticsManager.logGuestApproachingDeclineTap(approachingLimit: Int) {
    // Carries the same approaching limit value as the confirm tap.
    logEventWithParams(
        category = EventCategory.CATEGORY_GUEST,
        event = AnalyticsEventName.EVENT_ACTION_GUEST_APPROACHING_DECLINE_TAP,
        AnalyticsProperty.PROP_APPROACHING_LIMIT to approachingLimit,
    )
}

/**
 * Log guest reminder event approaching limit dismiss button tap
 */
fun AnalyticsManager.logGuestApproachingDismissTap(approachingLimit: Int) {
    // Carries the same approaching limit value as the confirm tap.
    logEventWithParams(
        category = EventCategory.CATEGORY_GUEST,
        event = AnalyticsEventName.EVENT_ACTION_GUEST_APPROACHING_DISMISS_TAP,
        AnalyticsProperty.PROP_APPROACHING_LIMIT to approachingLimit,
    )
}

/**
 * Log guest reminder event limit reached confirm
 */
fun AnalyticsManager.logGuestLimitReachedConfirmTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_LIMIT_REACHED_CONFIRM_TAP)
}

/**
 * Log guest reminder event limit reached decline
 */
fun AnalyticsManager.logGuestLimitReachedDeclineTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_LIMIT_REACHED_DECLINE_TAP)
}

/**
 * Log guest reminder event limit reached dismiss button tap
 */
fun AnalyticsManager.logGuestLimitReachedDismissTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_LIMIT_REACHED_DISMISS_TAP)
}

/**
 * Log guest reminder event claim reminder confirm
 */
fun AnalyticsManager.logGuestClaimReminderConfirmTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_CLAIM_REMINDER_CONFIRM_TAP)
}

/**
 * Log guest reminder event claim reminder decline
 */
fun AnalyticsManager.logGuestClaimReminderDeclineTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_CLAIM_REMINDER_DECLINE_TAP)
}

/**
 * Log guest reminder event claim reminder dismiss button tap
 */
fun AnalyticsManager.logGuestClaimReminderDismissTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_CLAIM_REMINDER_DISMISS_TAP)
}

/**
 * Log guest reminder event earned confirm
 */
fun AnalyticsManager.logGuestEarnedConfirmTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_EARNED_CONFIRM_TAP)
}

/**
 * Log guest reminder event earned dismiss
 */
fun AnalyticsManager.logGuestEarnedDismissTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_EARNED_DISMISS_TAP)
}

/**
 * Log guest reminder event achieve login confirm
 */
fun AnalyticsManager.logGuestAchieveConfirmTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_ACHIEVE_CONFIRM_TAP)
}

private fun AnalyticsManager.sendGuestEvent(event: AnalyticsEventName) {
    // Used for guest reminder events that carry no approaching limit value. The approaching limit
    // events call logEventWithParams directly to attach that value.
    logEventWithParams(EventCategory.CATEGORY_GUEST, event)
}

/**
 * Log guest login reminder confirm
 */
fun AnalyticsManager.logGuestLoginReminderConfirmTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_LOGIN_REMINDER_CONFIRM_TAP)
}

/**
 * Log guest login reminder decline
 */
fun AnalyticsManager.logGuestLoginReminderDeclineTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_LOGIN_REMINDER_DECLINE_TAP)
}

/**
 * Log guest login reminder dismiss btn tap
 */
fun AnalyticsManager.logGuestLoginReminderDismissTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_LOGIN_REMINDER_DISMISS_TAP)
}

/**
 * Log guest signup reminder confirm
 */
fun AnalyticsManager.logGuestSignupReminderConfirmTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_SIGNUP_REMINDER_CONFIRM_TAP)
}

/**
 * Log guest signup reminder decline
 */
fun AnalyticsManager.logGuestSignupReminderDeclineTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_SIGNUP_REMINDER_DECLINE_TAP)
}

/**
 * Log guest signup reminder dismiss btn tap
 */
fun AnalyticsManager.logGuestSignupReminderDismissTap() {
    sendGuestEvent(AnalyticsEventName.EVENT_ACTION_GUEST_SIGNUP_REMINDER_DISMISS_TAP)
}

/**
 * Log logged in earned dialog confirm
 */
fun AnalyticsManager.logLoggedInEarnedConfirmTap() {
    // Filed under the fullscreen dialog category, not the guest category.
    logEventWithParams(
        category = EventCategory.CATEGORY_FULLSCREEN_DIALOG,
        event =  AnalyticsEventName.EVENT_ACTION_LOGGED_IN_EARNED_CONFIRM_TAP
    )
}

/**
 * Log logged in earned dialog dismiss btn tap
 */
fun AnalyticsManager.logLoggedInEarnedDismissTap() {
    logEventWithParams(
        category = EventCategory.CATEGORY_FULLSCREEN_DIALOG,
        event =  AnalyticsEventName.EVENT_ACTION_LOGGED_IN_EARNED_DISMISS_TAP
    )
}

/**
 * User selected a VFX
 */
fun AnalyticsManager.logVfxSelected(vfx: VFX) {
    // This goes through sendViewEvent, so it is logged as EVENT_ONCLICK with VIEW_VFX_SELECTED as
    // the view location and the VFX id as a parameter.
    sendViewEvent(
        category = EventCategory.CATEGORY_GAMING_MODE,
        viewName = ViewName.VIEW_VFX_SELECTED,
        AnalyticsProperty.PROP_VFX_ID to vfx.id
    )
}

/**
 * User taps to expand VFX list
 */
fun AnalyticsManager.logSeldaRelVfxExpand() {
    logEventWithParams(
        category = EventCategory.CATEGORY_GAMING_MODE,
        event = AnalyticsEventName.EVENT_ACTION_LIBRARY_GAMING_MODE_VFX_EXPAND
    )
}

/**
 * Log gaming mode primary toggle
 */
fun AnalyticsManager.logSeldaRelToggleTap(toggle: Boolean) {
    sendSeldaRelEvent(AnalyticsEventName.EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_TAP, toggle)
}

/**
 * Log gaming mode dnd
 */
fun AnalyticsManager.logSeldaRelDndToggle(toggle: Boolean) {
    sendSeldaRelEvent(AnalyticsEventName.EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_DND, toggle)
}

/**
 * Log gaming mode set to brightness
 */
fun AnalyticsManager.logSeldaRelBrightnessToggle(toggle: Boolean) {
    sendSeldaRelEvent(AnalyticsEventName.EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_BRIGHTNESS, toggle)
}

/**
 * Log gaming mode set to bluetooth
 */
fun AnalyticsManager.logSeldaRelBtToggle(toggle: Boolean) {
    sendSeldaRelEvent(AnalyticsEventName.EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_BT, toggle)
}

/**
 * Log gaming mode set to vibrate
 */
fun AnalyticsManager.logSeldaRelVibrateToggle(toggle: Boolean) {
    sendSeldaRelEvent(AnalyticsEventName.EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_VIBRATE_ON_TAP, toggle)
}

/**
 * Log gaming mode set to vfx
 */
fun AnalyticsManager.logSeldaRelVfxToggle(toggle: Boolean) {
    sendSeldaRelEvent(AnalyticsEventName.EVENT_ACTION_LIBRARY_GAMING_MODE_VFX, toggle)
}

/**
 * Log gaming mode haptic vfx toggle
 */
fun AnalyticsManager.logSeldaRelHapticVfxToggle(toggle: Boolean) {
    sendSeldaRelEvent(AnalyticsEventName.EVENT_ACTION_LIBRARY_GAMING_MODE_HAPTIC_VFX, toggle)
}

/**
 * Log gaming mode analyzer color toggle
 */
fun AnalyticsManager.logSeldaRelAnalyzerColorToggle(toggle: Boolean) {
    sendSeldaRelEvent(AnalyticsEventName.EVENT_ACTION_LIBRARY_GAMING_MODE_TOGGLE_ANALYZER_COLOR, toggle)
}

/**
 * Log FPS counter toggle
 */
fun AnalyticsManager.logLibraryToggleFpsCounter(toggle: Boolean) {
    sendSeldaRelEvent(AnalyticsEventName.EVENT_ACTION_LIBRARY_TOGGLE_FPS_COUNTER, toggle)
}

private fun AnalyticsManager.sendSeldaRelEvent(
    event: AnalyticsEventName,
    toggle: Boolean
) {
    // The toggle value is recorded exactly as the caller passes it. Every gaming mode switch,
    // including the FPS counter, shares this category and parameter.
    logEventWithParams(
        category = EventCategory.CATEGORY_GAMING_MODE,
        event = event,
        AnalyticsProperty.PROP_TOGGLE to toggle
    )
}

/**
 * Log display ad tap
 */
fun AnalyticsManager.logDisplayAdTap(placementId: String, type: DisplayAdPlacementType) {
    // The placement type is logged by its enum name. Renaming a DisplayAdPlacementType constant
    // changes the logged value.
    logEventWithParams(
        category = EventCategory.CATEGORY_DISPLAY_AD,
        event = AnalyticsEventName.EVENT_ACTION_DISPLAY_AD_TAP,
        AnalyticsProperty.PROP_AD_PLACEMENT_ID to placementId,
        AnalyticsProperty.PROP_AD_PLACEMENT_TYPE to type.name
    )
}

/**
 * All rating popup outcomes share the in app rating category and carry no parameters.
 */
private fun AnalyticsManager.sendValmeVoEvent(event: AnalyticsEventName) {
    logEventWithParams(
        category = EventCategory.CATEGORY_IN_APP_RATING,
        event = event
    )
}

/**
 * Rating popup negative tap
 */
fun AnalyticsManager.logRatingNegativeTap() {
    sendValmeVoEvent(
        AnalyticsEventName.EVENT_ACTION_POPUP_RATING_NEGATIVE_TAP
    )
}

/**
 * Rating popup don't show again tap
 */
fun AnalyticsManager.logRatingDontShowTap() {
    sendValmeVoEvent(
        AnalyticsEventName.EVENT_ACTION_POPUP_RATING_DONTSHOW_TAP
    )
}

/**
 * Rating popup positive tap
 */
fun AnalyticsManager.logRatingPositiveTap() {
    sendValmeVoEvent(
        AnalyticsEventName.EVENT_ACTION_POPUP_RATING_POSITIVE_TAP
    )
}

/**
 * Rating popup shows in app review
 */
fun AnalyticsManager.logRatingShowInAppReview() {
    sendValmeVoEvent(
        AnalyticsEventName.EVENT_ACTION_POPUP_RATING_SHOW_IN_APP_REVIEW
    )
}

/**
 * Rating popup shows play store
 */
fun AnalyticsManager.logRatingShowPlayStore() {
    sendValmeVoEvent(
        AnalyticsEventName.EVENT_ACTION_POPUP_RATING_SHOW_PLAY_STORE
    )
}

/**
 * Logs tutorial next
 */
fun AnalyticsManager.logTutorialNext(label: String) {
    logEventWithParams(
        category = EventCategory.CATEGORY_TUTORIAL,
        event = AnalyticsEventName.EVENT_ACTION_TUTORIAL_NEXT,
        AnalyticsProperty.PROP_LABEL to label,
    )
}

/**
 * Logs tutorial skip
 */
fun AnalyticsManager.logTutorialSkip(label: String) {
    logEventWithParams(
        category = EventCategory.CATEGORY_TUTORIAL,
        event = AnalyticsEventName.EVENT_ACTION_TUTORIAL_SKIP,
        AnalyticsProperty.PROP_LABEL to label,
    )
}

/**
 * Logs tutorial completed, as a tutorial next event with a "_completed" label
 */
fun AnalyticsManager.logTutorialLabelCompleted(label: String) {
    // The completion reaches analytics as a tutorial next event whose label has "_completed"
    // appended. For example, the label "intro" is logged as "intro_completed".
    logTutorialNext("${label}_completed")
}

/**
 * Logs bonus loot video disabled tap
 */
fun AnalyticsManager.logBonusLootVideoDisabledTap() {
    logEventWithParams(
        category = EventCategory.CATEGORY_BONUS_LOOT,
        event = AnalyticsEventName.EVENT_ACTION_BONUS_LOOT_VIDEO_DISABLED_TAP,
    )
}

/**
 * Logs bonus loot video watch tap
 */
fun AnalyticsManager.logBonusLootVideoWatchTap() {
    logEventWithParams(
        category = EventCategory.CATEGORY_BONUS_LOOT,
        event = AnalyticsEventName.EVENT_ACTION_BONUS_LOOT_VIDEO_WATCH_TAP,
    )
}

/**
 * Logs bonus xp video negative tap
 */
fun AnalyticsManager.logBonusXpVideoNegTap() {
    logEventWithParams(
        category = EventCategory.CATEGORY_BONUS_XP,
        event = AnalyticsEventName.EVENT_ACTION_BONUS_XP_VIDEO_NEG_TAP,
    )
}

/**
 * Logs bonus xp video positive tap
 */
fun AnalyticsManager.logBonusXpVideoPosTap() {
    logEventWithParams(
        category = EventCategory.CATEGORY_BONUS_XP,
        event = AnalyticsEventName.EVENT_ACTION_BONUS_XP_VIDEO_POS_TAP,
    )
}

/**
 * Logs a badge tap
 */
fun AnalyticsManager.logBadgeTap(badgeLocation: EntryPoint) {
    // Only badges outside the three tab bars mark the user as having tapped badges. Tab bar taps
    // still fall through to the badge tap event below.
    when (badgeLocation) {
        // tab bar badges are not recorded as tapped badges
        EntryPoint.DiscoverTabBar, EntryPoint.PlayTabBar, EntryPoint.AchieveTabBar -> {}
        else -> {
            // The preference and the user property are both set on every qualifying tap, not only
            // the first one. They are set before the badge event is logged.
            cortexPref.setHasTappedBadges(true)
            delayUserProperties(
                UserProperty.USER_PROPERTY_TAPPED_BADGES to true,
            )
        }
    }
    // Logged for every badge location, tab bars included, with the EntryPoint name as the
    // location.
    logEventWithParams(
        category = EventCategory.CATEGORY_BADGE,
        event = AnalyticsEventName.EVENT_ACTION_BADGE_TAP,
        AnalyticsProperty.PROP_BADGE_LOCATION to badgeLocation.name,
    )
}

/**
 * Logs tap on silver ticker
 */
fun AnalyticsManager.logSilverTickerTap() {
    logEventWithParams(
        category = EventCategory.CATEGORY_TICKER,
        event = AnalyticsEventName.EVENT_ACTION_SILVER_TICKER_TAP,
    )
}

/**
 * Logs when user swiped on silver ticker
 */
fun AnalyticsManager.logSilverTickerSwipe() {
    logEventWithParams(
        category = EventCategory.CATEGORY_TICKER,
        event = AnalyticsEventName.EVENT_ACTION_SILVER_TICKER_SWIPE
    )
}

/**
 * Logs banned install source
 */
fun AnalyticsManager.logBannedInstallSource(
    originating: String?,
    initiating: String?,
    installing: String?
) {
    // Any of the three install source values may be null and is passed through unchanged.
    logEventWithParams(
        category = EventCategory.CATEGORY_NONE,
        event = AnalyticsEventName.EVENT_BANNED_INSTALL_SOURCE,
        AnalyticsProperty.PROP_ORIGINATING to originating,
        AnalyticsProperty.PROP_INITIATING to initiating,
        AnalyticsProperty.PROP_INSTALLING to installing,
    )
}

/**
 * Logs unknown install source
 */
fun AnalyticsManager.logUnknownInstallSource(
    originating: String?,
    initiating: String?,
    installing: String?
) {
    // Same parameters as the banned install source event; only the event differs.
    logEventWithParams(
        category = EventCategory.CATEGORY_NONE,
        event = AnalyticsEventName.EVENT_UNKNOWN_INSTALL_SOURCE,
        AnalyticsProperty.PROP_ORIGINATING to originating,
        AnalyticsProperty.PROP_INITIATING to initiating,
        AnalyticsProperty.PROP_INSTALLING to installing,
    )
}

/**
 * Cosmetic claim confirm
 */
fun AnalyticsManager.logCosmeticClaimConfirmTap(cosmeticSlugId: String) {
    sendCosmeticEvent(AnalyticsEventName.EVENT_ACTION_CLAIM_COSMETIC_CONFIRM_TAP, cosmeticSlugId)
}

/**
 * Cosmetic claim cancel
 */
fun AnalyticsManager.logCosmeticClaimCancelTap(cosmeticSlugId: String) {
    sendCosmeticEvent(AnalyticsEventName.EVENT_ACTION_CLAIM_COSMETIC_CANCEL_TAP, cosmeticSlugId)
}

/**
 * Cosmetic dismiss cosmetic dialog
 */
fun AnalyticsManager.logCosmeticClaimDismissTap(cosmeticSlugId: String) {
    sendCosmeticEvent(AnalyticsEventName.EVENT_ACTION_CLAIM_COSMETIC_DISMISS_TAP, cosmeticSlugId)
}

/**
 * User tapped free cosmetic
 */
fun AnalyticsManager.logCosmeticFreeTap(cosmeticSlugId: String) {
    sendCosmeticEvent(AnalyticsEventName.EVENT_ACTION_COSMETIC_FREE_TAP, cosmeticSlugId)
}

/**
 * User tapped owned cosmetic
 */
fun AnalyticsManager.logCosmeticOwnedTap(cosmeticSlugId: String) {
    sendCosmeticEvent(AnalyticsEventName.EVENT_ACTION_COSMETIC_OWNED_TAP, cosmeticSlugId)
}

/**
 * User tapped purchasable cosmetic
 */
fun AnalyticsManager.logCosmeticPurchasableTap(cosmeticSlugId: String) {
    sendCosmeticEvent(AnalyticsEventName.EVENT_ACTION_COSMETIC_PURCHASABLE_TAP, cosmeticSlugId)
}

/**
 * User tapped redeemable cosmetic
 */
fun AnalyticsManager.logCosmeticRedeemableTap(cosmeticSlugId: String) {
    sendCosmeticEvent(AnalyticsEventName.EVENT_ACTION_COSMETIC_REDEEMABLE_TAP, cosmeticSlugId)
}

/**
 * User tapped rewarded video cosmetic
 */
fun AnalyticsManager.logCosmeticRewardedVideoTap(cosmeticSlugId: String) {
    sendCosmeticEvent(AnalyticsEventName.EVENT_ACTION_COSMETIC_REWARDED_VIDEO_TAP, cosmeticSlugId)
}

/**
 * Shared by all cosmetic claim and tap events, so they all land in CATEGORY_COSMETIC.
 */
private fun AnalyticsManager.sendCosmeticEvent(
    event: AnalyticsEventName,
    cosmetic: String
) {
    // The cosmetic slug is the only parameter on every cosmetic event.
    logEventWithParams(
        category = EventCategory.CATEGORY_COSMETIC,
        event = event,
        AnalyticsProperty.PROP_COSMETIC to cosmetic
    )
}

/**
 * Logs Tapjoy push offerwall deeplink tap
 */
fun AnalyticsManager.logTapjoyOfferwallDeeplinkTap() {
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_TAPJOY_PUSH_OFFERWALL_DEEPLINK_TAP)
}

/**
 * Logs generic offerwall deeplink pressed
 */
fun AnalyticsManager.logGenericOfferwallDeeplinkPressed() {
    // The generic offerwall deeplink is filed under the Tapjoy category too.
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_GENERIC_OFFERWALL_DEEPLINK_PRESSED)
}

/**
 * Logs Tapjoy offerwall show content attempted
 */
fun AnalyticsManager.logTapjoyOfferwallContentAttempted() {
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_ATTEMPTED)
}

/**
 * Logs Tapjoy offerwall show content success
 */
fun AnalyticsManager.logTapjoyOfferwallContentSuccess() {
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_SUCCESS)
}

/**
 * Logs Tapjoy offerwall content not available
 */
fun AnalyticsManager.logTapjoyOfferwallContentNotAvailable() {
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_CONTENT_NOT_AVAIL)
}

/**
 * Logs Tapjoy offerwall show content failed
 */
fun AnalyticsManager.logTapjoyOfferwallContentFailed(hasNetwork: Boolean, errorMsg: String) {
    // Only this error message goes through normalizeWhitespace. The message in logGoamaLaunchError
    // and the one in logAnalyzerSocialSharingError are logged as given.
    logEventWithParams(
        category = EventCategory.CATEGORY_TAPJOY,
        event = AnalyticsEventName.EVENT_ACTION_TAPJOY_OFFERWALL_SHOW_CONTENT_FAILED,
        AnalyticsProperty.PROP_ERROR_MSG to errorMsg.normalizeWhitespace(),
        AnalyticsProperty.PROP_HAS_NETWORK to hasNetwork,
    )
}

/**
 * Logs Tapjoy offerwall dismiss
 */
fun AnalyticsManager.logTapjoyOfferwallDismiss() {
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_TAPJOY_OFFERWALL_DISMISS)
}

/**
 * Logs Tapjoy PP applied
 */
fun AnalyticsManager.logTapjoyPpApplied() {
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_TAPJOY_PP_APPLIED)
}

/**
 * Shared by every Tapjoy action that carries no parameters. This includes the banner, timed
 * banner, personalized banner and currency sale taps.
 */
private fun AnalyticsManager.sendTapjoyEvent(event: AnalyticsEventName) {
    logEventWithParams(
        category = EventCategory.CATEGORY_TAPJOY,
        event = event
    )
}

/**
 * Logs Tapjoy rewarded video completed
 */
fun AnalyticsManager.logTapjoyRewardedVideoCompleted(placementName: String?, durationMs: Long) {
    // Truncated to whole seconds, for example 30500 ms becomes 30. placementName may be null.
    logEventWithParams(
        category = EventCategory.CATEGORY_TAPJOY,
        event = AnalyticsEventName.EVENT_ACTION_TJ_REWARDED_VIDEO_COMPLETED,
        AnalyticsProperty.PROP_PLACEMENT_NAME to placementName,
        AnalyticsProperty.PROP_DURATION_S to durationMs / 1000,
    )
}

/**
 * Logs Tapjoy rewarded video dismissed
 */
fun AnalyticsManager.logTapjoyRewardedVideoDismissed(placementName: String?, durationMs: Long) {
    // Same truncation as the completed event: 59999 ms is logged as 59.
    logEventWithParams(
        category = EventCategory.CATEGORY_TAPJOY,
        event = AnalyticsEventName.EVENT_ACTION_TJ_REWARDED_VIDEO_DISMISSED,
        AnalyticsProperty.PROP_PLACEMENT_NAME to placementName,
        AnalyticsProperty.PROP_DURATION_S to durationMs / 1000,
    )
}

/**
 * Logs currency sale dismiss
 */
fun AnalyticsManager.logCurrencySaleDismissTap() {
    // Currency sale taps are sent under the Tapjoy category.
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_CURRENCY_SALE_DISMISS_TAP)
}

/**
 * Logs currency sale go
 */
fun AnalyticsManager.logCurrencySaleGoTap() {
    // Sent under the Tapjoy category, like the dismiss tap.
    sendTapjoyEvent(AnalyticsEventName.EVENT_ACTION_CURRENCY_SALE_GO_TAP)
}

private fun AnalyticsManager.sendOobeEvent(
    event: AnalyticsEventName,
) {
    // Onboarding card and start presses carry no parameters.
    logEventWithParams(
        category = EventCategory.CATEGORY_OOBE,
        event = event,
    )
}

/**
 * Logs discover card press
 */
fun AnalyticsManager.logOobeDiscoverCardPressed() { sendOobeEvent(AnalyticsEventName.EVENT_ACTION_OOBE_DISCOVER_CARD_PRESSED) }
/**
 * Logs analyzer card press
 */
fun AnalyticsManager.logOobeAnalyzerCardPressed() { sendOobeEvent(AnalyticsEventName.EVENT_ACTION_OOBE_ANALYZER_CARD_PRESSED) }
/**
 * Log p2p card press
 */
fun AnalyticsManager.logOobeP2pCardPressed() { sendOobeEvent(AnalyticsEventName.EVENT_ACTION_OOBE_P2P_CARD_PRESSED) }
/**
 * Logs silver card press
 */
fun AnalyticsManager.logOobeSilverCardPressed() { sendOobeEvent(AnalyticsEventName.EVENT_ACTION_OOBE_SILVER_CARD_PRESSED) }

/**
 * Logs card press by card id
 */
fun AnalyticsManager.onCardTapped(cardId: String) { when (cardId) {
        "p2p_card" -> logOobeP2pCardPressed()
        "discovery_card" -> logOobeDiscoverCardPressed()
        "analyzer_card_v2" -> logOobeAnalyzerCardPressed()
        "silver_card" -> logOobeSilverCardPressed()
        else -> {}
    }
}

/**
 * Logs start press
 */
fun AnalyticsManager.logOobeDiscoverStartPressed() { sendOobeEvent(AnalyticsEventName.EVENT_ACTION_OOBE_DISCOVER_START_PRESSED) }

/**
 * Achievement claim
 */
fun AnalyticsManager.logAchievementClaimTap(
    achievementAnalyticsKey: String,
    careerAnalyticsKey: String
) { sendAchieveEvent(
    AnalyticsEventName.EVENT_ACTION_ACHIEVEMENT_CLAIM_TAP,
    achievementAnalyticsKey,
    careerAnalyticsKey
) }

/**
 * Achievement claimed
 */
fun AnalyticsManager.logAchievementClaimedTap(
    achievementAnalyticsKey: String,
    careerAnalyticsKey: String
) { sendAchieveEvent(
    AnalyticsEventName.EVENT_ACTION_ACHIEVEMENT_CLAIMED_TAP,
    achievementAnalyticsKey,
    careerAnalyticsKey
) }

/**
 * Achieve daily banner claim
 */
fun AnalyticsManager.logAchieveDailyBannerClaimTap(achievementAnalyticsKey: String) {
    // The daily banner claim has no career, so the career key is null.
    sendAchieveEvent(
        AnalyticsEventName.EVENT_ACTION_ACHIEVE_DAILY_BANNER_CLAIM_TAP,
        achievementAnalyticsKey,
        null
    )
}

/**
 * Achieve daily banner claimed
 */
fun AnalyticsManager.logAchieveDailyBannerClaimedTap(achievementAnalyticsKey: String) {
    // The daily banner claimed event also carries no career key.
    sendAchieveEvent(
        AnalyticsEventName.EVENT_ACTION_ACHIEVE_DAILY_BANNER_CLAIMED_TAP,
        achievementAnalyticsKey,
        null
    )
}

/**
 * Achievement locked
 */
fun AnalyticsManager.logAchievementLockedTap(
    achievementAnalyticsKey: String,
    careerAnalyticsKey: String
) { sendAchieveEvent(
    AnalyticsEventName.EVENT_ACTION_ACHIEVEMENT_LOCKED_TAP,
    achievementAnalyticsKey,
    careerAnalyticsKey
) }

/**
 * Achievement expired
 */
fun AnalyticsManager.logAchievementExpiredTap(
    achievementAnalyticsKey: String,
    careerAnalyticsKey: String
) { sendAchieveEvent(
    AnalyticsEventName.EVENT_ACTION_ACHIEVEMENT_EXPIRED_TAP,
    achievementAnalyticsKey,
    careerAnalyticsKey
) }

/**
 * Achievement toast tap
 */
fun AnalyticsManager.logAchievementToastTap(
    achievementAnalyticsKey: String,
    careerAnalyticsKey: String
) {
    // The toast has its own category, so it is logged directly instead of through
    // sendAchieveEvent, which would file it under CATEGORY_ACHIEVE.
    logEventWithParams(
        category = EventCategory.CATEGORY_ACHIEVEMENT_TOAST,
        event = AnalyticsEventName.EVENT_ACTION_ACHIEVEMENT_TOAST_TAP,
        AnalyticsProperty.PROP_ACHIEVEMENT to achievementAnalyticsKey,
        AnalyticsProperty.PROP_CAREER to careerAnalyticsKey,
    )
}

/**
 * Achieve daily banner go
 */
fun AnalyticsManager.logAchieveDailyBannerGoTap(achievementAnalyticsKey: String) {
    // The daily banner go event carries only the achievement key.
    sendAchieveEvent(
        AnalyticsEventName.EVENT_ACTION_ACHIEVE_DAILY_BANNER_GO_TAP,
        achievementAnalyticsKey,
        null
    )
}

/**
 * Achieve career go
 */
fun AnalyticsManager.logAchieveCareerGoTap(careerAnalyticsKey: String) {
    // The career go event carries only the career key; the achievement key is null.
    sendAchieveEvent(AnalyticsEventName.EVENT_ACTION_ACHIEVE_CAREER_GO_TAP, null, careerAnalyticsKey)
}

/**
 * Achievement go
 */
fun AnalyticsManager.logAchievementGoTap(
    achievementAnalyticsKey: String,
    careerAnalyticsKey: String
) { sendAchieveEvent(
    AnalyticsEventName.EVENT_ACTION_ACHIEVEMENT_GO_TAP,
    achievementAnalyticsKey,
    careerAnalyticsKey
) }

/**
 * Either key may be null. Daily banner events send no career key and the career go event sends no
 * achievement key, so readers of this category must allow a missing key.
 */
private fun AnalyticsManager.sendAchieveEvent(
    event: AnalyticsEventName,
    achievementKey: String?,
    careerKey: String?,
) {
    logEventWithParams(
        category = EventCategory.CATEGORY_ACHIEVE,
        event = event,
        AnalyticsProperty.PROP_ACHIEVEMENT to achievementKey,
        AnalyticsProperty.PROP_CAREER to careerKey,
    )
}

/** User dismissed P2P permissions */
fun AnalyticsManager.logP2pPermissionsDismiss(
    manageOverlayGranted: Boolean,
    usageAccessGranted: Boolean,
) {
    // Records which of the two permissions were already granted when the user dismissed.
    logEventWithParams(
        category = EventCategory.CATEGORY_P2P_PERMISSION,
        event = AnalyticsEventName.EVENT_ACTION_P2P_PERMISSIONS_DISMISS,
        AnalyticsProperty.PROP_MANAGE_OVERLAY_GRANTED to manageOverlayGranted,
        AnalyticsProperty.PROP_USAGE_ACCESS_GRANTED to usageAccessGranted,
    )
}

/** User granted all P2P permissions */
fun AnalyticsManager.logAllP2pPermissionsGranted() {
    logEventWithParams(
        category = EventCategory.CATEGORY_P2P_PERMISSION,
        event = AnalyticsEventName.EVENT_ACTION_ALL_P2P_PERMISSIONS_GRANTED,
    )
}

/** User taps allow on P2P permission dialog */
fun AnalyticsManager.logP2pPermissionAllowTap() {
    logEventWithParams(
        category = EventCategory.CATEGORY_P2P_PERMISSION,
        event = AnalyticsEventName.EVENT_ACTION_P2P_PERMISSION_DIALOG_ALLOW_TAP,
    )
}

/** User taps deny on P2P permission dialog */
fun AnalyticsManager.logP2pPermissionDenyTap() {
    logEventWithParams(
        category = EventCategory.CATEGORY_P2P_PERMISSION,
        event = AnalyticsEventName.EVENT_ACTION_P2P_PERMISSION_DIALOG_DENY_TAP,
    )
}

/** User pressed analyzer chart */
fun AnalyticsManager.logAnalyzerChartPressed(
    gameCategory: GameCategory,
    playedPercent: Int,
    installedPercent: Int
) {
    // The category name is lowercased with Locale.ROOT so the value does not depend on the device
    // language. For example, a default Turkish locale would otherwise turn "I" into a dotless "ı".
    logEventWithParams(
        category = EventCategory.CATEGORY_ANALYZER,
        event = AnalyticsEventName.EVENT_ACTION_ANALYZER_CHART_PRESSED,
        AnalyticsProperty.PROP_GAME_CATEGORY to gameCategory.name.lowercase(Locale.ROOT),
        AnalyticsProperty.PROP_PLAYED_PERCENT to playedPercent,
        AnalyticsProperty.PROP_INSTALLED_PERCENT to installedPercent,
    )
}

/**
 * Used by the report icon and report viewed events, which take no parameters.
 */
private fun AnalyticsManager.sendAnalyzerEvent(event: AnalyticsEventName) {
    logEventWithParams(
        category = EventCategory.CATEGORY_ANALYZER,
        event = event,
    )
}

/** User tapped weekly report icon */
fun AnalyticsManager.logAnalyzerWeekPressed() = sendAnalyzerEvent(AnalyticsEventName.EVENT_ACTION_ANALYZER_WEEK_PRESSED)

/** User viewed weekly report */
fun AnalyticsManager.logAnalyzerWeekReportViewed() = sendAnalyzerEvent(AnalyticsEventName.EVENT_ACTION_ANALYZER_WEEK_REPORT_VIEWED)

/** User tapped monthly report icon */
fun AnalyticsManager.logAnalyzerMonthPressed() = sendAnalyzerEvent(AnalyticsEventName.EVENT_ACTION_ANALYZER_MONTH_PRESSED)

/** User viewed monthly report */
fun AnalyticsManager.logAnalyzerMonthReportViewed() = sendAnalyzerEvent(AnalyticsEventName.EVENT_ACTION_ANALYZER_MONTH_REPORT_VIEWED)

/** User tapped yearly report icon */
fun AnalyticsManager.logAnalyzerYearPressed() = sendAnalyzerEvent(AnalyticsEventName.EVENT_ACTION_ANALYZER_YEAR_PRESSED)

/** User viewed yearly report */
fun AnalyticsManager.logAnalyzerYearReportViewed() = sendAnalyzerEvent(AnalyticsEventName.EVENT_ACTION_ANALYZER_YEAR_REPORT_VIEWED)

/** User pressed social sharing */
fun AnalyticsManager.logAnalyzerSocialSharingPressed(linkContent: StoreTab) {
    // The StoreTab enum name is logged, so renaming a constant changes the reported value.
    logEventWithParams(
        category = EventCategory.CATEGORY_ANALYZER,
        event = AnalyticsEventName.EVENT_ACTION_ANALYZER_SOCIAL_SHARING_PRESSED,
        AnalyticsProperty.PROP_LINK_CONTENT to linkContent.name,
    )
}

/** User picked a social sharing target */
fun AnalyticsManager.logAnalyzerSocialSharingTarget(shareTarget: String?) {
    // The share target may be null and is logged as given.
    logEventWithParams(
        category = EventCategory.CATEGORY_ANALYZER,
        event = AnalyticsEventName.EVENT_ACTION_ANALYZER_SOCIAL_SHARING_TARGET,
        AnalyticsProperty.PROP_SHARE_TARGET to shareTarget,
    )
}

/** Social sharing failed */
fun AnalyticsManager.logAnalyzerSocialSharingError(message: String) {
    // The message is logged without whitespace normalisation.
    logEventWithParams(
        category = EventCategory.CATEGORY_ANALYZER,
        event = AnalyticsEventName.EVENT_ACTION_ANALYZER_SOCIAL_SHARING_ERROR,
        AnalyticsProperty.PROP_ERROR_MSG to message,
    )
}

/**
 * Logs a click event, with the view name appended as the view location
 */
fun AnalyticsManager.sendViewEvent(
    category: String,
    viewName: ViewName,
    vararg params: Pair<String, Any>,
) {
    // The vararg array is copied into a mutable list so the view location can be added without
    // changing the caller's array.
    val paramList = params.toMutableList()
    // The view location is always appended after the caller's params. If a caller also passes
    // PROP_VIEW_LOCATION, both pairs reach logEventWithParams.
    paramList.add(AnalyticsProperty.PROP_VIEW_LOCATION to viewName.name)
    // Every view event is logged as EVENT_ONCLICK. Only the category and the PROP_VIEW_LOCATION
    // value tell one view event from another.
    logEventWithParams(
        category,
        AnalyticsEventName.EVENT_ONCLICK,
        *paramList.toTypedArray(),
    )
}

/**
 * Logs one P2P log record with its type, campaign, package, step and partner key, plus any extra
 * key/value pairs. Unlike the other helpers here, it builds the bundle itself with raw string keys
 * and calls logEvent2 directly. Because of that, otherParams keys are not limited to
 * AnalyticsProperty entries.
 */
fun AnalyticsManager.logP2pLog(
    logType: P2PLogType,
    campaignId: String,
    packageName: String,
    step: P2PStep,
    partnerKey: String?,
    otherParams: Map<String, Any>,
) {
    // The fixed keys go first and otherParams is spread after them. In mapOf a later pair with the
    // same key replaces the earlier value, so an otherParams entry keyed like PROP_P2P_STEP or
    // PROP_CAMPAIGN_ID overrides the value passed in as an argument. A null partnerKey is sent as
    // an empty string, so the partner key entry is always present.
    logEvent2(
        category = EventCategory.CATEGORY_P2P_LOG,
        event = AnalyticsEventName.EVENT_P2P_LOG,
        params = toBundle(
            mapOf(
                AnalyticsProperty.PROP_P2P_LOG_TYPE.key to logType.name,
                AnalyticsProperty.PROP_PARTNER_KEY.key to (partnerKey ?: ""),
                AnalyticsProperty.PROP_CAMPAIGN_ID.key to campaignId,
                AnalyticsProperty.PROP_PACKAGE_NAME.key to packageName,
                AnalyticsProperty.PROP_P2P_STEP.key to step.name,
                *otherParams.toList().toTypedArray(),
            )
        )
    )
}
