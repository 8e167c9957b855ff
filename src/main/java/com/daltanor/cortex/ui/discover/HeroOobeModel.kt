/*
 * Epoxy model for a two-line message card: bind sizes the item view, scales both lines by
 * fontScale, and sets their text from HTML converted to plain text. Clicks go to onClick with the
 * clicked view, and unbind clears that listener.
 */
package com.daltanor.cortex.ui.discover

import android.view.View
import android.widget.TextView
import app.dialog2.ViewBoundModel
import app.util.applyTopSpacingMultiLines
import app.util.htmlToPlainText
import app.util.applyFontScale as setScaledTextSize
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R

@EpoxyModelClass
abstract class HeroOobeModel : EpoxyModelWithHolder<HeroOobeModel.HeroOobeHolder>() {

    @EpoxyAttribute
    var msgLine1: String? = null

    @EpoxyAttribute
    var msgLine2: String? = null

    @EpoxyAttribute
    var width: Int = 0

    @EpoxyAttribute
    var fontScale: Int = 0

    @EpoxyAttribute
    var onClick: (View) -> Unit = {}

    override fun getDefaultLayout() = R.layout.epoxy_feature_hero_oobe

    override fun bind(holder: HeroOobeHolder) {
        with(holder.itemView) {
            val params = layoutParams
            // Qualified to read the model's width, since a plain width inside with(itemView) would
            // resolve to the View's own width.
            params.width = this@HeroOobeModel.width
            params.height = fontScale
            layoutParams = params
        }

        holder.msgLine1.setScaledTextSize(R.dimen.card_big_msg_line1_font_scale, fontScale)
        holder.msgLine2.setScaledTextSize(R.dimen.card_big_msg_line2_font_scale, fontScale)
        // Both text sizes are set before applyTopSpacingMultiLines runs with msgLine1 as its
        // reference.
        holder.msgLine2.applyTopSpacingMultiLines(holder.msgLine1)
        // A null message clears the line, since the safe call yields null text.
        holder.msgLine1.text = msgLine1?.htmlToPlainText()
        holder.msgLine2.text = msgLine2?.htmlToPlainText()
        holder.itemView.setOnClickListener { onClick(it) }
    }

    override fun unbind(holder: HeroOobeHolder) {
        holder.itemView.setOnClickListener(null)
    }

    class HeroOobeHolder : ViewBoundModel() {

        val msgLine1: TextView by bindView(R.id.tv_feature_msg_line1)
        val msgLine2: TextView by bindView(R.id.tv_feature_msg_line2)
    }
}
