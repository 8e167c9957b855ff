/*
 * Turns two kinds of app state into CalteRoUiData, the text and style bundle for a modular dialog:
 * a silver-balance navigation state and a reminder type. Each extension reads every string through
 * the given Context when it is called. The result therefore follows the current locale and
 * configuration, and the Context must be able to reach the app's resources. The two functions
 * share no state and can be called in any order. A null from the silver mapping means that
 * navigation state has no dialog data.
 */
package app.caltero

import android.content.Context
import com.daltanor.cortex.ui.fullscreendialogs.MessageTextStyle as TextStyle
import app.util.ReminderType
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.fullscreendialogs.SilverBalanceChangeNavigation
import com.daltanor.cortex.ui.modulardialogs.CalteRoUiData

/**
 * Builds guest silver-balance dialog data for this navigation state. balance is copied unchanged
 * into EarningType.Silver in every handled branch, with no range check, so zero or negative values
 * pass through as given. For example, GuestBalanceLimitApproaching80 with balance 80 yields the
 * 0402 title and subtitle, EarningType.Silver(80) and the YELLOW style.
 */
fun SilverBalanceChangeNavigation.fromSilverNavigation(
    context: Context,
    balance: Int
): CalteRoUiData? {
    // The branches use is checks, so any instance of a listed subtype matches whatever fields it
    // carries. Any other SilverBalanceChangeNavigation subtype falls to else and gets null. The 40
    // and 60 states use claim_now_button and maybe_later_button and pass no messageTextStyle, so
    // they keep CalteRoUiData's default. The 80, 99 and Reached states switch to the create-ID and
    // no-thanks buttons and set the YELLOW, ORANGE and RED styles in that order. The 60, 80 and 99
    // states share the guest_earned_popup_description_03 footer.
    return when (this) {
        is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching40 -> CalteRoUiData(
            title = context.getString(R.string.guest_wallet_earn_more_silver_title_04),
            subtitle = context.getString(R.string.guest_wallet_earn_more_silver_subtitle_04),
            positiveBtnText = context.getString(R.string.claim_now_button),
            negativeBtnText = context.getString(R.string.maybe_later_button),
            footer = context.getString(R.string.guest_wallet_earn_more_silver_description_04),
            earningType = EarningType.Silver(balance)
        )
        is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching60 -> CalteRoUiData(
            title = context.getString(R.string.guest_wallet_earn_more_title_0401),
            subtitle = context.getString(R.string.guest_wallet_earn_more_subtitle_0401),
            positiveBtnText = context.getString(R.string.claim_now_button),
            negativeBtnText = context.getString(R.string.maybe_later_button),
            footer = context.getString(R.string.guest_earned_popup_description_03),
            earningType = EarningType.Silver(balance)
        )
        is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching80 -> CalteRoUiData(
            title = context.getString(R.string.guest_wallet_limited_title_0402),
            subtitle = context.getString(R.string.guest_wallet_limited_subtitle_0402),
            positiveBtnText = context.getString(R.string.create_razer_id_button),
            negativeBtnText = context.getString(R.string.button_no_thanks),
            footer = context.getString(R.string.guest_earned_popup_description_03),
            earningType = EarningType.Silver(balance),
            messageTextStyle = TextStyle.YELLOW
        )
        is SilverBalanceChangeNavigation.GuestBalanceLimitApproaching99 -> CalteRoUiData(
            title = context.getString(R.string.guest_wallet_approaching_limit_title_0403),
            subtitle = context.getString(R.string.guest_wallet_approaching_limit_subtitle_0403),
            positiveBtnText = context.getString(R.string.create_razer_id_button),
            negativeBtnText = context.getString(R.string.button_no_thanks),
            footer = context.getString(R.string.guest_earned_popup_description_03),
            earningType = EarningType.Silver(balance),
            messageTextStyle = TextStyle.ORANGE
        )
        is SilverBalanceChangeNavigation.GuestBalanceLimitReached -> CalteRoUiData(
            title = context.getString(R.string.guest_wallet_hit_cap_title_0404),
            subtitle = context.getString(R.string.guest_wallet_hit_cap_subtitle_0404),
            positiveBtnText = context.getString(R.string.create_razer_id_button),
            negativeBtnText = context.getString(R.string.button_no_thanks),
            footer = context.getString(R.string.guest_wallet_hit_cap_description_0404),
            earningType = EarningType.Silver(balance),
            messageTextStyle = TextStyle.RED
        )
        else -> null
    }
}

/**
 * Always returns a non-null result, unlike the silver mapping. The when has no else branch, so it
 * compiles only while its seven branches cover every ReminderType value. Adding a value means
 * adding a branch here. Every branch uses EarningType.Cortex, which carries no balance, and all
 * seven reuse either the _02 or the _10 footer string.
 */
