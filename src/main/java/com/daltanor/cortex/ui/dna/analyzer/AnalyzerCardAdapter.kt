/*
 * Adapts a list of analyzer cards into a RecyclerView with two row kinds, game-stats cards and
 * OOBE cards. getItemViewType reads each card's itemType, and onCreateViewHolder picks the
 * matching holder. Every holder gets the same size from measureAnalyzerCardItemSize, and bindView
 * scales its text to that height. Clicks on OOBE cards go to the listener. The click handler is
 * set during bind and again on attach, and it is cleared on detach.
 */
package com.daltanor.cortex.ui.dna.analyzer

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.AnalyzerCard
import com.daltanor.cortex.models.ui.AnalyzerOOBECard
import com.daltanor.cortex.models.ui.GameStatsCard
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.ui.TileLayoutConfigKt.measureAnalyzerCardItemSize
import com.daltanor.cortex.utils.formatHoursAndMinutes
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.setHtmlWithGradientColor

class AnalyzerCardAdapter(private val listener: AnalyzerCardAdapterListener) : RecyclerView.Adapter<AnalyzerCardAdapter.AnalyzerCardViewHolder>() {
    /**
     * Receives the OOBECard held by whichever OOBE row was tapped; game-stats rows never call it.
     */
    interface AnalyzerCardAdapterListener {
        fun onOOBECardClicked(oobeCard: OOBECard)
    }

    companion object {
        /**
         * AnalyzerCard.itemType values must equal these constants; any other value makes
         * onCreateViewHolder throw.
         */
        const val ITEM_TYPE_GAME_STATS_CARD: Int = 1
        const val ITEM_TYPE_OOBE_CARD: Int = 2
    }

