package app.oobe.tutorial

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.daltanor.cortex.models.ui.OOBECard

/**
 * A full-row tutorial card: the OOBE [card] drawn on [backgroundRes] with text in [textColor];
 * [showContent] shows the message lines, [showSilverIcon] the silver icon, and [useGradient]
 * draws the first line in the gradient text.
 */
data class TutorialCardItem(
    val card: OOBECard,
    @DrawableRes val backgroundRes: Int,
    @ColorInt val textColor: Int,
    val showContent: Boolean,
    val showSilverIcon: Boolean,
    val useGradient: Boolean
) : TutorialItem {
    override val itemType: Int
        get() = 1
}
