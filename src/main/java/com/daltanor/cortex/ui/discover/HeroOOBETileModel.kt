package com.daltanor.cortex.ui.discover

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.utils.fromHtmlToPlain
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.scaleTextSize

@EpoxyModelClass(layout = R.layout.epoxy_feature_hero_oobe)
abstract class HeroOOBETileModel : EpoxyModelWithHolder<HeroOOBETileModel.HeroOOBEViewHolder>() {

    @EpoxyAttribute
    var width: Int = 0

    @EpoxyAttribute
    var height: Int = 0

    @EpoxyAttribute
    var messageLine1: String? = null

    @EpoxyAttribute
    var messageLine2: String? = null

    /**
     * DoNotHash keeps the lambda out of Epoxy's model equality, so a new lambda alone does not
     * force a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var listener: (view: View) -> Unit = {}

    override fun bind(holder: HeroOOBEViewHolder) {
        holder.run {
            // Reassigning layoutParams, not only mutating it, is what makes the view request a
            // layout with the new size.
            itemView.layoutParams.also {
                it.width = width
                it.height = height
                itemView.layoutParams = it
            }

            msgLine1.scaleTextSize(R.dimen.card_big_msg_line1_font_scale, height.toFloat())
            msgLine2.scaleTextSize(R.dimen.card_big_msg_line2_font_scale, height.toFloat())
            msgLine2.positionRobotoMagazineTextBelow(msgLine1)

            // A null message sets null text, which the TextView shows as empty, so old text from a
            // recycled holder is cleared.
            msgLine1.text = messageLine1?.fromHtmlToPlain()
            msgLine2.text = messageLine2?.fromHtmlToPlain()
            itemView.setOnClickListener { view -> listener(view) }
        }
    }

    override fun unbind(holder: HeroOOBEViewHolder) {
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_hero_oobe

    class HeroOOBEViewHolder : BaseEpoxyHolder() {
        val msgLine1: TextView by bind(R.id.tv_feature_msg_line1)
        val msgLine2: TextView by bind(R.id.tv_feature_msg_line2)
    }
}
