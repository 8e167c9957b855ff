/*
 * A grey-styled confirmation dialog for removing a game from favorites. It builds all its texts
 * from string resources and carries the game's package name in its fragment arguments.
 */
package com.daltanor.cortex.ui.main

import android.os.Bundle
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.DialogContent
import com.daltanor.cortex.ui.base.StyleableAlertDialog
import com.daltanor.cortex.ui.base.DialogActionListenerKt.DIALOG_ACTION_FAVORITE_GAME_REMOVE

class FavoritesRemoveDialog : StyleableAlertDialog() {
    override val alertStyle = AlertStyle.Grey

    /**
     * This is built lazily because resources can only be read once the fragment is attached to a
     * context.
     */
    override val dialogContent: DialogContent by lazy {
        // The unnamed action id and 0 fill their parameters by position between the named ones.
        // Reordering the named arguments would shift them.
        DialogContent.fromResources(
            resources,
            titleId = R.string.favorites_remove_confirmation,
            titleMessageId = R.string.favorites_remove_dialog_subtitle,
            primaryMessageId = R.string.favorites_remove_dialog_body,
            DIALOG_ACTION_FAVORITE_GAME_REMOVE,
            positiveButtonTextId = R.string.remove_button,
            0,
            negativeButtonTextId = R.string.keep_button
        )
    }

    companion object {
        const val TAG = "FavoritesRemoveDialog"
        const val EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME"

        @JvmStatic
        fun newInstance(packageName: String): FavoritesRemoveDialog = FavoritesRemoveDialog().apply {
            arguments = Bundle().apply {
                putString(EXTRA_PACKAGE_NAME, packageName)
            }
        }
    }
}
