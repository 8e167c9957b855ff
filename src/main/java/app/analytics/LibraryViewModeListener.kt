/*
 * Extension functions on AnalyticsManager that each turn one app interaction into one analytics
 * call: a category from AnalyticsValues (imported as EventCategory), an event name, and optional
 * key-value properties. Most functions pass the category, an event constant and `PROP_* to value`
 * pairs to logEventWithParams. trackInstallReferral instead fills a Bundle for logEvent,
 * trackGameInstalledWithCampaign builds a string-keyed Bundle for logEvent2, and
 * trackFeedbackClicked uses sendViewEvent. Three private helpers, trackPermission,
 * trackPermissionGranted and trackSilverCatalogEvent, give a common event shape to several public
 * callers. The functions keep no state of their own, so each call stands alone and they may be
 * called in any order.
 */
package app.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics.AnalyticsEventName.*
import com.daltanor.cortex.analytics.AnalyticsValues.*
import app.analytics.ViewName.VIEW_FEEDBACK_CLICKED
import app.util.TimeUtils
import com.daltanor.cortex.models.ui.DisplayActionType
import com.daltanor.cortex.models.user.CortexUser
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as EventCategory
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsProperty

/**
 * Logs under CATEGORY_FEATURE with three properties: package, action and key.
 * trackFeatureDtButtonPressed and trackFeatureButtonPressed build the same three properties under
 * their own event names, so a change to this property set likely belongs in all three.
 */
fun AnalyticsManager.trackHeroPressed(packageName: String, action: DisplayActionType, analyticKey: String?) {
    // The action is sent in its analytic form (analyticAction), not as the enum itself.
    // analyticKey may be null and is passed through unchanged.
    logEventWithParams(EventCategory.CATEGORY_FEATURE,
            EVENT_ACTION_FEATURE_HERO_PRESSED,
            PROP_PACKAGE_NAME to packageName,
            PROP_ACTION to action.analyticAction,
            PROP_ANALYTIC_KEY to analyticKey)
}

/**
 * Carries only a category and an event name, with no properties; any context about the launch has
 * to come from AnalyticsManager itself.
 */
fun AnalyticsManager.trackGameBoosterLaunched() {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_BOOSTER_LAUNCHED)
}

fun AnalyticsManager.trackNexplayHeroPressed() {
    logEventWithParams(EventCategory.CATEGORY_FEATURE,
            EVENT_ACTION_FEATURE_NEXPLAY_HERO_PRESSED)
}

/**
 * Sends only the package name. The campaign-aware variant, trackGameInstalledWithCampaign, uses
 * the same CATEGORY_GAME_INSTALLED but chooses its event name at run time, and trackGameReplaced
 * also shares this category.
 */
fun AnalyticsManager.trackGameInstalled(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_INSTALLED,
            EVENT_GAME_INSTALLED,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackNexplayTilePressed() {
    logEventWithParams(EventCategory.CATEGORY_FEATURE,
            EVENT_ACTION_FEATURE_NEXPLAY_TILE_PRESSED)
}

/**
 * Unlike its neighbours, builds the event name and the property Bundle itself and hands both to
 * logEvent2 as strings. Nullable campaign and click-domain arguments are kept as null entries
 * rather than dropped, while the two Int estimates are stored as ints.
 */
fun AnalyticsManager.trackGameInstalledWithCampaign(packageName: String,
                                                    provider: String,
                                                    analyticsKey: String,
                                                    campaignId: String?,
                                                    dtClickProxyDomain: String?,
                                                    dtClickRedirectDomain: String?,
                                                    estDownloadDurationSec: Int,
                                                    totalInstallCount: Int,
                                                    clickProxyUrl: String?) {
    // The match is exact and case-sensitive: only "bc" takes the fixed BC event name. Any other
    // key, including "BC" or " bc", goes through the format pattern below.
    val eventName = if ("bc" == analyticsKey) {
        EVENT_GAME_INSTALLED_BC.getString()
    } else {
        // The key is substituted into the pattern by String.format with the default locale. Only
        // one argument is supplied, so the pattern may hold at most one format specifier; a second
        // specifier would throw MissingFormatArgumentException at run time.
        String.format(EVENT_GAME_INSTALLED_OTHERS_FORMAT.getString(), analyticsKey)
    }
    // linkedMapOf keeps insertion order and accepts nullable Any? values. The keys are still
    // property constants at this point; they are turned into strings when the Bundle is built.
    val pairs = linkedMapOf<String, Any?>(
        PROP_PACKAGE_NAME to packageName,
        PROP_PROVIDER to provider,
        PROP_ANALYTIC_KEY to analyticsKey,
        PROP_CAMPAIGN_ID to campaignId,
        PROP_CLICK_PROXY_URL to clickProxyUrl,
        PROP_DT_CLICK_PROXY_DOMAIN to dtClickProxyDomain,
        PROP_DT_CLICK_REDIRECT_DOMAIN to dtClickRedirectDomain,
        PROP_EST_DOWNLOAD_DURATION_SEC to estDownloadDurationSec,
        PROP_TOTAL_INSTALL_COUNT to totalInstallCount
    )
    // Both the category and every key are converted with getString() because this path takes plain
    // strings. The pairs are spread into bundleOf, which stores a null value as a null entry, an
    // Int as an int and a String as a string.
    logEvent2(EventCategory.CATEGORY_GAME_INSTALLED.getString(), eventName,
        bundleOf(*pairs.map { it.key.getString() to it.value }.toTypedArray()))
}

fun AnalyticsManager.trackFeedbackClicked() {
    sendViewEvent(EventCategory.CATEGORY_PROFILE,
            VIEW_FEEDBACK_CLICKED)
}

/**
 * The general launch event, carrying screen and view location and game category. The
 * trackGameLaunchedXxx functions below send only the package under the same category, with a
 * distinct event name that stands for the launch source.
 */
fun AnalyticsManager.trackGameLaunched(packageName: String,
                                       screenLocation: String,
                                       viewLocation: String,
                                       gameCategory: String,
                                       analyticKey: String?) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_LAUNCHED,
            PROP_PACKAGE_NAME to packageName,
            PROP_SCREEN_LOCATION to screenLocation,
            PROP_VIEW_LOCATION to viewLocation,
            PROP_GAME_CATEGORY to gameCategory,
            PROP_ANALYTIC_KEY to analyticKey)
}

