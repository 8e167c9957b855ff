package app.util

import app.dialog2.BaseDialogActivity
import app.caltero.CalteRoDialogFragment
import app.zenledor.OverlayPriority
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.modulardialogs.CalteRoUiData

private const val TAG_WARNING_GUEST_LIMITED = "CalteRoDialog_guest_silverlimit"
/**
 * A caller-supplied tag replaces this default.
 */
private const val TAG_SIGN_UP_WARNING = "CalteRoDialog_sign_up_warning"

/**
 * @param rewardWarningUiData Earn warning UI data used to show earn warning UI component
 * @param earned              Number of silver currency earned
 * @param limit               Silver daily earn limit
 * @param remaining           Silver currency remaining to reach daily max
 */
fun BaseDialogActivity.showCalteRo(rewardWarningUiData: CalteRoUiData, earned: Int, limit: Int, remaining: Int) {
    // With a fixed tag, a second call while the warning is showing does nothing. The tag must only
    // hold an CalteRoDialogFragment, or the cast fails.
    val currentDialog = supportFragmentManager.findFragmentByTag(TAG_WARNING_GUEST_LIMITED) as CalteRoDialogFragment?
    if (currentDialog != null && isDialogShowing(currentDialog)) {
        return
    }

    // Passes no launch meta, unlike showSignUpWarning.
    val dialog = CalteRoDialogFragment.newInstance(rewardWarningUiData, null, earned, limit, remaining)
    showDialogFragment(dialog, TAG_WARNING_GUEST_LIMITED, OverlayPriority.CurrencyEarned)
}

/**
 * @param rewardWarningUiData   Earn warning UI data used to show earn warning UI component
 * @param earned                Number of silver currency earned
 * @param remaining             Silver currency remaining to reach daily max
 * @param gameLaunchMeta        Launch game metadata
 * @param tag                   Fragment tag
 */
fun BaseDialogActivity.showSignUpWarning(
    rewardWarningUiData: CalteRoUiData,
    earned: Int,
    limit: Int,
    remaining: Int,
    gameLaunchMeta: GameLaunchMeta? = null,
    tag: String? = null,
) {
    // Each distinct tag is de-duplicated separately, so warnings under different tags can show at
    // once.
    val finalTag = tag ?: TAG_SIGN_UP_WARNING

    val currentDialog = supportFragmentManager.findFragmentByTag(finalTag) as CalteRoDialogFragment?
    if (currentDialog != null && isDialogShowing(currentDialog)) {
        return
    }

    val dialog = CalteRoDialogFragment.newInstance(
        rewardWarningUiData,
        gameLaunchMeta,
        earned,
        limit,
        remaining,
    )
    // Shares the CurrencyEarned overlay priority with the guest-limit warning.
    showDialogFragment(dialog, finalTag, OverlayPriority.CurrencyEarned)
}

/**
 * Object form of [showSignUpWarning] for callers that write `CalteRoDialogs.show(activity, ...)`.
 */
object CalteRoDialogs {
    fun show(
        activity: BaseDialogActivity,
        rewardWarningUiData: CalteRoUiData,
        earned: Int,
        limit: Int,
        remaining: Int,
        gameLaunchMeta: GameLaunchMeta? = null,
        tag: String? = null,
    ) = activity.showSignUpWarning(rewardWarningUiData, earned, limit, remaining, gameLaunchMeta, tag)
}
