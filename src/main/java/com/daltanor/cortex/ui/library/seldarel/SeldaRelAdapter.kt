/*
 * Feeds a RecyclerView a list in fixed order: one settings panel row, one silver-balance row, then
 * one row per VFX. The panel, balance and VFX update methods each replace their piece of held
 * state and call updateItems, which rebuilds the list and calls notifyDataSetChanged. The badge
 * list and selectedVFX are not stored in items; VFX holders read them from the adapter each time
 * they bind. Each item's itemType picks one of three holder classes. The settings and VFX holders
 * are inner classes so their click handlers can forward to seldaRelAdapterListener.
 */
package com.daltanor.cortex.ui.library.seldarel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.seldarel.vfx.SeldaRelViewData
import com.daltanor.cortex.R
import com.daltanor.cortex.models.cms.VFXMeta
import com.daltanor.cortex.models.ui.SeldaRelItem
import com.daltanor.cortex.models.ui.SeldaRelPanelItem
import com.daltanor.cortex.models.ui.SeldaRelSilverItem
import com.daltanor.cortex.models.ui.SeldaRelVFXItem
import com.daltanor.cortex.models.ui.NewVFXBadge
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.utils.ImageUtils
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.toHtmlSpanned
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.TooltipBadgeView

class SeldaRelAdapter : RecyclerView.Adapter<SeldaRelAdapter.SeldaRelViewHolder>() {

    companion object {
        /**
         * Equals the number of fixed rows that updateItems puts before the VFX rows, so VFX index
         * i is shown at adapter position i + 2.
         */
        const val VFX_LIST_OFFSET = 2

        /**
         * These values must match the itemType of each SeldaRelItem; onCreateViewHolder throws for
         * any other value.
         */
        const val VIEW_TYPE_SETTING_ROW = 0
        const val VIEW_TYPE_SILVER_ROW = 1
        const val VIEW_TYPE_VFX_LIST = 2
    }

    interface SeldaRelAdapterListener {
        fun onExpandButtonClicked()
        /**
         * The returned Boolean becomes the result of the panel's own toggle callback in
         * SeldaRelSettingViewHolder.
         */
        fun onSeldaRelToggleClicked(type: SeldaRelToggleType, isEnabled: Boolean): Boolean
        fun onSeldaRelVFXSelected(vfx: VFXMeta)
    }

    var seldaRelAdapterListener: SeldaRelAdapterListener? = null

    /**
     * The starting state is an empty panel item, a balance of 0 and no VFX, so the first
     * updateItems call produces exactly two rows.
     */
    private var seldaRelPanelItem = SeldaRelPanelItem()
    private var seldaRelSilverItem = SeldaRelSilverItem(0)
    private var seldaRelVFXItems = listOf<SeldaRelVFXItem>()
    var selectedVFX = VFX.defaultVFX
    /**
     * Assigning items directly does not notify the RecyclerView; the update methods call
     * notifyDataSetChanged themselves.
     */
    var items = listOf<SeldaRelItem>()

