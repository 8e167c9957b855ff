/*
 * Extension functions on BaseActivity that show a CongratsDialogFragment for a reward: a cosmetic
 * item, purchased gold, bonus silver or bonus XP. Each builds a CongratsDialogUiData with a
 * subtitle, the green animation and an EarningType, then passes the fragment to showDialogFragment
 * with a tag and a workflow step number. Every function first looks up its tag in the fragment
 * manager and does nothing while a dialog with that tag is visible, so repeated calls do not stack
 * copies. The silver and XP variants auto-close and attach MainActivity behaviour to dismissal
 * when the activity is a MainActivity.
 */
package com.daltanor.cortex.utils

import com.daltanor.cortex.R
import com.daltanor.cortex.configuration.CortexConstants
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.modulardialogs.CongratsDialogFragment
import com.daltanor.cortex.ui.modulardialogs.CongratsDialogUiData

/**
 * A single fixed tag, so only one cosmetic dialog is tracked no matter which item is claimed.
 */
val COSMETIC_CLAIM_CONGRATS_DIALOG_FRAGMENT = "CongratsDialogFragment_cosmetic"

fun BaseActivity.showCosmeticCongratsDialog(
    title: String,
    cosmeticPreviewImageOverlays: List<ImageOverlay>?,
    isWelcomeGift: Boolean = false
) {
    val tag = COSMETIC_CLAIM_CONGRATS_DIALOG_FRAGMENT

    // The cast to a nullable type gives null when no fragment has the tag, but throws
    // ClassCastException if a fragment of another type holds it.
    var dialog = supportFragmentManager.findFragmentByTag(tag) as CongratsDialogFragment?
    if (dialog == null || !DialogUtils.isDialogVisible(dialog)) {
        // A welcome gift gets a fixed subtitle; other claims format the item title into theirs.
        val subtitle =
            if (isWelcomeGift) {
                getString(R.string.cosmetic_congrats_subtitle)
            } else {
                getString(R.string.watch_ad_cosmetic_reward_description, title)
            }

        // isAutoClose is false, so this dialog stays open until the user closes it.
        val congratsDialogUiData =
            CongratsDialogUiData(
                stringRes = subtitle,
                animationType = "green",
                earningType = EarningType.Cosmetic(title, null, cosmeticPreviewImageOverlays),
                isAutoClose = false
            )

        // isSeenSuccess follows isWelcomeGift.
        dialog = CongratsDialogFragment.newInstance(
            congratsDialogUiData, isSeenSuccess = isWelcomeGift
        )
        // The workflow step is 100 for a welcome gift and 0 otherwise, while the other functions
        // here pass 98 and 97.
        showDialogFragment(
            dialog = dialog,
            tag = tag,
            dismissPrevious = true,
            dialogWorkflowStep = if (isWelcomeGift) {
                100
            } else {
                0
            }
        )
    }
}

fun BaseActivity.showGoldPurchasedCongratsDialog(
    zGolds: Double,
    tranxId: Long
) {
    // The tag includes the transaction id, so separate purchases get separate dialogs, while a
    // repeat for the same transaction is skipped while its dialog is visible.
    val tag = "CongratsDialogFragment_$tranxId"

    val dialog = supportFragmentManager.findFragmentByTag(tag) as CongratsDialogFragment?
    if (dialog == null || !DialogUtils.isDialogVisible(dialog)) {
        // isAutoClose is not passed, so the CongratsDialogUiData default applies.
        val congratsDialogUiData = CongratsDialogUiData(
            stringRes = getString(R.string.razer_gold_purchased_success_subtitle),
            animationType = "green",
            earningType = EarningType.Gold(zGolds)
        )

        showDialogFragment(
            dialog = CongratsDialogFragment.newInstance(congratsDialogUiData),
            tag = tag,
            dismissPrevious = true,
            dialogWorkflowStep = 98
        )
    }
}

fun BaseActivity.showBonusSilverRewardedCongratsDialog(
    zSilvers: Int,
    campaignName: String?,
    levelUp: Int? = null
) {
    // A null campaign name becomes the text null in the tag, so all unnamed campaigns share one
    // dialog.
    val tag = "CongratsDialogFragment_bonus_silver_rewarded_$campaignName"

    // Only allow creating a new dialog when no existing one is visible
    val dialog = supportFragmentManager.findFragmentByTag(tag) as CongratsDialogFragment?
    if (dialog == null || !DialogUtils.isDialogVisible(dialog)) {
        val subtitle = getString(R.string.rewarded_video_bonus_silver_success_subtitle)
        val congratsDialogUiData = CongratsDialogUiData(
            stringRes = subtitle,
            animationType = "green",
            earningType = EarningType.Silver(zSilvers),
            isAutoClose = true
        )
        val congratsDialogFragment = CongratsDialogFragment.newInstance(congratsDialogUiData)
        // Resumes the HUD that the pause call below suspends, so the pause and this listener must
        // stay paired.
        congratsDialogFragment.setOnDismissListener {
            (this as? MainActivity)?.resumeHudUpdate()
        }

        (this as? MainActivity)?.pauseHudUpdate(CortexConstants.HANDLER_MAX_DELAY, CortexCurrency.ZSILVER)
        // dismissPrevious is false here, unlike the cosmetic and gold dialogs.
        showDialogFragment(
            dialog = congratsDialogFragment,
            tag = tag,
            dismissPrevious = false,
            dialogWorkflowStep = 97
        )
    }
}

fun BaseActivity.showBonusXpRewardedCongratsDialog(
    zXp: Int,
    campaignName: String?,
    levelInfo: LevelInfo
) {
    // Tagged by campaign name like the silver dialog; a null name likewise becomes the text null.
    val tag = "CongratsDialogFragment_bonus_xp_rewarded_$campaignName"

    // Only allow creating a new dialog when no existing one is visible
    val dialog = supportFragmentManager.findFragmentByTag(tag) as CongratsDialogFragment?
    if (dialog == null || !DialogUtils.isDialogVisible(dialog)) {
        val subtitle = getString(R.string.rewarded_video_bonus_xp_success_subtitle)
        val congratsDialogUiData = CongratsDialogUiData(
            stringRes = subtitle,
            animationType = "green",
            earningType = EarningType.Experience(zXp),
            isAutoClose = true
        )
        val congratsDialogFragment = CongratsDialogFragment.newInstance(congratsDialogUiData)
        // The level-up dialog is chained to dismissal only when levels are pending, so it opens
        // after this one is dismissed.
        if (levelInfo.levelsPendingNotify != null) {
            congratsDialogFragment.setOnDismissListener {
                (this as? MainActivity)?.showLevelUpDialog(levelInfo)
            }
        }
        showDialogFragment(
            dialog = congratsDialogFragment,
            tag = tag,
            dismissPrevious = false,
            dialogWorkflowStep = 97
        )
    }
}
