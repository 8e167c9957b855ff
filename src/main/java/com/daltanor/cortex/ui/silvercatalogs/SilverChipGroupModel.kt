/*
 * Epoxy model that shows a list of FilterItem values as chips in a ChipGroup, creating each chip
 * with addFilterChip and the shared onChipClick callback. Bind empties the group first, so a
 * recycled holder never stacks old chips on top of new ones. Unbind clears each chip's close-icon
 * listener and then empties the group.
 */
package com.daltanor.cortex.ui.silvercatalogs

import androidx.core.view.children
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.daltanor.cortex.R
import app.dialog2.ViewBoundModel

@EpoxyModelClass
abstract class SilverChipGroupModel : EpoxyModelWithHolder<SilverChipGroupModel.ChipGroupHolder>() {

    class ChipGroupHolder : ViewBoundModel() {
        val chipGroup by bindView<ChipGroup>(R.id.chip_group)
    }

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var chips: List<FilterItem> = listOf()

    @EpoxyAttribute
    var onChipClick: (FilterItem) -> Unit = { _ -> Unit }

    override fun getDefaultLayout(): Int = R.layout.epoxy_silver_chip_group

    override fun bind(holder: ChipGroupHolder) {
        holder.chipGroup.removeAllViews()
        chips.forEach { chip ->
            holder.chipGroup.addFilterChip(holder.chipGroup.context, chip, onChipClick)
        }
    }

    override fun unbind(holder: ChipGroupHolder) {
        super.unbind(holder)
        // The cast expects every child of the group to be a Chip; any other view type would throw
        // ClassCastException.
        holder.chipGroup.children.forEach {
            val chip = it as Chip
            chip.setOnCloseIconClickListener(null)
        }
        holder.chipGroup.removeAllViews()
   }
}
