package app.util

import android.content.DialogInterface
import app.config.AppConstants
import app.dialog2.BaseDialogActivity
import app.caltero.CongratsDialogFragment
import app.zenledor.OverlayPriority
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.fullscreendialogs.SilverBalanceChangeNavigation
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.modulardialogs.CongratsDialogUiData
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DISMISS_REWARD_EARNED_LOGGED_IN
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_POSITIVE_REWARD_EARNED_LOGGED_IN

/** Runs [onDismiss] when the dialog is dismissed ([CongratsDialogFragment.setOnDismissListener]). */
private fun CongratsDialogFragment.extOnDismiss(onDismiss: (DialogInterface) -> Unit) =
    setOnDismissListener { onDismiss(it) }

/** The fragment's companion (its create factory), under the name callers use. */
private val CongratsDialogFragment.Factory.FACTORY: CongratsDialogFragment.Factory
    get() = this

/**
 * Shows the congrats dialog when user earns Silver with [amount]
 */
fun BaseDialogActivity.showSilverEarnedCongrats(
    amount: Int,
    isBonus: Boolean,
    navigation: SilverBalanceChangeNavigation? = null
) {
    // An earlier dialog is looked up by its tag. A new one is shown only if none exists or the old
    // one is no longer showing, so repeated earn events don't stack copies.
    val dialog = supportFragmentManager
            .findFragmentByTag("CongratsDialogFragment_reward_earned") as CongratsDialogFragment?
    if (dialog == null || !dialog.isDialogShowing) {
        val uiData = CongratsDialogUiData(
            backgroundType = "green",
            subtitle = getString(R.string.user_earned_razer_silver_2_lines),
            earningType = EarningType.Silver(amount),
            isBonus = isBonus
        )
        // This tag is shared with the competition claim dialog, so while either one is visible a
        // call to the other does nothing.
        showDialogFragment(
            CongratsDialogFragment.FACTORY.create(uiData, false, navigation, DIALOG_ACTION_POSITIVE_REWARD_EARNED_LOGGED_IN, null, DIALOG_ACTION_DISMISS_REWARD_EARNED_LOGGED_IN),
            "CongratsDialogFragment_reward_earned",
            OverlayPriority.CurrencyEarned
        )
    }
}

/**
 * Show a dialog stating user successfully claim Silver from a competition
 */
fun BaseDialogActivity.showCompetitionClaimCongrats(amount: Int, competitionMeta: String?) {
    val dialog = supportFragmentManager.findFragmentByTag("CongratsDialogFragment_reward_earned")
            as CongratsDialogFragment?
    if (dialog == null || !dialog.isDialogShowing) {
        // A null competition name still gives a subtitle, with "???" in its place.
        val subtitle = getString(R.string.message_claim_from_competition, competitionMeta ?: "???")
        val uiData = CongratsDialogUiData("green", subtitle, EarningType.Silver(amount))
        showDialogFragment(
            CongratsDialogFragment.FACTORY.create(uiData, false, null, DIALOG_ACTION_POSITIVE_REWARD_EARNED_LOGGED_IN, null, DIALOG_ACTION_DISMISS_REWARD_EARNED_LOGGED_IN),
            "CongratsDialogFragment_reward_earned",
            OverlayPriority.CurrencyEarned
        )
    }
}

/**
 * Shows the congrats dialog when user earned a cosmetic
 */
fun BaseDialogActivity.showCosmeticCongrats(
    earnedItem: String,
    overlays: List<ImageOverlay>?,
    isWelcomeGift: Boolean
) {
    val dialog = supportFragmentManager
        .findFragmentByTag("CongratsDialogFragment_cosmetic") as CongratsDialogFragment?
    if (dialog == null || !dialog.isDialogShowing) {
        // Welcome gifts use a fixed subtitle that leaves earnedItem out of the text.
        val subtitle = if (isWelcomeGift) {
            getString(R.string.cosmetic_congrats_subtitle)
        } else {
            getString(R.string.watch_ad_cosmetic_reward_description, earnedItem)
        }
        val uiData = CongratsDialogUiData(
            "green", subtitle, EarningType.Cosmetic(earnedItem, null, overlays),
            isBonus = false
        )
        // Welcome gifts are queued with tutorial priority instead of the cosmetic one.
        showDialogFragment(
            CongratsDialogFragment.FACTORY.create(uiData, isWelcomeGift),
            "CongratsDialogFragment_cosmetic",
            if (isWelcomeGift) OverlayPriority.Tutorial else OverlayPriority.CosmeticEarned
        )
    }
}

/**
 * Show the congrats dialog when user earned bonus Silver from a rewarded video
 */