    /**
     * Assigning a new list replaces it whole and calls notifyDataSetChanged, so every visible row
     * is rebound without diffing.
     */
    var cards: List<AnalyzerCard> = listOf()
    set(value) {
        field = value
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cards.size

    override fun getItemId(position: Int): Long {
        // A position outside the list yields id 0 instead of throwing.
        return cards.getOrNull(position)?.id ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position yields 0. That matches neither constant, so creating a holder
        // for it would throw.
        return cards.getOrNull(position)?.itemType ?: 0
    }

    override fun onBindViewHolder(holder: AnalyzerCardViewHolder, position: Int) {
        cards.getOrNull(position)?.let {
            holder.bindView(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnalyzerCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The size is computed again for each new holder, and one params object is shared by the
        // card root and the font scaling. With height 300 px and a scale of 0.2, the text comes
        // out at 60 px.
        val measuredSize = measureAnalyzerCardItemSize(parent.context)
        val width = measuredSize.width
        val height = measuredSize.height
        val layoutParams = RelativeLayout.LayoutParams(width, height)

        return when (viewType) {
            ITEM_TYPE_GAME_STATS_CARD -> GameStatsCardViewHolder(inflater, parent, layoutParams)
            ITEM_TYPE_OOBE_CARD -> OOBECardViewHolder(inflater, parent, layoutParams)
            else -> throw UnsupportedOperationException("viewType $viewType not implemented")
        }
    }

    override fun onViewDetachedFromWindow(holder: AnalyzerCardViewHolder) {
        // Clear the click listener of a detached holder
        when (holder) {
            is OOBECardViewHolder -> holder.clCard.setOnClickListener(null)
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewAttachedToWindow(holder: AnalyzerCardViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The handler is restored for the card now at the holder's position. When adapterPosition
        // is NO_POSITION (-1), getOrNull returns null and no handler is set.
        if (holder is OOBECardViewHolder) {
            (cards.getOrNull(holder.adapterPosition) as? AnalyzerOOBECard)?.let { card ->
                holder.clCard.setOnClickListener {
                    listener.onOOBECardClicked(card.oobeCard)
                }
            }
        }
    }

    /**
     * bindView takes the base card type, and each subclass casts it, so a card of the other kind
     * leaves the row unchanged.
     */
    abstract class AnalyzerCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindView(analyzerCard: AnalyzerCard, position: Int)
    }

    inner class GameStatsCardViewHolder(inflater: LayoutInflater, parent: ViewGroup, val layoutParams: RelativeLayout.LayoutParams) : AnalyzerCardViewHolder(inflater.inflate(R.layout.adapter_gamestats_card, parent, false)) {
        val context: Context = parent.context

        private val MSG_LINE1_HEIGHT_TO_FONT_SCALE: Float = ResourcesCompat.getFloat(context.resources, R.dimen.card_small_no_footer_msg_line1_font_scale)
        private val MSG_LINE2_HEIGHT_TO_FONT_SCALE: Float = ResourcesCompat.getFloat(context.resources, R.dimen.card_small_no_footer_msg_line2_font_scale)

        private val tvMsgLine1: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_analyzer_msg_line1)
        }

        private val tvMsgLine2: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_analyzer_msg_line2)
        }

        private val clCard: ConstraintLayout by lazy {
            itemView.findViewById<ConstraintLayout>(R.id.cl_analyzer_card)
        }

        /**
         * Reading clCard here resolves the lazy lookup and applies the shared card size before any
         * bind.
         */
        init {
            clCard.layoutParams = layoutParams
            clCard.invalidate()
        }

        override fun bindView(analyzerCard: AnalyzerCard, position: Int) {
            (analyzerCard as? GameStatsCard)?.run {
                with(itemView.context) {
                    val res = resources
                    // durationMs becomes an hours-and-minutes string with "\n" as its separator,
                    // which puts the parts on separate lines.
                    val msgLine1 = res.formatHoursAndMinutes(durationMs, true, false, false, "\n")
                    tvMsgLine1.text = msgLine1
                    tvMsgLine2.setText(subtitle)
                    tvMsgLine1.apply {
                        // The size is in raw pixels, so it follows the card height directly, with
                        // no density or user font scaling applied.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutParams.height.toFloat() * MSG_LINE1_HEIGHT_TO_FONT_SCALE)
                    }
                    tvMsgLine2.apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutParams.height.toFloat() * MSG_LINE2_HEIGHT_TO_FONT_SCALE)
                    }
                    tvMsgLine2.positionRobotoMagazineTextBelow(tvMsgLine1) // this needs to be called after setting text and text size
                }
            }
        }
    }

    /**
     * clCard is public so the adapter can set and clear its click handler on attach and detach.
     */
    inner class OOBECardViewHolder(inflater: LayoutInflater, parent: ViewGroup, val layoutParams: RelativeLayout.LayoutParams) : AnalyzerCardViewHolder(inflater.inflate(R.layout.adapter_analyzer_oobe_card, parent, false)) {
        val context: Context = parent.context

        private val MSG_LINE1_HEIGHT_TO_FONT_SCALE: Float = ResourcesCompat.getFloat(context.resources, R.dimen.card_small_no_footer_msg_line1_font_scale)
        private val MSG_LINE2_HEIGHT_TO_FONT_SCALE: Float = ResourcesCompat.getFloat(context.resources, R.dimen.card_small_no_footer_msg_line2_font_scale)

        private val tvMsgLine1: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_analyzer_msg_line1)
        }

        private val tvMsgLine2: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_analyzer_msg_line2)
        }

        val clCard: ConstraintLayout by lazy {
            itemView.findViewById<ConstraintLayout>(R.id.cl_analyzer_card)
        }

        init {
            clCard.layoutParams = layoutParams
            clCard.invalidate()
        }

        override fun bindView(analyzerCard: AnalyzerCard, position: Int) {
            (analyzerCard as? AnalyzerOOBECard)?.run {
                with(itemView.context) {
                    tvMsgLine1.apply {
                        // Font sizes come from the same height ratios as in the game-stats holder,
                        // so both kinds of card look alike at a given card size.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutParams.height.toFloat() * MSG_LINE1_HEIGHT_TO_FONT_SCALE)
                    }
                    tvMsgLine2.apply {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutParams.height.toFloat() * MSG_LINE2_HEIGHT_TO_FONT_SCALE)
                    }
                    tvMsgLine2.positionRobotoMagazineTextBelow(tvMsgLine1)

                    // line1 is rendered as HTML, with a gradient between the two analyzer card
                    // colors spread over the card's width in pixels.
                    tvMsgLine1.setHtmlWithGradientColor(
                        line1,
                        layoutParams.width.toFloat(),
                        8,
                        *intArrayOf(
                            getColorCompat(R.color.analyzer_card_textcolor1),
                            getColorCompat(R.color.analyzer_card_textcolor2),
                        )
                    )

                    // line2 is rendered as HTML without a gradient.
                    tvMsgLine2.setHtml(line2)

                    // Setting the handler during bind covers rows bound while already attached.
                    // The attach and detach callbacks cover rows that return without a rebind.
                    clCard.setOnClickListener {
                        listener.onOOBECardClicked(oobeCard)
                    }
                }
            }
        }
    }
}
