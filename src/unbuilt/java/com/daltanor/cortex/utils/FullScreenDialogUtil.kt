/*
 * Builds full-screen reward, wallet-limit and login-reminder messages as FullscreenMessageUiData
 * and shows them through BaseActivity.showDialogFragment. getPercentageLimitNavigationMessage
 * turns a SilverEarnedNavigation state into a balance message or null. Both the guest-limit dialog
 * and the guest transition dialog reuse it. Every show function first looks up a fragment by a tag
 * and builds a new one only when none exists or DialogUtils.isDialogVisible does not report it
 * visible, so repeat calls while that dialog is up do nothing. The Int button and description
 * arguments go into positiveText, negativeText and descriptionText, which are separate from the
 * String fields filled from resources.
 */
package com.daltanor.cortex.utils

import android.content.Context

import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.fullscreendialogs.FullscreenMessageType
import com.daltanor.cortex.ui.fullscreendialogs.FullscreenMessageUiData
import com.daltanor.cortex.ui.fullscreendialogs.FullscreenModularityDialog
import com.daltanor.cortex.ui.fullscreendialogs.MessageBgStyle
import com.daltanor.cortex.ui.fullscreendialogs.MessageTextStyle
import com.daltanor.cortex.ui.fullscreendialogs.SilverEarnedDialogFragment
import com.daltanor.cortex.ui.fullscreendialogs.SilverEarnedNavigation
import com.daltanor.cortex.ui.fullscreendialogs.SilverEarnedTransitioningFragment

/**
 * Maps the five guest balance-limit states to a black-background message whose type is
 * FullscreenMessageType.Balance carrying zsilverBalance in ZSILVER. Any other
 * SilverEarnedNavigation value yields null, which callers treat as "no balance message". For
 * example, GuestBalanceLimitApproaching99 with zsilverBalance 990 gives the approaching-limit
 * title and subtitle, button_no_thanks as the negative label, and Balance(990, ZSILVER) drawn with
 * the ORANGE secondary text style.
 */
fun SilverEarnedNavigation.getPercentageLimitNavigationMessage(
    context: Context,
    zsilverBalance: Int,
): FullscreenMessageUiData? {
    // The else is required because only five subtypes are matched. A new limit subtype added
    // without a branch here returns null, and showGuestLimitApproaching then shows nothing for it.
    return when (this) {
        is SilverEarnedNavigation.GuestBalanceLimitApproaching40 -> {
            // At the 40 state the prompt offers claim_now_button and maybe_later_button and leaves
            // secondaryTextStyle at its default, as the 60 state below does.
            FullscreenMessageUiData(
                bgStyle = MessageBgStyle.BLACK,
                title = context.getString(R.string.guest_wallet_earn_more_silver_title_04),
                subtitle = context.getString(R.string.guest_wallet_earn_more_silver_subtitle_04),
                positiveButton = context.getString(R.string.claim_now_button),
                negativeButton = context.getString(R.string.maybe_later_button),
                description = context.getString(R.string.guest_wallet_earn_more_silver_description_04),
                type = FullscreenMessageType.Balance(zsilverBalance, CortexCurrency.ZSILVER),
            )
        }
        is SilverEarnedNavigation.GuestBalanceLimitApproaching60 -> {
            // Uses the same buttons as the 40 state; only the title, subtitle and description
            // change. This description, guest_earned_popup_description_03, is shared with the 80
            // and 99 states.
            FullscreenMessageUiData(
                bgStyle = MessageBgStyle.BLACK,
                title = context.getString(R.string.guest_wallet_earn_more_title_0401),
                subtitle = context.getString(R.string.guest_wallet_earn_more_subtitle_0401),
                positiveButton = context.getString(R.string.claim_now_button),
                negativeButton = context.getString(R.string.maybe_later_button),
                description = context.getString(R.string.guest_earned_popup_description_03),
                type = FullscreenMessageType.Balance(zsilverBalance, CortexCurrency.ZSILVER)
            )
        }
        is SilverEarnedNavigation.GuestBalanceLimitApproaching80 -> {
            // From this state onward the positive label changes and the negative becomes
            // button_no_thanks. secondaryTextStyle is also set, stepping from YELLOW here to
            // ORANGE at 99 and RED at the cap, so the balance text shifts colour as the limit
            // nears.
            FullscreenMessageUiData(
                bgStyle = MessageBgStyle.BLACK,
                title = context.getString(R.string.guest_wallet_limited_title_0402),
                subtitle = context.getString(R.string.guest_wallet_limited_subtitle_0402),
                positiveButton = context.getString(R.string.create_razer_id_button),
                negativeButton = context.getString(R.string.button_no_thanks),
                description = context.getString(R.string.guest_earned_popup_description_03),
                type = FullscreenMessageType.Balance(zsilverBalance, CortexCurrency.ZSILVER),
                secondaryTextStyle = MessageTextStyle.YELLOW,
            )
        }
        is SilverEarnedNavigation.GuestBalanceLimitApproaching99 -> {
            FullscreenMessageUiData(
                bgStyle = MessageBgStyle.BLACK,
                title = context.getString(R.string.guest_wallet_approaching_limit_title_0403),
                subtitle = context.getString(R.string.guest_wallet_approaching_limit_subtitle_0403),
                positiveButton = context.getString(R.string.create_razer_id_button),
                negativeButton = context.getString(R.string.button_no_thanks),
                description = context.getString(R.string.guest_earned_popup_description_03),
                type = FullscreenMessageType.Balance(zsilverBalance, CortexCurrency.ZSILVER),
                secondaryTextStyle = MessageTextStyle.ORANGE
            )
        }
        is SilverEarnedNavigation.GuestBalanceLimitReached -> {
            // The reached-limit message is the only one of the five with its own hit-cap
            // description, and it takes the RED secondary style.
            FullscreenMessageUiData(
                bgStyle = MessageBgStyle.BLACK,
                title = context.getString(R.string.guest_wallet_hit_cap_title_0404),
                subtitle = context.getString(R.string.guest_wallet_hit_cap_subtitle_0404),
                positiveButton = context.getString(R.string.create_razer_id_button),
                negativeButton = context.getString(R.string.button_no_thanks),
                description = context.getString(R.string.guest_wallet_hit_cap_description_0404),
                type = FullscreenMessageType.Balance(zsilverBalance, CortexCurrency.ZSILVER),
                secondaryTextStyle = MessageTextStyle.RED
            )
        }

        else -> null
    }

}