fun BaseDialogActivity.showBonusSilverRewardedCongrats(bonusSilver: Int, codeId: String?) {
    // codeId is part of the tag, so bonuses for different codes each get their own dialog. A null
    // codeId gives the suffix "null", which all null-code calls share.
    val tag = "CongratsDialogFragment_bonus_silver_rewarded_$codeId"
    val dialog = supportFragmentManager.findFragmentByTag(tag) as CongratsDialogFragment?
    if (dialog == null || !dialog.isDialogShowing) {
        val subtitle = getString(R.string.rewarded_video_bonus_silver_success_subtitle)
        val uiData = CongratsDialogUiData(
            backgroundType = "green",
            subtitle = subtitle,
            earningType = EarningType.Silver(bonusSilver),
            isBonus = true
        )

        val dialogFragment = CongratsDialogFragment.FACTORY.create(uiData)
        // The HUD is released and pending rewards are checked only when the host is MainActivity.
        // Other hosts dismiss without either.
        dialogFragment.extOnDismiss { di ->
            // release the HUD and check pending rewards after dismissal
            val activity = this as? MainActivity ?: return@extOnDismiss
            activity.updateHudCurrencyRemoved(CortexCurrency.ZSILVER)
            activity.checkPendingRewards()
        }

        // show the updated Silver value
        val activity = this as? MainActivity
        // The HUD silver is held before the dialog is shown, until its dismissal releases it (at
        // most the poll delay). Hosts other than MainActivity skip it.
        activity?.updateHudCurrencyAdded(AppConstants.INSTANCE.pollDelay, CortexCurrency.ZSILVER)

        this.showDialogFragment(
            dialogFragment,
            tag,
            OverlayPriority.BonusCurrencyEarned
        )
    }
}

/**
 * Show the congrats dialog when user earned bonus XP from a rewarded video watched
 */
fun BaseDialogActivity.showBonusXpRewardedCongrats(bonusXp: Int, codeId: String?, levelInfo: LevelInfo) {
    val tag = "CongratsDialogFragment_bonus_xp_rewarded_$codeId"
    val dialog = supportFragmentManager.findFragmentByTag(tag) as CongratsDialogFragment?
    if (dialog == null || !dialog.isDialogShowing) {
        val subtitle = getString(R.string.rewarded_video_bonus_xp_success_subtitle)
        val uiData = CongratsDialogUiData(
            backgroundType = "green",
            subtitle = subtitle,
            earningType = EarningType.Experience(bonusXp),
            isBonus = true
        )

        val dialogFragment = CongratsDialogFragment.FACTORY.create(uiData)
        // The level-up dialog is chained to dismissal so it never overlaps this one. It is added
        // only when levels are waiting to be announced.
        if (levelInfo.levelsPendingNotify != null) {
            dialogFragment.extOnDismiss { di ->
                val activity = this as? MainActivity ?: return@extOnDismiss
                activity.showLevelUpDialog(levelInfo)
            }
        }

        // show dialog
        this.showDialogFragment(
            dialogFragment,
            tag,
            OverlayPriority.BonusCurrencyEarned
        )
    }
}

/**
 * Show the Gold purchased congrats dialog.
 *
 * @param uniqueId id of the caller to identify that this was requested by the same caller for display logic
 */
fun BaseDialogActivity.showGoldPurchasedCongrats(amountPurchased: Double, uniqueId: Long) {
    // The tag is keyed by the caller's id. A repeat request from the same caller is ignored while
    // its dialog shows, but different callers can each show one.
    val tag = "CongratsDialogFragment_$uniqueId"
    val dialog = supportFragmentManager.findFragmentByTag(tag) as CongratsDialogFragment?
    if (dialog == null || !dialog.isDialogShowing) {
        val uiData = CongratsDialogUiData(
            "green",
            getString(R.string.razer_gold_purchased_success_subtitle),
            EarningType.Gold(amountPurchased)
        )
        showDialogFragment(
            CongratsDialogFragment.FACTORY.create(uiData),
            tag,
            OverlayPriority.GoldPurchaseCompleted
        )
    }
}

/**
 * Show the Save Your Streak! congrats dialog when user successfully collect monthly loot
 */
fun BaseDialogActivity.showMonthlyLootSaveStreakCongrats() {
    val dialog = supportFragmentManager
        .findFragmentByTag("CongratsDialogFragment_monthly_loot_save_streak")
            as CongratsDialogFragment?
    if (dialog == null || !dialog.isDialogShowing) {
        val subtitle = getString(R.string.monthly_loot_save_streak_subtitle)
        val uiData = CongratsDialogUiData(
            "green", subtitle, EarningType.MonthlyLootSaveStreak
        )
        showDialogFragment(
            CongratsDialogFragment.FACTORY.create(uiData),
            "CongratsDialogFragment_monthly_loot_save_streak",
            OverlayPriority.SaveStreakClaimed
        )
    }
}
