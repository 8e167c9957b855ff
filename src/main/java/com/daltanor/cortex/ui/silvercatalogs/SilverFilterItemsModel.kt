/*
 * Epoxy model whose bind rebuilds the chip group from filterItems each time, and whose unbind
 * empties it again. Each chip's tap reads listener only when the tap happens, so the chip calls
 * whatever listener the model holds at that moment.
 */
package com.daltanor.cortex.ui.silvercatalogs

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.chip.ChipGroup
import com.daltanor.cortex.R
import app.dialog2.ViewBoundModel

/**
 * Row of closable chips, one per active filter of the silver catalogs; a chip tap goes to listener.
 */
abstract class SilverFilterItemsModel : EpoxyModelWithHolder<SilverFilterItemsModel.ChipGroupViewHolder>() {

    class ChipGroupViewHolder : ViewBoundModel() {
        val chipGroup by bindView<ChipGroup>(R.id.chip_group)
    }

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var filterItems: List<FilterItem>? = null

    /**
     * DoNotHash leaves the lambda out of the model's equality, so a freshly created listener alone
     * does not count as a change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var listener: ((FilterItem) -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.epoxy_silver_chip_group

    override fun bind(holder: ChipGroupViewHolder) {
        // Clearing first stops chips from an earlier bind of this holder piling up with the new
        // ones; a null filterItems leaves the group empty.
        holder.chipGroup.removeAllViews()
        filterItems?.forEach { filterItem ->
            holder.chipGroup.addFilterChip(holder.chipGroup.context, filterItem) { listener?.invoke(it) }
        }
    }

    override fun unbind(holder: ChipGroupViewHolder) {
        super.unbind(holder)
        holder.chipGroup.removeAllViews()
    }
}
