/*
 * A grey-styled alert dialog whose title, subtitle, message and two buttons all come from string
 * resources, with the OK button paired with DIALOG_ACTION_SHOW_REDEEM and the go-back button
 * paired with DIALOG_ACTION_DONT_SHOW_REDEEM.
 */
package com.daltanor.cortex.ui.tapjoy

import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.DialogContent
import com.daltanor.cortex.ui.base.StyleableAlertDialog
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_DONT_SHOW_REDEEM
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_SHOW_REDEEM

class SilverRedeemDialog : StyleableAlertDialog() {

    override val alertStyle: AlertStyle
        get() = AlertStyle.Grey

    /**
     * Lazy because Fragment.resources needs an attached context, so this must not be read before
     * the fragment is attached.
     */
    override val dialogContent: DialogContent by lazy {
        DialogContent.fromResources(
            resources,
            R.string.redeem_dialog_title,
            R.string.redeem_dialog_subtitle,
            R.string.redeem_dialog_message,
            DIALOG_ACTION_SHOW_REDEEM,
            R.string.ok,
            DIALOG_ACTION_DONT_SHOW_REDEEM,
            R.string.go_back_button
        )
    }

    companion object {
        const val TAG = "SilverRedeemDialog"
    }
}