fun ReminderType.fromReminderType(
    context: Context,
): CalteRoUiData {
    return when (this) {
        // GUEST_SIGN_UP_REMINDER_02 and GUEST_SIGN_UP_REMINDER_0201 share buttons and footer and
        // differ only in their title and subtitle resources.
        ReminderType.GUEST_SIGN_UP_REMINDER_02 -> CalteRoUiData(
            title = context.getString(R.string.login_popup_guest_reminder_title_02),
            subtitle = context.getString(R.string.login_popup_guest_reminder_subtitle_02),
            positiveBtnText = context.getString(R.string.create_razer_id_button),
            negativeBtnText = context.getString(R.string.maybe_later_button),
            footer = context.getString(R.string.login_popup_guest_reminder_description_02),
            earningType = EarningType.Cortex
        )
        ReminderType.GUEST_SIGN_UP_REMINDER_0201 -> CalteRoUiData(
            title = context.getString(R.string.login_popup_guest_reminder_title_0201),
            subtitle = context.getString(R.string.login_popup_guest_reminder_subtitle_0201),
            positiveBtnText = context.getString(R.string.create_razer_id_button),
            negativeBtnText = context.getString(R.string.maybe_later_button),
            footer = context.getString(R.string.login_popup_guest_reminder_description_02),
            earningType = EarningType.Cortex
        )
        // The two GUEST_COVERT reminders keep the create-ID positive button but use
        // button_no_thanks as the negative label instead of maybe_later_button.
        ReminderType.GUEST_COVERT_REMINDER_0202 -> CalteRoUiData(
            title = context.getString(R.string.login_popup_guest_reminder_title_0202),
            subtitle = context.getString(R.string.login_popup_guest_reminder_subtitle_0202),
            positiveBtnText = context.getString(R.string.create_razer_id_button),
            negativeBtnText = context.getString(R.string.button_no_thanks),
            footer = context.getString(R.string.login_popup_guest_reminder_description_02),
            earningType = EarningType.Cortex
        )
        ReminderType.GUEST_COVERT_REMINDER_0203 -> CalteRoUiData(
            title = context.getString(R.string.login_popup_guest_reminder_title_0203),
            subtitle = context.getString(R.string.login_popup_guest_reminder_subtitle_0203),
            positiveBtnText = context.getString(R.string.create_razer_id_button),
            negativeBtnText = context.getString(R.string.button_no_thanks),
            footer = context.getString(R.string.login_popup_guest_reminder_description_02),
            earningType = EarningType.Cortex
        )
        // The three logout reminders take their negative label from the cancel string in another
        // library's R class rather than the app's own R. Removing that dependency or renaming its
        // resource stops this file from compiling.
        ReminderType.LOGOUT_USER_LOGIN_REMINDER_10 -> CalteRoUiData(
            title = context.getString(R.string.login_popup_logout_user_reminder_title_10),
            subtitle = context.getString(R.string.login_popup_logout_user_reminder_subtitle_10),
            positiveBtnText = context.getString(R.string.toolbar_login),
            negativeBtnText = context.getString(com.tapjoy.sdk.R.string.cancel),
            footer = context.getString(R.string.login_popup_logout_user_reminder_description_10),
            earningType = EarningType.Cortex
        )
        // This branch reuses the _10 description as its footer and matches the _10 branch except
        // for the 1001 title and subtitle resources.
        ReminderType.LOGOUT_USER_lOGIN_REMINDER_1001 -> CalteRoUiData(
            title = context.getString(R.string.login_popup_logout_user_reminder_title_1001),
            subtitle = context.getString(R.string.login_popup_logout_user_reminder_subtitle_1001),
            positiveBtnText = context.getString(R.string.toolbar_login),
            negativeBtnText = context.getString(com.tapjoy.sdk.R.string.cancel),
            footer = context.getString(R.string.login_popup_logout_user_reminder_description_10),
            earningType = EarningType.Cortex
        )
        // This branch takes its title and subtitle from the p2p resource pair. Like the other
        // logout branches, it keeps the _10 footer and the login and cancel buttons.
        ReminderType.LOGOUT_USER_LOGIN_REMINDER_1002 -> CalteRoUiData(
            title = context.getString(R.string.login_popup_logout_user_p2p_reminder_title_1002),
            subtitle = context.getString(R.string.login_popup_logout_user_p2p_reminder_subtitle_1002),
            positiveBtnText = context.getString(R.string.toolbar_login),
            negativeBtnText = context.getString(com.tapjoy.sdk.R.string.cancel),
            footer = context.getString(R.string.login_popup_logout_user_reminder_description_10),
            earningType = EarningType.Cortex
        )
    }
}
