/*
 * Epoxy model for a discover card tile that uses a square or a regular layout depending on square.
 * bind sizes the item and content views from tileWidth and smallFontScale, then scales the two
 * message lines. The square branch feeds tileWidth into applyFontScale with auto-size on, adds
 * proportional padding and pulls the second line up; the regular branch scales both lines by
 * smallFontScale. Text, title and the click listener are set last, and unbind removes the
 * listener.
 */
package com.daltanor.cortex.ui.discover

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.core.view.updateLayoutParams
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import kotlin.math.roundToInt
import app.util.applyTopSpacingMultiLines
import app.util.htmlToPlainText
import app.util.normalizeWhitespace
import app.util.applyFontScale as setFontScale
import com.daltanor.cortex.utils.setMarginDp
import app.util.setPaddingPx
import app.dialog2.ViewBoundModel

abstract class DiscoverOobeModel : EpoxyModelWithHolder<DiscoverOobeModel.DiscoverOobeHolder>() {

    /**
     * Picks both the inflated layout in getDefaultLayout and the font-scaling branch in bind, so
     * it must be set before the model is built.
     */
    @JvmField
    var square: Boolean = false

    var titleText: String? = null

    var line1Text: String? = null

    var line2Text: String? = null

    // tileWidth
    var tileWidth: Int = 0

    // smallFontScale
    var smallFontScale: Int = 0

    var onClick: (View) -> Unit = {}

    /**
     * Sets the text size through setFontScale, then on API 26+ can turn on uniform auto-size from
     * half of the resulting size up to the full size in 1 px steps; for example, a 40 px size
     * gives a range of 20 to 40 px.
     */
    private fun applyFontScale(
        textView: TextView,
        @DimenRes forcedDimenRes: Int,
        fontScale: Float,
        autoSizeEnabled: Boolean,
    ) {
        // Auto-size is switched off first, so the textSize read next is the size just set and not
        // one left by an earlier auto-size pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
        textView.setFontScale(forcedDimenRes, fontScale)
        val defaultTextSize = textView.textSize
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && autoSizeEnabled) {
            val autoSizeMinText = (defaultTextSize * 0.5).toInt()
            val autoSizeMaxText = defaultTextSize.toInt()
            textView.setAutoSizeTextTypeUniformWithConfiguration(
                    autoSizeMinText,
                    autoSizeMaxText,
                    1,
                    TypedValue.COMPLEX_UNIT_PX,
            )
        }
    }

    override fun bind(holder: DiscoverOobeHolder) {
        holder.itemView.updateLayoutParams {
            width = tileWidth
        }

        holder.contentLayout.updateLayoutParams {
            width = tileWidth
            // smallFontScale is the content height here, and in the non-square branch it is also
            // the font scale.
            height = smallFontScale
        }

        if (square) {
            val tileWidth = tileWidth.toFloat()
            applyFontScale(
                textView = holder.msgLine1,
                forcedDimenRes = R.dimen.card_tiny_msg_line1_font_scale,
                fontScale = tileWidth,
                autoSizeEnabled = true,
            )
            applyFontScale(
                textView = holder.msgLine2,
                forcedDimenRes = R.dimen.card_tiny_msg_line2_font_scale,
                fontScale = tileWidth,
                autoSizeEnabled = true,
            )
            // Each side gets 13.6% of the tile width as padding; for example, 300 px gives 40.8,
            // which rounds to 41.
            val paddingDimen = (tileWidth * 0.136f).roundToInt().toFloat()
            holder.contentLayout.setPaddingPx(paddingDimen, paddingDimen, paddingDimen, paddingDimen)

            // This runs after the font scaling, so the negative top margin uses the new text size;
            // it is a fifth of that size, so 30 gives -6.
            holder.msgLine2.setMarginDp(
                top = holder.msgLine2.textSize * 0.2f * -1,
            )
        } else {
            holder.msgLine1.setFontScale(R.dimen.card_small_msg_line1_font_scale, smallFontScale.toFloat())
            holder.msgLine2.setFontScale(R.dimen.card_small_msg_line2_font_scale, smallFontScale.toFloat())
            holder.msgLine2.applyTopSpacingMultiLines(holder.msgLine1)
        }

        holder.clickableLayout.setOnClickListener { onClick(it) }
        holder.msgLine1.text = line1Text?.htmlToPlainText()
        holder.msgLine2.text = line2Text?.htmlToPlainText()?.normalizeWhitespace()
        holder.title.text = titleText
    }

    override fun unbind(holder: DiscoverOobeHolder) {
        holder.clickableLayout.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int {
        return if (square) {
            R.layout.epoxy_discover_oobe_square
        } else {
            R.layout.epoxy_discover_oobe
        }
    }

    class DiscoverOobeHolder : ViewBoundModel() {
        val msgLine1: TextView by bind(R.id.tv_feature_msg_line1)
        val msgLine2: TextView by bind(R.id.tv_feature_msg_line2)
        val title: TextView by bind(R.id.tv_discover_tile_title)
        val contentLayout: ViewGroup by bind(R.id.ll_feature_card_content)
        val clickableLayout: View by bind(R.id.clickable_layout)
    }
}