/**
 * Shows the limit message for guestBalanceState in a SilverEarnedDialogFragment under the tag
 * show_guest_balance_limit and passes appId to newInstance. The Int positiveButton, negativeButton
 * and description replace positiveText, negativeText and descriptionText through copy. The String
 * titles and labels from the mapping stay unchanged.
 */
fun BaseActivity.showGuestLimitApproaching(
    silverEarned: Int = 0,
    zsilverBalance: Int = 0,
    requestCode: Int,
    guestBalanceState: SilverEarnedNavigation,
    appId: Int? = null,
    positiveButton: Int,
    negativeButton: Int,
    description: Int,
) {
    // The cast is to a nullable type, so a missing fragment gives null. If a fragment of a
    // different class were registered under this tag, the cast would throw ClassCastException.
    val dialogFragment =
        supportFragmentManager.findFragmentByTag("show_guest_balance_limit") as SilverEarnedDialogFragment?

    if (dialogFragment == null || !DialogUtils.isDialogVisible(dialogFragment)) {
        // The safe-call chain skips both copy and let when the state has no limit message. A state
        // outside the five limit states is therefore silently ignored and no dialog is shown.
        guestBalanceState.getPercentageLimitNavigationMessage(this, zsilverBalance)?.copy(
            positiveText = positiveButton,
            negativeText = negativeButton,
            descriptionText = description,
        )?.let { message ->
            showDialogFragment(
                SilverEarnedDialogFragment.newInstance(message, appId),
                "show_guest_balance_limit",
                cancelable = true,
                requestCode = requestCode
            )
        }
    }
}

/**
 * Shows a SilverEarnedTransitioningFragment that starts from a green earned-silver message and is
 * handed the limit message for transitionTo as its second message. For example, silverEarned 50,
 * transitionTo GuestBalanceLimitReached and zsilverBalance 1000 give Earned(Silver(50)) first and
 * the red-styled Balance(1000, ZSILVER) second. For a transitionTo outside the five limit states,
 * the second argument is null.
 */