/**
 * Goes through trackPermission, so the logged event is the shared explain-permissions-dismiss
 * event, with FPS named in a property. trackFpsPermissionGranted instead logs
 * EVENT_FPS_PERMISSIONS as the event itself, so the two produce differently shaped events.
 */
fun AnalyticsManager.trackFpsPermission(granted: Boolean) {
    trackPermission(EVENT_FPS_PERMISSIONS, granted)
}

/**
 * One of several launch-source events that each differ only in the event constant; the package
 * name is their single property.
 */
fun AnalyticsManager.trackGameLaunchedAnalyzer(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_LAUNCHED_ANALYZER,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackFtueCompleted() {
    logEventWithParams(EventCategory.CATEGORY_FTUE,
            EVENT_ACTION_FTUE_COMPLETED)
}

fun AnalyticsManager.trackGameLaunchedCategoryDetail(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_LAUNCHED_CATEGORY_DETAIL,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackSilverFtueStarted() {
    logEventWithParams(EventCategory.CATEGORY_SILVER_FTUE,
            EVENT_ACTION_FTUE_STARTED)
}

fun AnalyticsManager.trackGameLaunchedFeatureList(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_LAUNCHED_FEATURE_LIST,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackGameAdded(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_MANAGE_GAMES,
            EVENT_ACTION_GAME_ADDED,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackGameLaunchedFeatureTile(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_LAUNCHED_FEATURE_TILE,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackGameAddedFilter(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_MANAGE_GAMES,
            EVENT_ACTION_GAME_ADDED_FILTER,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackGameLaunchedFilteredList(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_LAUNCHED_FILTERED_LIST,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackGameAddedLibrary(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_MANAGE_GAMES,
            EVENT_ACTION_GAME_ADDED_LIB,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackGameLaunchedHero(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_LAUNCHED_HERO,
            PROP_PACKAGE_NAME to packageName)
}

/**
 * Logged under CATEGORY_LIBRARY, not CATEGORY_GAME_LAUNCH, so a press on a library item is counted
 * apart from the launch events.
 */
fun AnalyticsManager.trackLibraryGamePressed(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_LIBRARY,
            EVENT_ACTION_GAME_PRESSED,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackGameLaunchedLibraryList(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_LAUNCHED_LIBRARY_LIST,
            PROP_PACKAGE_NAME to packageName)
}

/**
 * The success flag and the nullable error message are passed through unchanged.
 * trackGoldPurchaseCompleted sends exactly the same three properties under another event name in
 * the same category.
 */
fun AnalyticsManager.trackGoldDisburseCompleted(durationSeconds: Int,
                                                success: Boolean,
                                                errorMsg: String?) {
    logEventWithParams(EventCategory.CATEGORY_GOLD_PURCHASE,
            EVENT_GOLD_DISBURSE_API_COMPLETED,
            PROP_DURATION_SECONDS to durationSeconds,
            PROP_SUCCESS to success,
            PROP_ERROR_MSG to errorMsg)
}

fun AnalyticsManager.trackGameLaunchedRecents(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_LAUNCHED_RECENTS,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackGoldPurchaseCompleted(durationSeconds: Int,
                                                success: Boolean,
                                                errorMsg: String?) {
    logEventWithParams(EventCategory.CATEGORY_GOLD_PURCHASE,
            EVENT_GOLD_PURCHASE_COMPLETED,
            PROP_DURATION_SECONDS to durationSeconds,
            PROP_SUCCESS to success,
            PROP_ERROR_MSG to errorMsg)
}

fun AnalyticsManager.trackGameLaunchedTopPlayed(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_GAME_LAUNCHED_TOP_PLAYED,
            PROP_PACKAGE_NAME to packageName)
}

/**
 * Records the billing response message under CATEGORY_GOLD_PURCHASE; trackBillingPurchaseUpdated
 * adds a nullable debug message alongside it.
 */
fun AnalyticsManager.trackBillingPurchaseConsumed(responseMsg: String) {
    logEventWithParams(EventCategory.CATEGORY_GOLD_PURCHASE,
            EVENT_GOOGLE_PLAY_BILLING_PURCHASE_CONSUMED,
            PROP_RESPONSE_MSG to responseMsg)
}

fun AnalyticsManager.trackGameReplaced(packageName: String) {
    logEventWithParams(EventCategory.CATEGORY_GAME_INSTALLED,
            EVENT_GAME_REPLACED,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackBillingPurchaseUpdated(responseMsg: String,
                                                 debugMsg: String?) {
    logEventWithParams(EventCategory.CATEGORY_GOLD_PURCHASE,
            EVENT_GOOGLE_PLAY_BILLING_PURCHASE_UPDATED,
            PROP_RESPONSE_MSG to responseMsg,
            PROP_DEBUG_MSG to debugMsg)
}

/**
 * Logged under CATEGORY_GOAMA_TOURNAMENT with no properties.
 */
fun AnalyticsManager.trackGoldWalletCreated() {
    logEventWithParams(EventCategory.CATEGORY_GOAMA_TOURNAMENT,
            EVENT_GOLD_WALLET_CREATED)
}

fun AnalyticsManager.trackMonthlyLootSaveStreakRvWatched(placementId: String) {
    logEventWithParams(EventCategory.CATEGORY_REWARDED_VIDEO,
            EVENT_MONTHLYLOOT_SAVESTREAK_RV_WATCHED,
            PROP_PLACEMENT_ID to placementId)
}

/**
 * Parses an install referrer of the form `k1=v1&k2=v2` into a Bundle and keeps only the five UTM
 * keys. A referrer with no '&' is not parsed at all and is sent whole under PROP_REFERRER. For
 * example "k1=v1&k2" splits into "k1=v1" and "k2"; the second piece has no '=' and is dropped.
 */
fun AnalyticsManager.trackInstallReferral(referrer: String) {
    val bundle = Bundle()
    // Kotlin's split keeps empty pieces, so a trailing '&' yields an extra empty piece. That piece
    // fails the two-part check below and is skipped.
    val referrerParts = referrer.split("&").toTypedArray()
    // The branch is chosen by piece count, not by content. A lone UTM pair such as a single source
    // pair with no '&' takes the else branch and is stored raw, not under its UTM key.
    if (referrerParts.size > 1) {
        referrerParts.forEach {
            val subParts = it.split("=").toTypedArray()
            // Exactly one '=' is required. A piece like "k=v=w" splits into three parts and is
            // silently dropped, as is a bare "k".
            if (subParts.size == 2) {
                val key = subParts[0]
                // Only the UTM parameters are forwarded
                when (key) {
                    PROP_UTM_SOURCE.getString(),
                    PROP_UTM_MEDIUM.getString(),
                    PROP_UTM_TERM.getString(),
                    PROP_UTM_CONTENT.getString(),
                    PROP_UTM_CAMPAIGN.getString() -> {
                        // Values are stored as they appear and are not URL-decoded. If the same
                        // UTM key appears twice, the later putString overwrites the earlier one.
                        bundle.putString(subParts[0], subParts[1])
                    }
                }
            }
        }
    } else {
        bundle.putString(PROP_REFERRER.getString(), referrer)
    }
    // The event is logged even when no piece matched a UTM key, in which case the Bundle is empty.
    logEvent(EventCategory.CATEGORY_REFERRAL, EVENT_INSTALL_REFERRAL, bundle)
}

fun AnalyticsManager.trackNavigationPage(page: String) {
    logEventWithParams(EventCategory.CATEGORY_NAVIGATION,
            EVENT_ACTION_NAVIGATION_PRESSED,
            PROP_NAVIGATION_PAGE to page)
}

/**
 * Sends the bonus flag, reward type, amount and day of month; trackMonthlyLootDataLoaded reuses
 * PROP_DAY_OF_MONTH in the same category.
 */
fun AnalyticsManager.trackMonthlyLootClaimed(rewardType: String, amount: Int, bonus: Boolean, dayOfMonth: Int) {
    logEventWithParams(EventCategory.CATEGORY_REWARD,
            EVENT_MONTHLY_LOOT_CLAIMED,
            PROP_BONUS to bonus,
            PROP_REWARD_TYPE to rewardType,
            PROP_AMOUNT to amount,
            PROP_DAY_OF_MONTH to dayOfMonth)
}

fun AnalyticsManager.trackMonthlyLootDataLoaded(dayOfMonth: Int, missedDays: Int) {
    logEventWithParams(EventCategory.CATEGORY_REWARD,
            EVENT_MONTHLY_LOOT_DATA_LOADED,
            PROP_DAY_OF_MONTH to dayOfMonth,
            PROP_MISSED_DAYS to missedDays)
}

fun AnalyticsManager.trackNexplayLaunchCancelTap() {
    logEventWithParams(EventCategory.CATEGORY_NEXPLAY,
            EVENT_ACTION_NEXPLAY_LAUNCH_CANCEL_TAP)
}

fun AnalyticsManager.trackNexplayLaunchConfirmTap() {
    logEventWithParams(EventCategory.CATEGORY_NEXPLAY,
            EVENT_ACTION_NEXPLAY_LAUNCH_CONFIRM_TAP)
}

fun AnalyticsManager.trackMonthlyLootSaveStreakNeg() {
    logEventWithParams(EventCategory.CATEGORY_REWARD,
            EVENT_ACTION_MONTHLY_LOOT_SAVE_STREAK_NEG)
}

/**
 * The logged event name is always EVENT_ACTION_LIBRARY_EXPLAIN_PERMISSIONS_DISMISS. The permission
 * event passed in becomes the string value of PROP_PERMISSION, and the flag goes under
 * PROP_AGREED_TO_GRANT. Its five callers (FPS, brightness, usage stats, vibrate-on-touch, DND)
 * therefore all share one event name.
 */
private fun AnalyticsManager.trackPermission(eventName: AnalyticsEventName, granted: Boolean) {
    logEventWithParams(EventCategory.CATEGORY_PERMISSIONS,
            EVENT_ACTION_LIBRARY_EXPLAIN_PERMISSIONS_DISMISS,
            PROP_PERMISSION to eventName.getString(),
            PROP_AGREED_TO_GRANT to granted)
}

fun AnalyticsManager.trackMonthlyLootSaveStreakPos() {
    logEventWithParams(EventCategory.CATEGORY_REWARD,
            EVENT_ACTION_MONTHLY_LOOT_SAVE_STREAK_POS)
}

fun AnalyticsManager.trackNexplayLaunched() {
    logEventWithParams(EventCategory.CATEGORY_NEXPLAY,
            EVENT_NEXPLAY_LAUNCHED)
}

fun AnalyticsManager.trackProfilePressed() {
    logEventWithParams(EventCategory.CATEGORY_TOOLBAR,
            EVENT_ACTION_PROFILE_PRESSED)
}

fun AnalyticsManager.trackSwipeRefresh() {
    logEventWithParams(EventCategory.CATEGORY_FEATURE,
            EVENT_ACTION_SWIPE_REFRESH)
}

/**
 * Unlike trackPermission, the given permission event is logged as the event name itself, with the
 * result under PROP_GRANTED. Its four callers (DND, FPS, modify settings, usage stats) each
 * produce their own event name, so the same permission can appear under two event shapes depending
 * on which function is called.
 */
private fun AnalyticsManager.trackPermissionGranted(eventName: AnalyticsEventName, granted: Boolean) {
    logEventWithParams(EventCategory.CATEGORY_PERMISSIONS, eventName,
            PROP_GRANTED to granted)
}

fun AnalyticsManager.trackRewardedPlayBonusXpWatched(placementId: String) {
    logEventWithParams(EventCategory.CATEGORY_REWARDED_VIDEO,
            EVENT_REWARDED_PLAY_BONUS_XP_RV_WATCHED,
            PROP_PLACEMENT_ID to placementId)
}

fun AnalyticsManager.trackDndPermissionGranted(granted: Boolean) {
    trackPermissionGranted(EVENT_DND_PERMISSIONS, granted)
}

/**
 * Sent under CATEGORY_REWARD with a non-null catalog name, whereas trackSilverCatalogRedeemed uses
 * CATEGORY_SILVER_CATALOG and accepts a null name.
 */
fun AnalyticsManager.trackSilverCatalogPressed(catalogName: String) {
    logEventWithParams(EventCategory.CATEGORY_REWARD,
            EVENT_ACTION_REWARDS_SILVER_CATALOG_PRESSED,
            PROP_CATALOG_NAME to catalogName)
}

fun AnalyticsManager.trackFpsPermissionGranted(granted: Boolean) {
    trackPermissionGranted(EVENT_FPS_PERMISSIONS, granted)
}

fun AnalyticsManager.trackSignIn() {
    logEventWithParams(EventCategory.CATEGORY_CORTEX_MAIN,
            EVENT_ACTION_SIGNIN)
}

fun AnalyticsManager.trackModifySettingsPermissionGranted(granted: Boolean) {
    trackPermissionGranted(EVENT_MODIFY_SETTINGS_PERMISSIONS, granted)
}

fun AnalyticsManager.trackSignOut() {
    logEventWithParams(EventCategory.CATEGORY_PROFILE,
            EVENT_ACTION_SIGNOUT)
}

fun AnalyticsManager.trackUsageStatsPermissionGranted(granted: Boolean) {
    trackPermissionGranted(EVENT_USAGE_STATS_PERMISSIONS, granted)
}

/**
 * Both analytics keys are sent as given, under PROP_ACHIEVEMENT and PROP_CAREER respectively.
 */
fun AnalyticsManager.trackAchievementClaimed(achievementAnalyticsKey: String,
                                             careerAnalyticsKey: String) {
    logEventWithParams(EventCategory.CATEGORY_REWARD,
            EVENT_ACHIEVEMENT_CLAIMED,
            PROP_ACHIEVEMENT to achievementAnalyticsKey,
            PROP_CAREER to careerAnalyticsKey)
}

fun AnalyticsManager.trackSilverSignupConfirmPressed() {
    logEventWithParams(EventCategory.CATEGORY_SIGN_UP,
            EVENT_ACTION_SILVER_SIGNUP_CONFIRM_PRESSED)
}

fun AnalyticsManager.trackAccountButtonPressed() {
    logEventWithParams(EventCategory.CATEGORY_PROFILE,
            EVENT_ACTION_ACCOUNT_BUTTON_PRESSED)
}

fun AnalyticsManager.trackSilverSignupDeclinePressed() {
    logEventWithParams(EventCategory.CATEGORY_SIGN_UP,
            EVENT_ACTION_SILVER_SIGNUP_DECLINE_PRESSED)
}

fun AnalyticsManager.trackCosmeticSelected(cosmeticSlugId: String) {
    logEventWithParams(EventCategory.CATEGORY_COSMETIC,
            EVENT_SELECTED_COSMETIC_CHANGED,
            PROP_COSMETIC to cosmeticSlugId)
}

fun AnalyticsManager.trackAchieveBonusXpWatched(placementId: String) {
    logEventWithParams(EventCategory.CATEGORY_REWARDED_VIDEO,
            EVENT_ACHIEVE_BONUS_XP_RV_WATCHED,
            PROP_PLACEMENT_ID to placementId)
}

/**
 * Goes through trackSilverCatalogEvent, which fixes the category to CATEGORY_SILVER_CATALOG and
 * adds no properties.
 */
fun AnalyticsManager.trackSilverCatalogDialogCancelTap() {
    trackSilverCatalogEvent(EVENT_ACTION_SILVER_CATALOG_DIALOG_CANCEL_TAP)
}

/**
 * A null catalog name is passed on unchanged under PROP_CATALOG_NAME.
 */
fun AnalyticsManager.trackSilverCatalogRedeemed(catalogName: String?) {
    logEventWithParams(EventCategory.CATEGORY_SILVER_CATALOG,
            EVENT_SILVER_CATALOG_REDEEMED,
            PROP_CATALOG_NAME to catalogName)
}

fun AnalyticsManager.trackAchieveBonusSilverWatched(placementId: String) {
    logEventWithParams(EventCategory.CATEGORY_REWARDED_VIDEO,
            EVENT_ACHIEVE_BONUS_SILVER_RV_WATCHED,
            PROP_PLACEMENT_ID to placementId)
}

fun AnalyticsManager.trackSilverCatalogDialogLoginTap() {
    trackSilverCatalogEvent(EVENT_ACTION_SILVER_CATALOG_DIALOG_LOGIN_TAP)
}

fun AnalyticsManager.trackAddGamesBackPressed() {
    logEventWithParams(EventCategory.CATEGORY_MANAGE_GAMES,
            EVENT_ACTION_ADD_GAMES_BACK_PRESSED)
}

/**
 * Shared by the cancel-tap and login-tap dialog events, so a change to their category or
 * properties goes here.
 */
private fun AnalyticsManager.trackSilverCatalogEvent(event: AnalyticsEventName) {
    logEventWithParams(EventCategory.CATEGORY_SILVER_CATALOG, event)
}

fun AnalyticsManager.trackAddGamesPressed() {
    logEventWithParams(EventCategory.CATEGORY_LIBRARY,
            EVENT_ACTION_ADD_GAMES_PRESSED)
}

fun AnalyticsManager.trackSilverRedeemPressed() {
    logEventWithParams(EventCategory.CATEGORY_SILVER_BALANCE,
            EVENT_ACTION_SILVER_REDEEM_PRESSED)
}

fun AnalyticsManager.trackP2pAllCompleted() {
    logEventWithParams(EventCategory.CATEGORY_FEATURE,
            EVENT_ACTION_P2P_ALL_COMPLETED)
}

/**
 * The image string is the event's only property; the other ToS taps below send none.
 */
fun AnalyticsManager.trackTosAccept(image: String) {
    logEventWithParams(EventCategory.CATEGORY_DIALOG,
            EVENT_ACTION_TOS_ACCEPT,
            PROP_IMAGE to image)
}

fun AnalyticsManager.trackTosDataTap() {
    logEventWithParams(EventCategory.CATEGORY_DIALOG,
            EVENT_ACTION_TOS_DATA_TAP)
}

fun AnalyticsManager.noOp() {
    //No op
}

fun AnalyticsManager.trackTosPrivacyTap() {
    logEventWithParams(EventCategory.CATEGORY_DIALOG,
            EVENT_ACTION_TOS_PRIVACY_TAP)
}

fun AnalyticsManager.trackAnalyzerEnabledPressed() {
    logEventWithParams(EventCategory.CATEGORY_ANALYZER,
            EVENT_ACTION_ANALYZER_ENABLED_PRESSED)
}

/**
 * The nullable hash is forwarded as is under PROP_RAZER_GA_UID_HASH.
 */
fun AnalyticsManager.trackAppForeground(gaUidHash: String?) {
    logEventWithParams(EventCategory.CATEGORY_NAVIGATION,
            EVENT_ACTION_APP_FOREGROUND,
            PROP_RAZER_GA_UID_HASH to gaUidHash)
}

fun AnalyticsManager.trackTosTermsTap() {
    logEventWithParams(EventCategory.CATEGORY_DIALOG,
            EVENT_ACTION_TOS_TERMS_TAP)
}

fun AnalyticsManager.trackDailylootRvWatched(placementId: String) {
    logEventWithParams(EventCategory.CATEGORY_REWARDED_VIDEO,
            EVENT_BONUS_DAILYLOOT_RV_WATCHED,
            PROP_PLACEMENT_ID to placementId)
}

/**
 * A single boolean records whether the update prompt was confirmed.
 */
fun AnalyticsManager.trackUpdateCortex(confirmed: Boolean) {
    logEventWithParams(EventCategory.CATEGORY_UPDATES,
            EVENT_ACTION_UPDATE_CORTEX,
            PROP_CONFIRMED to confirmed)
}

fun AnalyticsManager.trackBrightnessPermission(granted: Boolean) {
    trackPermission(EVENT_BRIGHTNESS_PERMISSIONS, granted)
}

fun AnalyticsManager.trackUsageStatsPermission(granted: Boolean) {
    trackPermission(EVENT_USAGE_STATS_PERMISSIONS, granted)
}

/**
 * Carries the same package, provider, key, campaign and click-domain fields as
 * trackGameInstalledWithCampaign, but through logEventWithParams with a fixed event name. The
 * fraud flag and amount take the place of the download estimates.
 */
fun AnalyticsManager.trackP2pSessionCompleted(packageName: String,
                                              provider: String,
                                              analyticsKey: String,
                                              campaignId: String?,
                                              dtClickProxyDomain: String?,
                                              dtClickRedirectDomain: String?,
                                              durationSec: Int,
                                              fraud: Boolean,
                                              amount: Int,
                                              clickProxyUrl: String?) {
    logEventWithParams(EventCategory.CATEGORY_P2P_SESSION,
            EVENT_ACTION_P2P_SESSION_COMPLETED,
            PROP_PACKAGE_NAME to packageName,
            PROP_PROVIDER to provider,
            PROP_ANALYTIC_KEY to analyticsKey,
            PROP_CAMPAIGN_ID to campaignId,
            PROP_CLICK_PROXY_URL to clickProxyUrl,
            PROP_DT_CLICK_PROXY_DOMAIN to dtClickProxyDomain,
            PROP_DT_CLICK_REDIRECT_DOMAIN to dtClickRedirectDomain,
            PROP_FRAUD to fraud,
            PROP_AMOUNT to amount)
}

/**
 * Sends the current day, month and year as three separate string properties.
 */
fun AnalyticsManager.trackFirstVisitOfDay() {
    // The instant is captured once, so all three parts come from the same moment. Calling now()
    // separately could mix days across midnight.
    val now = TimeUtils.now()
    // Each part is formatted on its own with a date pattern. "dd" and "MM" give zero-padded
    // two-digit text, so day 5 is sent as "05" and is a string, not a number.
    logEventWithParams(EventCategory.CATEGORY_USAGE_SESSIONS,
            EVENT_ACTION_FIRST_VISIT_OF_THE_DAY,
            PROP_DAY_OF_MONTH to TimeUtils.formatDate(now, "dd"),
            PROP_MONTH to TimeUtils.formatDate(now, "MM"),
            PROP_YEAR to TimeUtils.formatDate(now, "yyyy"))
}

/**
 * The Int seconds value is widened to Long, so this property's type differs from other duration
 * fields such as durationSeconds, which are sent as Int.
 */
fun AnalyticsManager.trackP2pSessionInterrupted(packageName: String, sessionTimeSec: Int) {
    logEventWithParams(EventCategory.CATEGORY_P2P_SESSION,
            EVENT_ACTION_P2P_SESSION_INTERRUPTED,
            PROP_SESSION_TIME_SEC to sessionTimeSec.toLong(),
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackUserSignupSuccess(cortexUser: CortexUser) {
    logEventWithParams(EventCategory.CATEGORY_SIGN_UP,
            EVENT_ACTION_USER_SIGNUP_SUCCESSFULLY)
}

/**
 * Sends the campaign fields together with the mismatch flag and the estimated install-to-play
 * delay in seconds as an Int.
 */
fun AnalyticsManager.trackP2pSessionStarted(packageName: String,
                                            provider: String,
                                            analyticsKey: String,
                                            campaignId: String?,
                                            dtClickProxyDomain: String?,
                                            dtClickRedirectDomain: String?,
                                            installCampaignIdMismatched: Boolean,
                                            estDtInstallToPlayDelaySec: Int) {
    logEventWithParams(EventCategory.CATEGORY_P2P_SESSION,
            EVENT_ACTION_P2P_SESSION_STARTED,
            PROP_PACKAGE_NAME to packageName,
            PROP_PROVIDER to provider,
            PROP_ANALYTIC_KEY to analyticsKey,
            PROP_CAMPAIGN_ID to campaignId,
            PROP_DT_CLICK_PROXY_DOMAIN to dtClickProxyDomain,
            PROP_DT_CLICK_REDIRECT_DOMAIN to dtClickRedirectDomain,
            PROP_IS_INSTALL_CAMPAIGN_ID_MISMATCHED to installCampaignIdMismatched,
            PROP_EST_DT_INSTALL_TO_PLAY_DELAY_SEC to estDtInstallToPlayDelaySec)
}

/**
 * Like the other visit-frequency events below, this carries no properties; when the threshold is
 * reached is decided by the caller.
 */
fun AnalyticsManager.trackUserVisitTwiceADay() {
    logEventWithParams(EventCategory.CATEGORY_USAGE_SESSIONS,
            EVENT_ACTION_USER_VISIT_2X_IN_A_DAY)
}

fun AnalyticsManager.trackP2pSilverRewarded(packageName: String, rewardValue: Int) {
    logEventWithParams(EventCategory.CATEGORY_REWARD,
            EVENT_ACTION_P2P_SILVER_REWARDED,
            PROP_PACKAGE_NAME to packageName,
            PROP_REWARD_VALUE to rewardValue)
}

fun AnalyticsManager.trackUserVisitThreeTimesAWeek() {
    logEventWithParams(EventCategory.CATEGORY_USAGE_SESSIONS,
            EVENT_ACTION_USER_VISIT_3X_IN_A_WEEK)
}

fun AnalyticsManager.trackCosmeticRvWatched(placementId: String) {
    logEventWithParams(EventCategory.CATEGORY_REWARDED_VIDEO,
            EVENT_COSMETIC_RV_WATCHED,
            PROP_PLACEMENT_ID to placementId)
}

fun AnalyticsManager.trackUserVisitFiveConsecutiveDays() {
    logEventWithParams(EventCategory.CATEGORY_USAGE_SESSIONS,
            EVENT_ACTION_USER_VISIT_5_CONSECUTIVE_DAYS)
}

fun AnalyticsManager.trackCustomerServicePressed() {
    logEventWithParams(EventCategory.CATEGORY_PROFILE,
            EVENT_ACTION_CUSTOMER_SERVICE_BUTTON_PRESSED)
}

/**
 * Every '-' is removed and nothing else is changed, so a YYYY-MM-DD input becomes YYYYMMDD. Other
 * separators, such as '/', are left in place.
 */
fun AnalyticsManager.trackUserVisitHoliday(holidayDate: String) {
    logEventWithParams(EventCategory.CATEGORY_USAGE_SESSIONS,
            EVENT_ACTION_USER_VISIT_HOLIDAY,
            PROP_DATE to holidayDate.replace("-", ""))
}

fun AnalyticsManager.trackFeatureDtButtonPressed(packageName: String,
                                                 action: DisplayActionType,
                                                 analyticKey: String?) {
    logEventWithParams(EventCategory.CATEGORY_FEATURE,
            EVENT_ACTION_FEATURE_DT_BUTTON_PRESSED,
            PROP_PACKAGE_NAME to packageName,
            PROP_ACTION to action.analyticAction,
            PROP_ANALYTIC_KEY to analyticKey)
}

fun AnalyticsManager.trackVibrateOnTouchPermission(granted: Boolean) {
    trackPermission(EVENT_VIBRATE_ON_TOUCH_PERMISSIONS, granted)
}

fun AnalyticsManager.trackDailyBonusLootRvWatched(placementId: String) {
    logEventWithParams(EventCategory.CATEGORY_REWARDED_VIDEO,
            EVENT_DAILY_BONUS_LOOT_RV_WATCHED,
            PROP_PLACEMENT_ID to placementId)
}

/**
 * As in trackP2pSessionInterrupted, the session time is widened to Long. Campaign id is not part
 * of this event.
 */
fun AnalyticsManager.trackXpSessionCompleted(packageName: String,
                                             provider: String,
                                             analyticsKey: String,
                                             dtClickProxyDomain: String?,
                                             dtClickRedirectDomain: String?,
                                             sessionTimeSec: Int,
                                             fraud: Boolean,
                                             amount: Int) {
    logEventWithParams(EventCategory.CATEGORY_XP_SESSION,
            EVENT_ACTION_XP_SESSION_COMPLETED,
            PROP_SESSION_TIME_SEC to sessionTimeSec.toLong(),
            PROP_PACKAGE_NAME to packageName,
            PROP_PROVIDER to provider,
            PROP_ANALYTIC_KEY to analyticsKey,
            PROP_DT_CLICK_PROXY_DOMAIN to dtClickProxyDomain,
            PROP_DT_CLICK_REDIRECT_DOMAIN to dtClickRedirectDomain,
            PROP_FRAUD to fraud,
            PROP_AMOUNT to amount)
}

fun AnalyticsManager.trackDailyLootRequest() {
    logEventWithParams(EventCategory.CATEGORY_REWARD,
            EVENT_ACTION_DAILY_LOOT_REQUEST)
}

/**
 * The nullable installer name and the validity flag are sent as given; this function does no
 * validation itself.
 */
fun AnalyticsManager.trackP2pGameLaunched(packageName: String, installer: String?, validInstaller: Boolean) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_P2P_GAME_LAUNCHED,
            PROP_INSTALLER to installer,
            PROP_VALID_INSTALLER to validInstaller,
            PROP_PACKAGE_NAME to packageName)
}

/**
 * Placement id may be null here, while trackDisplayAdSuccess requires one; the error message is
 * always sent.
 */
fun AnalyticsManager.trackDisplayAdError(placementId: String?, errorMsg: String) {
    logEventWithParams(EventCategory.CATEGORY_DISPLAY_AD,
            EVENT_REQUEST_DISPLAY_AD_ERROR,
            PROP_ERROR_MSG to errorMsg,
            PROP_PLACEMENT_ID to placementId)
}

/**
 * Logged under CATEGORY_CHECKIN with the library gaming-mode-active event; trackFpsCounterActive
 * uses the same category.
 */
fun AnalyticsManager.trackSeldaRelActive() {
    logEventWithParams(EventCategory.CATEGORY_CHECKIN,
            EVENT_ACTION_LIBRARY_GAMING_MODE_ACTIVE)
}

fun AnalyticsManager.trackDisplayAdSuccess(placementId: String) {
    logEventWithParams(EventCategory.CATEGORY_DISPLAY_AD,
            EVENT_REQUEST_DISPLAY_AD_SUCCESS,
            PROP_PLACEMENT_ID to placementId)
}

fun AnalyticsManager.trackFpsCounterActive() {
    logEventWithParams(EventCategory.CATEGORY_CHECKIN,
            EVENT_ACTION_LIBRARY_GAMING_MODE_FPS_COUNTER_ACTIVE)
}

fun AnalyticsManager.trackDndPermission(granted: Boolean) {
    trackPermission(EVENT_DND_PERMISSIONS, granted)
}

fun AnalyticsManager.trackCosmeticClaimed(cosmeticSlugId: String) {
    logEventWithParams(EventCategory.CATEGORY_COSMETIC,
            EVENT_COSMETIC_CLAIMED,
            PROP_COSMETIC to cosmeticSlugId)
}

fun AnalyticsManager.trackFaqButtonPressed() {
    logEventWithParams(EventCategory.CATEGORY_PROFILE,
            EVENT_ACTION_FAQ_BUTTON_PRESSED)
}

/**
 * The URL is sent raw, with no parsing or trimming.
 */
fun AnalyticsManager.trackDeepLinkLaunched(url: String) {
    logEventWithParams(EventCategory.CATEGORY_DEEP_LINK,
            EVENT_DEEP_LINK_LAUNCHED,
            PROP_DEEP_LINK_URL to url)
}

fun AnalyticsManager.trackFeatureButtonPressed(packageName: String,
                                               action: DisplayActionType,
                                               analyticKey: String?) {
    logEventWithParams(EventCategory.CATEGORY_FEATURE,
            EVENT_ACTION_FEATURE_BUTTON_PRESSED,
            PROP_PACKAGE_NAME to packageName,
            PROP_ACTION to action.analyticAction,
            PROP_ANALYTIC_KEY to analyticKey)
}

/**
 * Logged under CATEGORY_GAME_LAUNCH with the campaign and click-domain fields and no time or
 * amount values.
 */
fun AnalyticsManager.trackFeatureTileDownloadOrView(packageName: String,
                                                    provider: String,
                                                    analyticsKey: String,
                                                    campaignId: String?,
                                                    dtClickProxyDomain: String?,
                                                    dtClickRedirectDomain: String?) {
    logEventWithParams(EventCategory.CATEGORY_GAME_LAUNCH,
            EVENT_ACTION_FEATURE_TILE_DOWNLOAD_OR_VIEW,
            PROP_DT_CLICK_REDIRECT_DOMAIN to dtClickRedirectDomain,
            PROP_DT_CLICK_PROXY_DOMAIN to dtClickProxyDomain,
            PROP_CAMPAIGN_ID to campaignId,
            PROP_ANALYTIC_KEY to analyticsKey,
            PROP_PROVIDER to provider,
            PROP_PACKAGE_NAME to packageName)
}

fun AnalyticsManager.trackInstallerValidation(packageName: String, installer: String?, validInstaller: Boolean) {
    // Nothing is logged for this event
}
