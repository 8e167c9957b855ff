/*
 * Shows the session-interrupted warning dialog from a dialog activity, built from string resources
 * and the given currency, unless one under the same tag is already showing. The three request
 * codes default to 160, 161 and 162 and are passed to DialogHolderC.newInstance with the launch
 * metadata.
 */
package app.util

import app.dialog2.BaseDialogActivity
import app.caltero.DialogHolderC
import app.zenledor.OverlayPriority
import com.daltanor.cortex.R
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.ui.modulardialogs.P2PWarningUiData

fun BaseDialogActivity.showSessionInterruptedDialog(
    currency: CortexCurrency,
    gameLaunchMeta: GameLaunchMeta,
    scanRequestCode: Int = 160,
    resetDialogRequestCode: Int = 161,
    messageOverlayRequestCode: Int = 162
) {
    val data = P2PWarningUiData(
        getString(R.string.session_interrupted_title),
        getString(R.string.session_interrupted_body),
        getString(R.string.button_try_again),
        getString(R.string.later_button),
        currency
    )
    // This lookup tag must match the one given to showDialogFragment, or repeated calls would
    // stack duplicate dialogs.
    val dialog = supportFragmentManager.findFragmentByTag("P2PWarningDialog_session_interrupted") as DialogHolderC?
    if (dialog == null || !isDialogShowing(dialog)) {
        // A fragment that isDialogShowing reports as not showing leads to a fresh instance being
        // shown under the same tag.
        showDialogFragment(
            DialogHolderC.newInstance(data, gameLaunchMeta, scanRequestCode, resetDialogRequestCode, messageOverlayRequestCode),
            "P2PWarningDialog_session_interrupted",
            OverlayPriority.UserTriggered
        )
    }
}