fun BaseActivity.showRewardEarnedGuestTransitionFullScreenDialog(
    requestCode: Int,
    silverEarned: Int,
    zsilverBalance: Int,
    transitionTo: SilverEarnedNavigation,
    positiveButton: Int,
    negativeButton: Int,
    description: Int,
) {
    // The guard works as in the other show functions: while a visible fragment holds
    // reward_earned_transition_fragment, the call does nothing.
    val dialogFragment =
        supportFragmentManager.findFragmentByTag("reward_earned_transition_fragment") as SilverEarnedTransitioningFragment?

    if (dialogFragment == null || !DialogUtils.isDialogVisible(dialogFragment)) {
        // Here positiveText, negativeText and descriptionText are set in the constructor rather
        // than by copy. The description reuses guest_wallet_hit_cap_description_0404.
        val initialFragmentMsg = FullscreenMessageUiData(
            bgStyle = MessageBgStyle.GREEN,
            title = getString(R.string.converted_user_earned_title_0902),
            subtitle = getString(R.string.guest_earned_popup_subtitle_03),
            positiveButton = getString(R.string.claim_now_button),
            negativeButton = getString(R.string.maybe_later_button),
            description = getString(R.string.guest_wallet_hit_cap_description_0404),
            type = FullscreenMessageType.Earned(EarningType.Silver(amount = silverEarned)),
            positiveText = positiveButton,
            negativeText = negativeButton,
            descriptionText = description
        )

        // getPercentageLimitNavigationMessage is called with this activity as the Context. Both
        // messages' strings are therefore resolved now, before the fragment is created.
        showDialogFragment(
            SilverEarnedTransitioningFragment.newInstance(
                initialFragmentMsg,
                transitionTo.getPercentageLimitNavigationMessage(this, zsilverBalance)
            ),
            "reward_earned_transition_fragment",
            cancelable = true,
            requestCode = requestCode
        )
    }
}

/**
 * Shows a SilverEarnedDialogFragment for a signed-in user with only a positive button.
 * negativeButton and description are null, and no negativeText is passed.
 */
fun BaseActivity.showRewardEarnedLoggedInFullScreenDialog(
    requestCode: Int,
    silverEarned: Int,
    bonusEarned: Int,
    useNewBonusLabel: Boolean,
    positiveButton: Int,
    description: Int,
) {
    val dialogFragment =
        supportFragmentManager.findFragmentByTag("reward_earned_dialog_logged_in") as SilverEarnedDialogFragment?
    if (dialogFragment == null || !DialogUtils.isDialogVisible(dialogFragment)) {
        // useNewBonusLabel chooses between two layouts for the same silverEarned. True gives
        // GREEN_GLOW with showBonus, glowStyleSecondaryText and the bonus_label text. False gives
        // plain GREEN and leaves the bonus fields at their constructor defaults.
        val fullscreenMessageUiData = if (useNewBonusLabel) {
            // The title and subtitle differ from the plain branch:
            // silver_dialog_logged_in_user_congrats with the _bonus variant of the earned title.
            FullscreenMessageUiData(
                bgStyle = MessageBgStyle.GREEN_GLOW,
                title = getString(R.string.silver_dialog_logged_in_user_congrats),
                subtitle = getString(R.string.converted_user_earned_title_0902_bonus),
                positiveButton = getString(R.string.new_user_done),
                negativeButton = null,
                description = null,
                type = FullscreenMessageType.Earned(EarningType.Silver(amount = silverEarned)),
                showBonus = true,
                glowStyleSecondaryText = true,
                customBonusLabel = getString(R.string.bonus_label),
                positiveText = positiveButton,
                descriptionText = description
            )
        } else {
            FullscreenMessageUiData(
                bgStyle = MessageBgStyle.GREEN,
                title = getString(R.string.silver_dialog_logged_in_user_boom),
                subtitle = getString(R.string.converted_user_earned_title_0902),
                positiveButton = getString(R.string.new_user_done),
                negativeButton = null,
                description = null,
                type = FullscreenMessageType.Earned(EarningType.Silver(amount = silverEarned)),
                positiveText = positiveButton,
                descriptionText = description
            )
        }
        // The tag reward_earned_dialog_logged_in must match the lookup above. If one is changed
        // without the other, the duplicate check no longer finds the shown dialog.
        showDialogFragment(
            SilverEarnedDialogFragment.newInstance(fullscreenMessageUiData),
            "reward_earned_dialog_logged_in",
            cancelable = true,
            requestCode = requestCode
        )
    }
}

/**
 * Shows a FullscreenModularityDialog for a cosmetic reward. The cosmetic's id, title and image
 * layers go into EarningType.Cosmetic, and launchParams is null. cosmeticTitle is also the format
 * argument of the watch_ad_cosmetic_reward_description subtitle, so one title value appears in two
 * places.
 */