    override fun getItemViewType(position: Int): Int {
        // A position outside the list falls back to the settings row type instead of failing.
        return items.getOrNull(position)?.itemType ?: VIEW_TYPE_SETTING_ROW
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeldaRelViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_SETTING_ROW -> SeldaRelSettingViewHolder(layoutInflater, parent)
            VIEW_TYPE_SILVER_ROW -> SeldaRelSilverViewHolder(layoutInflater, parent)
            VIEW_TYPE_VFX_LIST -> SeldaRelVFXViewHolder(layoutInflater, parent)
            else -> throw UnsupportedOperationException("viewType $viewType not implemented")
        }
    }

    override fun onBindViewHolder(holder: SeldaRelViewHolder, position: Int) {
        items.getOrNull(position)?.let {
            // A missing item leaves the holder as it was.
            holder.bindView(it, position)
        }
    }

    fun updateSeldaRelPanelViewData(viewData: SeldaRelViewData) {
        seldaRelPanelItem = SeldaRelPanelItem(viewData)
        // selectedVFX is set before the list is rebuilt, so VFX rows bound after the notify show
        // the selected mark for the new selection.
        selectedVFX = viewData.selectedVFX
        updateItems()
    }

    fun updateSilverBalance(balance: Int) {
        seldaRelSilverItem = SeldaRelSilverItem(balance)
        updateItems()
    }

    fun updateItems() {
        // The panel is always at position 0 and silver at position 1, with VFX rows after them.
        // For example, three VFX give five rows, and the first VFX is at position 2.
        items = listOf(seldaRelPanelItem, seldaRelSilverItem) + seldaRelVFXItems
        notifyDataSetChanged()
    }

    var newVFXBadgeList: List<NewVFXBadge> = listOf()
    /**
     * This only notifies and does not rebuild items, because badges are looked up during binding.
     */
    fun updateVFXBadgeList(newVFXBadgeList: List<NewVFXBadge>) {
        this.newVFXBadgeList = newVFXBadgeList
        notifyDataSetChanged()
    }

    fun updateVFXItems(vfxMetas: List<VFXMeta>) {
        // Replaces the whole VFX list and does not merge with the previous one.
        seldaRelVFXItems = vfxMetas.map { SeldaRelVFXItem(it) }
        updateItems()
    }

    abstract class SeldaRelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindView(item: SeldaRelItem, position: Int)
    }

    /**
     * Inner so the panel callbacks can reach seldaRelAdapterListener.
     */
    inner class SeldaRelSettingViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ) : SeldaRelViewHolder(
        layoutInflater.inflate(R.layout.adapter_seldarel_setting, parent, false)
    ) {
        /**
         * The view is looked up once per holder. The cast throws if the layout's view is not a
         * SeldaRelPanelView.
         */
        private val seldaRelPanel by lazy {
            itemView.findViewById(R.id.gmp_gaming_mode_setting) as SeldaRelPanelView
        }

        override fun bindView(item: SeldaRelItem, position: Int) {
            (item as? SeldaRelPanelItem)?.let { seldaRelPanelItem ->
                seldaRelPanel.apply {
                    setSeldaRelViewData(seldaRelPanelItem.seldaRelViewData)
                    // Inside this list the panel is always forced to be expanded, whatever it was
                    // before.
                    setExpanded(true)
                    // Each bind sets a new listener, which replaces the one from the previous bind
                    // on a recycled holder.
                    setOnSeldaRelPanelClickedListener(object :
                        OnSeldaRelPanelClickedListener {
                        override fun onExpandButtonClicked() {
                            seldaRelAdapterListener?.onExpandButtonClicked()
                        }

                        override fun onToggleClicked(
                            type: SeldaRelToggleType,
                            isEnabled: Boolean
                        ): Boolean {
                            // With no adapter listener, this returns the inverse of the requested
                            // state, !isEnabled.
                            return seldaRelAdapterListener?.onSeldaRelToggleClicked(
                                type,
                                isEnabled
                            ) ?: !isEnabled
                        }
                    })
                }
            }
        }
    }

    class SeldaRelSilverViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ) : SeldaRelViewHolder(
        layoutInflater.inflate(R.layout.adapter_seldarel_silver, parent, false)
    ) {
        private val tvSilverBalance by lazy {
            itemView.findViewById(R.id.tv_silver_balance) as TextView
        }

        /**
         * An item of any other type is ignored because of the safe cast.
         */
        override fun bindView(item: SeldaRelItem, position: Int) {
            (item as? SeldaRelSilverItem)?.let { seldaRelSilverItem ->
                tvSilverBalance.text = seldaRelSilverItem.balance.toString()
            }
        }
    }

    inner class SeldaRelVFXViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ) : SeldaRelViewHolder(
        layoutInflater.inflate(R.layout.adapter_seldarel_vfx, parent, false)
    ) {

        private val ivVFXImage by lazy {
            itemView.findViewById(R.id.iv_vfx) as CortexImageView
        }
        private val tvTitle by lazy {
            itemView.findViewById(R.id.tv_vfx_title) as TextView
        }
        private val tvPriceFree by lazy {
            itemView.findViewById(R.id.tv_price_free) as TextView
        }
        private val tvPrice by lazy {
            itemView.findViewById(R.id.tv_vfx_price) as TextView
        }
        private val ivVFXSelectedImage by lazy {
            itemView.findViewById(R.id.iv_vfx_selected) as ImageView
        }
        private val clickableLayout by lazy {
            itemView.findViewById(R.id.clickable_layout) as View
        }
        private val ivSilverImage by lazy {
            itemView.findViewById(R.id.iv_vfx_silver) as ImageView
        }
        private val badgeView by lazy {
            itemView.findViewById(R.id.badge_vfx) as TooltipBadgeView
        }
        private val llSilverContainer by lazy {
            itemView.findViewById(R.id.ll_price) as LinearLayout
        }

        override fun bindView(item: SeldaRelItem, position: Int) {
            (item as? SeldaRelVFXItem)?.let { seldaRelVFXItem ->
                setVFXView(seldaRelVFXItem.vfxMeta)
            }
        }

        fun setVFXView(vfx: VFXMeta) {
            // The click listener is set again on every bind so that a recycled row reports its
            // current VFX and not an earlier one.
            clickableLayout.setOnClickListener { seldaRelAdapterListener?.onSeldaRelVFXSelected(vfx) }
            tvTitle.text = vfx.title?.toHtmlSpanned() ?: ""
            // isFree is nullable, and only an explicit true counts as free; null is treated as
            // priced.
            if (vfx.isFree == true) {
                gone(llSilverContainer)
                visible(tvPriceFree)
            } else {
                visible(llSilverContainer)
                gone(tvPriceFree)
                tvPrice.text = vfx.price.toString()
            }
            // The badge shows only when an entry with the same id exists and its show flag is
            // true. A missing entry or show set to false hides it. Both branches set the
            // visibility, so a recycled row never keeps a stale badge.
            newVFXBadgeList.find { it.id == vfx.id }?.let { newVFXBadge ->
                if (newVFXBadge.show) {
                    visible(badgeView)
                } else {
                    gone(badgeView)
                }
            } ?: gone(badgeView)
            vfx.thumbnailUrl?.let {
                ivVFXImage.loadImage(it, ImageUtils.getRandomPlaceholderColorResource(), R.drawable.ic_alert_line)
            }
            // Matching is by id against the adapter-level selectedVFX, so exactly the rows whose
            // id equals it show the selected image.
            if (vfx.id == selectedVFX.id) {
                visible(ivVFXSelectedImage)
            } else {
                gone(ivVFXSelectedImage)
            }
        }
    }
}
