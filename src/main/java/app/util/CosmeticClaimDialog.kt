/*
 * Shows a full-screen green congratulations dialog for a claimed cosmetic reward on a
 * BaseDialogActivity. It is built from the cosmetic title, optional subtitle and image overlays. A
 * fixed fragment tag ties repeated calls together: a new dialog is created only when no fragment
 * exists under that tag or the existing one is not showing, so quick repeat calls do not stack
 * copies.
 */
package app.util

import app.dialog2.BaseDialogActivity
import app.dialogs.BackgroundStyle
import app.dialogs.FullscreenMessageDialog
import app.zenledor.OverlayPriority
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.ui.fullscreendialogs.EarningType
import com.daltanor.cortex.ui.fullscreendialogs.FullscreenMessageType
import com.daltanor.cortex.ui.fullscreendialogs.FullscreenMessageUiData
import com.daltanor.cortex.ui.fullscreendialogs.MessageTextStyle

fun BaseDialogActivity.show(
    subtitle: String?,
    cosmeticTitle: String,
    imageOverlays: List<ImageOverlay>,
    dialogGroup: OverlayPriority,
    textStyle: MessageTextStyle,
    backActionId: Int
) {
    // The tag lookup casts to FullscreenMessageDialog, so any other fragment type registered under
    // this tag makes the cast throw.
    val dialog =
        supportFragmentManager.findFragmentByTag("watch_ad_cosmetic_claim_dialog") as FullscreenMessageDialog?

    if (dialog == null || !dialog.isDialogShowing()) {
        // Registering under the same tag lets the lookup above find this dialog on the next call.
        // dialogGroup is passed on as the overlay priority, and cosmeticTitle appears both in the
        // subtitle text and in the earned-item card.
        showDialogFragment(
            FullscreenMessageDialog.newInstance(
                FullscreenMessageUiData(
                    backgroundType = BackgroundStyle.GREEN,
                    title = getString(R.string.title_congrats),
                    subtitles = getString(R.string.watch_ad_cosmetic_reward_description, cosmeticTitle),
                    positive = getString(R.string.new_user_done),
                    null,
                    null,
                    fullscreenMessageType = FullscreenMessageType.Earned(
                        EarningType.Cosmetic(
                            title = cosmeticTitle,
                            subtitle = subtitle,
                            overlays = imageOverlays
                        )
                    ),
                    messageTextStyle = textStyle,
                    backActionId = backActionId
                ),
                null
            ),
            "watch_ad_cosmetic_claim_dialog",
            dialogGroup
        )
    }
}