fun BaseActivity.showRewardedVideoRecordClaimSuccessDialog(
    cosmeticId: String?,
    cosmeticTitle: String,
    imageLayers: List<ImageOverlay>,
    requestCode: Int,
    positiveText: Int,
    descriptionText: Int,
) {
    // While a visible dialog holds watch_ad_cosmetic_claim_dialog, the call does nothing.
    val dialogFragment =
        supportFragmentManager.findFragmentByTag("watch_ad_cosmetic_claim_dialog") as FullscreenModularityDialog?
    if (dialogFragment == null || !DialogUtils.isDialogVisible(dialogFragment)) {
        showDialogFragment(
            FullscreenModularityDialog.newInstance(
                data = FullscreenMessageUiData(
                    bgStyle = MessageBgStyle.GREEN,
                    title = getString(R.string.title_congrats),
                    subtitle = getString(R.string.watch_ad_cosmetic_reward_description, cosmeticTitle),
                    positiveButton = getString(R.string.new_user_done),
                    negativeButton = null,
                    description = null,
                    type = FullscreenMessageType.Earned(
                        EarningType.Cosmetic(
                            title = cosmeticTitle,
                            cosmeticId = cosmeticId,
                            imageLayers = imageLayers
                        )
                    ),
                    positiveText = positiveText,
                    descriptionText = descriptionText
                ),
                launchParams = null
            ),
            "watch_ad_cosmetic_claim_dialog",
            cancelable = true,
            requestCode = requestCode
        )
    }
}

/**
 * Shows one of seven login-reminder messages in a FullscreenModularityDialog, chosen by
 * loginReminderMessageType, and passes launchParams through to newInstance. tagName serves as both
 * the lookup key and the show tag. Calls with different tags can therefore each put up a dialog,
 * while repeat calls with one tag are held off while it is visible.
 */
