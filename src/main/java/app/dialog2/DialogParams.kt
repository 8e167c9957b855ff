/*
 * Holds the values one dialog shows: icon and tint, title, banner, subtitle, body, buttons with
 * action ids, and an optional checkbox.
 */
package app.dialog2

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * Action-id defaults 1, -1 and 2 equal InfoDialog's fallbacks for absent arguments.
 */
class DialogParams(
    val icon: Drawable? = null,
    @ColorInt val tintColor: Int? = null,
    val title: CharSequence = "",
    val banner: Drawable? = null,
    val subtitle: CharSequence? = null,
    val body: CharSequence = "",
    val positiveActionId: Int = 1,
    val positiveButton: String = "",
    val negativeActionId: Int = -1,
    val negativeButton: String? = null,
    val isTitleBelowIcon: Boolean = false,
    val startPaddingDp: Float? = null,
    val checkboxActionId: Int = 2,
    val checkboxValue: Boolean = false,
    val checkboxText: String? = null
) {
    companion object
}
