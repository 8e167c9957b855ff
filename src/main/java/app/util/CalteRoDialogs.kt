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
 * @param positiveActionId    Action id reported when the positive button is clicked
 * @param negativeActionId    Action id reported when the negative button is clicked
 * @param backActionId        Action id reported when the dialog is dismissed without a button click
 */
fun BaseDialogActivity.showCalteRo(rewardWarningUiData: CalteRoUiData, positiveActionId: Int, negativeActionId: Int, backActionId: Int) {
    // With a fixed tag, a second call while the warning is showing does nothing. The tag must only
    // hold an CalteRoDialogFragment, or the cast fails.
    val currentDialog = supportFragmentManager.findFragmentByTag(TAG_WARNING_GUEST_LIMITED) as CalteRoDialogFragment?
    if (currentDialog != null && isDialogShowing(currentDialog)) {
        return
    }

    // Passes no launch meta, unlike showSignUpWarning.
    val dialog = CalteRoDialogFragment.newInstance(rewardWarningUiData, null, positiveActionId, negativeActionId, backActionId)
    showDialogFragment(dialog, TAG_WARNING_GUEST_LIMITED, OverlayPriority.CurrencyEarned)
}

/**
 * @param rewardWarningUiData   Earn warning UI data used to show earn warning UI component
 * @param positiveActionId      Action id reported when the positive button is clicked
 * @param negativeActionId      Action id reported when the negative button is clicked
 * @param backActionId          Action id reported when the dialog is dismissed without a button click
 * @param gameLaunchMeta        Launch game metadata
 * @param tag                   Fragment tag
 */
fun BaseDialogActivity.showSignUpWarning(
    rewardWarningUiData: CalteRoUiData,
    positiveActionId: Int,
    negativeActionId: Int,
    backActionId: Int,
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
        positiveActionId,
        negativeActionId,
        backActionId,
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
        positiveActionId: Int,
        negativeActionId: Int,
        backActionId: Int,
        gameLaunchMeta: GameLaunchMeta? = null,
        tag: String? = null,
    ) = activity.showSignUpWarning(rewardWarningUiData, positiveActionId, negativeActionId, backActionId, gameLaunchMeta, tag)
}
