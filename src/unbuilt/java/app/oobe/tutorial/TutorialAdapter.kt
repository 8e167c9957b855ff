/*
 * Turns a list of OOBE cards into the rows of a tutorial RecyclerView and reports taps on them.
 * buildItems replaces the item list with at most one item per known card id, in a fixed order,
 * then triggers a full rebind. getItemViewType reads each item's itemType, and onCreateViewHolder
 * maps that type to a header, full-width or half-width holder. Each holder's bind casts the item
 * to the subtype it expects, fills its views, and routes taps through onCardClick to
 * clickListener.
 */
package app.oobe.tutorial

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DisplayType
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.OOBEPage
import app.toast.tileSize
import app.util.applyFontScale
import app.util.applyTopSpacingMultiLines
import app.util.applyTopSpacingSingleLine
import app.util.getColorCompat
import app.util.hide
import app.util.htmlToPlainText
import app.util.setGradientTextMeasured
import app.util.show

class TutorialAdapter(private val context: Context) : RecyclerView.Adapter<TutorialAdapter.BaseViewHolder>() {

    /**
     * Created lazily on first use, which is the first onCreateViewHolder call, so the context is
     * only read once views are needed.
     */
    private val layoutInflater by lazy { LayoutInflater.from(context) }
    /**
     * Filled only by buildItems, which clears it first; a row's position is its index here.
     */
    private val items = mutableListOf<TutorialItem>()
    /**
     * While this is null, taps on cards are silently dropped.
     */
    var clickListener: PageClickListener? = null

    inner class HeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        BaseViewHolder(inflater.inflate(R.layout.adapter_tutorial_header, parent, false)) {

        private val headerTitleLine1 by lazy { itemView.findViewById<TextView>(R.id.tv_tutorial_header_title_line1) }
        private val headerTitleLine2 by lazy { itemView.findViewById<TextView>(R.id.tv_tutorial_header_title_line2) }

        override fun bind(item: TutorialItem, position: Int) {
            // Uses no item data; it only adjusts the spacing of the second title line against the
            // first.
            headerTitleLine2.applyTopSpacingSingleLine(headerTitleLine1)
        }
    }


    inner class FullCardViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        BaseViewHolder(inflater.inflate(R.layout.adapter_tutorial_full_row, parent, false)) {

        private val clContainer by lazy { itemView.findViewById<ConstraintLayout>(R.id.cl_container) }

        private val ivSilver by lazy { itemView.findViewById<ImageView>(R.id.iv_silver_icon) }

        private val llContent by lazy { itemView.findViewById<LinearLayout>(R.id.ll_content) }
        private val tvContextText1 by lazy { itemView.findViewById<TextView>(R.id.tv_content_text_1) }
        private val tvContextText2 by lazy { itemView.findViewById<TextView>(R.id.tv_content_text_2) }
        private val tvTitle by lazy { itemView.findViewById<TextView>(R.id.tv_title) }

        /**
         * Computed once per holder when it is built; bind scales both message lines against this
         * Hero tile height.
         */
        private val cardSize = DisplayType.Hero.tileSize(context)


        override fun bind(item: TutorialItem, position: Int) {
            // This cast holds only if every item whose itemType is 1 is a TutorialCardItem;
            // otherwise bind throws ClassCastException.
            val card = item as TutorialCardItem

            clContainer.background = context.getDrawable(card.backgroundRes)

            if (card.showSilverIcon) {
                ivSilver.show()
            } else {
                ivSilver.hide()
            }

            if (card.showContent) {
                llContent.show()
            } else {
                llContent.hide()
            }

            if (card.useGradient) {
                tvContextText1.setGradientTextMeasured(
                    card.card.messageLine1,
                    8,
                    context.getColorCompat(R.color.tutorials_analyzer_card_textcolor2),
                    context.getColorCompat(R.color.tutorials_analyzer_card_textcolor1)
                )
            } else {
                tvContextText1.setTextColor(card.textColor)
                // A null message becomes an empty string, so a recycled holder does not keep the
                // previous card's text.
                tvContextText1.text = card.card.messageLine1?.htmlToPlainText() ?: ""
            }

            tvContextText2.setTextColor(card.textColor)
            tvContextText2.text = card.card.messageLine2?.htmlToPlainText() ?: ""

            // altTitle wins only when it is non-empty; for example, altTitle "" or null falls back
            // to title.
            tvTitle.text = if ((card.card.altTitle?.length ?: 0) > 0) {
                card.card.altTitle
            } else {
                card.card.title
            }

            // Scaling is applied on every bind, after the text is set, using the tile height
            // rather than the view's measured height.
            tvContextText1.applyFontScale(R.dimen.card_big_msg_line1_font_scale, cardSize.height.toFloat())
            tvContextText2.applyFontScale(R.dimen.card_big_msg_line2_font_scale, cardSize.height.toFloat())

            // The listener is replaced on each bind, so a recycled holder reports the card it
            // currently shows.
            clContainer.setOnClickListener { onCardClick(card.card, this@TutorialAdapter, it) }
        }
    }