fun BaseActivity.showSilverSignUpFullScreenDialog(
    loginReminderMessageType: LoginReminderMessageType,
    requestCode: Int,
    positiveButton: Int,
    negativeButton: Int,
    description: Int,
    launchParams: GameLaunchMeta? = null,
    tagName: String = "silver_signup_full_screen",
) {
    val dialogFragment =
        supportFragmentManager.findFragmentByTag(tagName) as FullscreenModularityDialog?

    if (dialogFragment == null || !DialogUtils.isDialogVisible(dialogFragment)) {
        // All seven built messages use NO_BACKGROUND and FullscreenMessageType.None and differ
        // only in their strings. In the else branch, dialog is the lookup result, which at this
        // point is either null or a fragment not reported visible, so dialog has a nullable type.
        val dialog = when (loginReminderMessageType) {

            // Guest reminders 02 and 0201 pair the same positive label with maybe_later_button and
            // share login_popup_guest_reminder_description_02.
            LoginReminderMessageType.GUEST_SIGN_UP_REMINDER_02 -> {
                FullscreenModularityDialog.newInstance(
                    data = FullscreenMessageUiData(
                        bgStyle = MessageBgStyle.NO_BACKGROUND,
                        title = getString(R.string.login_popup_guest_reminder_title_02),
                        subtitle = getString(R.string.login_popup_guest_reminder_subtitle_02),
                        positiveButton = getString(R.string.create_razer_id_button),
                        negativeButton = getString(R.string.maybe_later_button),
                        description = getString(R.string.login_popup_guest_reminder_description_02),
                        type = FullscreenMessageType.None,
                        positiveText = positiveButton,
                        negativeText = negativeButton,
                        descriptionText = description
                    ),
                    launchParams = launchParams
                )
            }

            // Differs from 02 only in the _0201 title and subtitle strings.
            LoginReminderMessageType.GUEST_SIGN_UP_REMINDER_0201 -> {
                FullscreenModularityDialog.newInstance(
                    data = FullscreenMessageUiData(
                        bgStyle = MessageBgStyle.NO_BACKGROUND,
                        title = getString(R.string.login_popup_guest_reminder_title_0201),
                        subtitle = getString(R.string.login_popup_guest_reminder_subtitle_0201),
                        positiveButton = getString(R.string.create_razer_id_button),
                        negativeButton = getString(R.string.maybe_later_button),
                        description = getString(R.string.login_popup_guest_reminder_description_02),
                        type = FullscreenMessageType.None,
                        positiveText = positiveButton,
                        negativeText = negativeButton,
                        descriptionText = description
                    ),
                    launchParams = launchParams
                )
            }

            // The covert reminders 0202 and 0203 switch the negative label to button_no_thanks.
            // All four guest variants keep the same description string.
            LoginReminderMessageType.GUEST_COVERT_REMINDER_0202 -> {
                FullscreenModularityDialog.newInstance(
                    data = FullscreenMessageUiData(
                        bgStyle = MessageBgStyle.NO_BACKGROUND,
                        title = getString(R.string.login_popup_guest_reminder_title_0202),
                        subtitle = getString(R.string.login_popup_guest_reminder_subtitle_0202),
                        positiveButton = getString(R.string.create_razer_id_button),
                        negativeButton = getString(R.string.button_no_thanks),
                        description = getString(R.string.login_popup_guest_reminder_description_02),
                        type = FullscreenMessageType.None,
                        positiveText = positiveButton,
                        negativeText = negativeButton,
                        descriptionText = description
                    ),
                    launchParams = launchParams
                )
            }

            // Differs from 0202 only in the _0203 title and subtitle strings.
            LoginReminderMessageType.GUEST_COVERT_REMINDER_0203 -> {
                FullscreenModularityDialog.newInstance(
                    data = FullscreenMessageUiData(
                        bgStyle = MessageBgStyle.NO_BACKGROUND,
                        title = getString(R.string.login_popup_guest_reminder_title_0203),
                        subtitle = getString(R.string.login_popup_guest_reminder_subtitle_0203),
                        positiveButton = getString(R.string.create_razer_id_button),
                        negativeButton = getString(R.string.button_no_thanks),
                        description = getString(R.string.login_popup_guest_reminder_description_02),
                        type = FullscreenMessageType.None,
                        positiveText = positiveButton,
                        negativeText = negativeButton,
                        descriptionText = description
                    ),
                    launchParams = launchParams
                )
            }

            // 10 login reminder
            LoginReminderMessageType.LOGOUT_USER_LOGIN_REMINDER_10 -> {
                // The logged-out reminders use toolbar_login and cancel as button labels and share
                // login_popup_logout_user_reminder_description_10. These branches pass the data
                // positionally as the first newInstance argument.
                FullscreenModularityDialog.newInstance(
                    FullscreenMessageUiData(
                        bgStyle = MessageBgStyle.NO_BACKGROUND,
                        title = getString(R.string.login_popup_logout_user_reminder_title_10),
                        subtitle = getString(R.string.login_popup_logout_user_reminder_subtitle_10),
                        positiveButton = getString(R.string.toolbar_login),
                        negativeButton = getString(R.string.cancel),
                        description = getString(R.string.login_popup_logout_user_reminder_description_10),
                        type = FullscreenMessageType.None,
                        positiveText = positiveButton,
                        negativeText = negativeButton,
                        descriptionText = description
                    ),
                    launchParams = launchParams
                )
            }

            // The enum constant is spelled with a lowercase l and must be referenced exactly as
            // declared.
            LoginReminderMessageType.LOGOUT_USER_lOGIN_REMINDER_1001 -> {
                FullscreenModularityDialog.newInstance(
                    FullscreenMessageUiData(
                        bgStyle = MessageBgStyle.NO_BACKGROUND,
                        title = getString(R.string.login_popup_logout_user_reminder_title_1001),
                        subtitle = getString(R.string.login_popup_logout_user_reminder_subtitle_1001),
                        positiveButton = getString(R.string.toolbar_login),
                        negativeButton = getString(R.string.cancel),
                        description = getString(R.string.login_popup_logout_user_reminder_description_10),
                        type = FullscreenMessageType.None,
                        positiveText = positiveButton,
                        negativeText = negativeButton,
                        descriptionText = description
                    ),
                    launchParams = launchParams
                )
            }

            // Differs from the other logged-out reminders only in its p2p title and subtitle
            // strings.
            LoginReminderMessageType.LOGOUT_USER_LOGIN_REMINDER_1002 -> {
                FullscreenModularityDialog.newInstance(
                    FullscreenMessageUiData(
                        bgStyle = MessageBgStyle.NO_BACKGROUND,
                        title = getString(R.string.login_popup_logout_user_p2p_reminder_title_1002),
                        subtitle = getString(R.string.login_popup_logout_user_p2p_reminder_subtitle_1002),
                        positiveButton = getString(R.string.toolbar_login),
                        negativeButton = getString(R.string.cancel),
                        description = getString(R.string.login_popup_logout_user_reminder_description_10),
                        type = FullscreenMessageType.None,
                        positiveText = positiveButton,
                        negativeText = negativeButton,
                        descriptionText = description
                    ),
                    launchParams = launchParams
                )
            }

            // other types fall back to the dialog already found under the tag
            else -> dialogFragment
        }
        // Shown under tagName, so the next call's findFragmentByTag with the same tag finds this
        // dialog.
        showDialogFragment(dialog, tagName, cancelable = true, requestCode = requestCode)
    }
}
