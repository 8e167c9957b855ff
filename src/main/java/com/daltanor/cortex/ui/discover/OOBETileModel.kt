package com.daltanor.cortex.ui.discover

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.core.view.updateLayoutParams
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.utils.fromHtmlToPlain
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.scaleTextSize
import com.daltanor.cortex.utils.setMarginPx
import com.daltanor.cortex.utils.setPaddingPx
import com.daltanor.cortex.utils.toSingleLine
import kotlin.math.roundToInt

abstract class OOBETileModel : EpoxyModelWithHolder<OOBETileModel.OOBEViewHolder>() {
    @JvmField
    @EpoxyAttribute
    var isSquareLayout: Boolean = false

    /**
     * DoNotHash keeps the lambda out of Epoxy's model hashing, so a new lambda instance on its own
     * does not make the model count as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var listener: (View) -> Unit = {}

    @EpoxyAttribute
    var messageLine1: String? = null

    @EpoxyAttribute
    var messageLine2: String? = null

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var height = 0

    @EpoxyAttribute
    var width = 0

    /**
     * The named arguments dimenRes and scale below do not match this function's parameters, so
     * that call resolves to the imported utility, not back to this function.
     */
    private fun TextView.scaleTextSize(
        @DimenRes scaleRes: Int, containerWidth: Float, withAutoScaling: Boolean = false
    ) {
        // Auto-size is switched off first because a recycled TextView may still have it on from an
        // earlier bind, and TextView ignores setTextSize while auto-size is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
        scaleTextSize(dimenRes = scaleRes, scale = containerWidth)
        // textSize is read in pixels after scaling, so it becomes the upper bound of the auto-size
        // range.
        val currSize = textSize
        // Let the text shrink to fit, down to half of its scaled size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && withAutoScaling) {
            // For example, a scaled size of 40px gives a range of 20 to 40px in 1px steps.
            setAutoSizeTextTypeUniformWithConfiguration(
                (currSize * 0.5).toInt(),
                currSize.toInt(), 1, TypedValue.COMPLEX_UNIT_PX
            )
        }
    }

    override fun getDefaultLayout(): Int =
        if (isSquareLayout) R.layout.epoxy_discover_oobe_square else R.layout.epoxy_discover_oobe

    override fun bind(holder: OOBEViewHolder) {
        // Only the width is applied to the item view; its height is left to the layout.
        holder.itemView.updateLayoutParams<ViewGroup.LayoutParams> {
            this.width = this@OOBETileModel.width
        }

        holder.contentLayout.updateLayoutParams<ViewGroup.LayoutParams> {
            this.width = this@OOBETileModel.width
            this.height = this@OOBETileModel.height
        }

        if (isSquareLayout) {
            val containerWidth = width.toFloat()
            holder.msgLine1.scaleTextSize(
                R.dimen.card_tiny_msg_line1_font_scale,
                containerWidth,
                withAutoScaling = true
            )
            holder.msgLine2.scaleTextSize(
                R.dimen.card_tiny_msg_line2_font_scale,
                containerWidth,
                withAutoScaling = true
            )

            // Padding is 13.6% of the width, rounded to whole pixels. For example, a 300px width
            // gives 40.8, so 41px on every side.
            val margin = (containerWidth * 0.136f).roundToInt().toFloat()
            holder.contentLayout.setPaddingPx(margin, margin, margin, margin)

            holder.msgLine2.setMarginPx(top = holder.msgLine2.textSize * 0.2f * -1)
        } else {
            // Here the imported utility is called directly, scaled by height, and auto-size is
            // neither reset nor enabled.
            holder.msgLine1.scaleTextSize(
                dimenRes = R.dimen.card_small_msg_line1_font_scale,
                scale = height.toFloat()
            )
            holder.msgLine2.scaleTextSize(
                dimenRes = R.dimen.card_small_msg_line2_font_scale,
                scale = height.toFloat()
            )
            holder.msgLine2.positionRobotoMagazineTextBelow(holder.msgLine1)
        }

        // The view passed to listener is the clicked clickableLayout.
        holder.clickableLayout.setOnClickListener { listener(it) }

        holder.msgLine1.text = messageLine1?.fromHtmlToPlain()
        holder.msgLine2.text = messageLine2?.fromHtmlToPlain()?.toSingleLine()
        holder.title.text = title
    }

    /**
     * Clearing the handler stops a recycled view from still calling this model's lambda.
     */
    override fun unbind(holder: OOBEViewHolder) {
        holder.clickableLayout.setOnClickListener(null)
    }

    /**
     * Looks up views by id through BaseEpoxyHolder's bind. contentLayout is the view resized and
     * padded in bind, and clickableLayout receives the clicks.
     */
    class OOBEViewHolder : BaseEpoxyHolder() {
        val msgLine1 by bind<TextView>(R.id.tv_feature_msg_line1)
        val msgLine2 by bind<TextView>(R.id.tv_feature_msg_line2)
        val title by bind<TextView>(R.id.tv_discover_tile_title)
        @Suppress("unused")
        val cardLayout by bind<ViewGroup>(R.id.cl_feature_card)
        val contentLayout by bind<ViewGroup>(R.id.ll_feature_card_content)
        val clickableLayout by bind<View>(R.id.clickable_layout)
    }
}