    inner class HalfCardViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        BaseViewHolder(inflater.inflate(R.layout.adapter_tutorial_half_row, parent, false)) {

        private val tvContextText1 by lazy { itemView.findViewById<TextView>(R.id.tv_content_1) }
        private val tvContextText2 by lazy { itemView.findViewById<TextView>(R.id.tv_content_2) }
        private val tvTitle by lazy { itemView.findViewById<TextView>(R.id.tv_title) }
        private val llCardContent by lazy { itemView.findViewById<ViewGroup>(R.id.ll_card_content) }
        private val cardSize = DisplayType.Banner.tileSize(context)

        override fun bind(item: TutorialItem, position: Int) {
            // This cast holds only if items with itemType 2 are OobeCardItem.
            val card = item as OobeCardItem
            tvContextText1.text = card.oobeCard.messageLine1?.htmlToPlainText() ?: ""
            tvContextText2.text = card.oobeCard.messageLine2?.replace("<br>", " ")

            tvTitle.text = if ((card.oobeCard.altTitle?.length ?: 0) > 0) {
                card.oobeCard.altTitle
            } else {
                card.oobeCard.title
            }

            tvContextText1.applyFontScale(R.dimen.card_small_msg_line1_font_scale, cardSize.height.toFloat())
            tvContextText2.applyFontScale(R.dimen.card_small_msg_line2_font_scale, cardSize.height.toFloat())

            tvContextText2.applyTopSpacingMultiLines(tvContextText1)

            llCardContent.setOnClickListener { onCardClick(card.oobeCard, this@TutorialAdapter, it) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A position outside the list yields 0, the header type.
        val itemType = items.getOrNull(position)?.itemType
        return itemType ?: 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Indexes directly, so it throws for a position outside the list.
        holder.bind(items[position], position)
    }

    /**
     * Any viewType other than 0, 1 or 2 throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // 0: header, 1: full-width card, 2: half-width card
        return when (viewType) {
            0 -> HeaderViewHolder(layoutInflater, parent)
            1 -> FullCardViewHolder(layoutInflater, parent)
            2 -> HalfCardViewHolder(layoutInflater, parent)
            else -> throw UnsupportedOperationException("viewType $viewType not implemented")
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Output order is fixed as silver, achievement, p2p, discovery, analyzer, gaming, whatever the
     * input order. For each id only the first matching card is kept, and cards with other ids are
     * dropped. For example, input [gaming, silver, silver] gives [silver (the first one), gaming],
     * and an empty input leaves the list empty.
     */
    fun buildItems(oobeCards: List<OOBECard>) {
        items.clear()
        with(oobeCards) {
            // The silver card gets black text with both its content block and silver icon shown.
            val silverCard = filter { it.id == C_CARD_TYPE_SILVER_CARD }.map {
                TutorialCardItem(
                    it,
                    R.drawable.bg_tutorial_silver,
                    context.getColor(R.color.black),
                    showContent = true,
                    showSilverIcon = true,
                    useGradient = false
                )
            }.firstOrNull()
            if (silverCard != null) {
                items.add(silverCard)
            }

            // The achievement card gets white text with its content block and icon hidden.
            val achievementCard = filter { it.id == C_CARD_TYPE_ACHIEVEMENT_CARD }.map {
                TutorialCardItem(
                    it,
                    R.drawable.bg_tutorial_achievements,
                    context.getColor(R.color.white),
                    showContent = false,
                    showSilverIcon = false,
                    useGradient = false
                )
            }.firstOrNull()
            if (achievementCard != null) {
                items.add(achievementCard)
            }

            // The p2p, discovery and gaming cards become plain OobeCardItem rows drawn by
            // HalfCardViewHolder.
            val p2p = filter { it.id == C_CARD_TYPE_P2P_CARD }.map {
                OobeCardItem(it)
            }.firstOrNull()
            if (p2p != null) {
                items.add(p2p)
            }

            val discovery = filter { it.id == C_CARD_TYPE_DISCOVERY_CARD }.map {
                OobeCardItem(it)
            }.firstOrNull()
            if (discovery != null) {
                items.add(discovery)
            }

            val analyzerCard = filter { it.id == C_CARD_TYPE_ANALYZER_V2}.map {
                TutorialCardItem(
                    it,
                    R.drawable.bg_tutorial_analyzer,
                    context.getColor(R.color.white),
                    showContent = false,
                    showSilverIcon = true,
                    useGradient = true
                )
            }.firstOrNull()
            if (analyzerCard != null) {
                items.add(analyzerCard)
            }

            val gaming = filter { it.id == C_CARD_TYPE_GAMING_MODE }.map {
                OobeCardItem(it)
            }.firstOrNull()
            if (gaming != null) {
                items.add(gaming)
            }
        }
        // Every row is rebound, because the list is rebuilt from scratch rather than diffed.
        notifyDataSetChanged()
    }

    /**
     * Only the card id reaches the listener; the view argument is unused, and the adapter argument
     * is always this adapter.
     */
    private fun onCardClick(card: OOBECard, adapter: TutorialAdapter, view: View) {
        adapter.clickListener?.onPageClick(OOBEPage(card.id))
    }

    /**
     * Each holder fills its views from the item in bind; onBindViewHolder calls it on every
     * (re)bind.
     */
    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: TutorialItem, position: Int)
    }

    interface PageClickListener {
        fun onPageClick(page: OOBEPage)
    }

    companion object {
        private const val C_CARD_TYPE_GAMING_MODE = "gaming_mode_card"
        private const val C_CARD_TYPE_P2P_CARD = "p2p_card"
        private const val C_CARD_TYPE_SILVER_CARD = "silver_card"
        /**
         * Discovery is the only card id visible outside this class; the others are private.
         */
        const val C_CARD_TYPE_DISCOVERY_CARD = "discovery_card"
        private const val C_CARD_TYPE_ACHIEVEMENT_CARD = "achievement_card"
        private const val C_CARD_TYPE_ANALYZER_V2 = "analyzer_card_v2"
    }
}
