/*
 * Adds one closable chip to a ChipGroup for an active price or category filter and takes its title
 * from that item. The chip stores the item in its tag. A click reads the item back from the tag
 * and passes it to the listener.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.daltanor.cortex.R

internal fun ChipGroup.addFilterChip(
    context: Context,
    filterItem: FilterItem,
    listener: (FilterItem) -> Unit
) {
    // Items that are neither price nor category filters get an empty title.
    val priceChipTitle = when (filterItem) {
        is PriceFilterItem -> filterItem.priceFilter.toTitle(context)
        is CategoryFilterItem -> CategoryTypeKt.getDisplayString(filterItem.categoryType, context)
        else -> ""
    }

    val chip = Chip(context, null, R.style.SilverTagChipChoice).apply {
        // A fresh view id for each chip keeps ids unique when several chips share one group.
        id = View.generateViewId()
        text = priceChipTitle
        tag = filterItem
        // Customize the chip
        chipBackgroundColor =
            ContextCompat.getColorStateList(context, R.color.black)
        chipStrokeColor =
            ContextCompat.getColorStateList(context, R.color.silver_chip_stroke)
        chipStrokeWidth = context.resources.getDimension(R.dimen.catalog_chip_stroke)
        closeIcon =
            ContextCompat.getDrawable(context, R.drawable.ic_close)
        closeIconSize =
            context.resources.getDimension(R.dimen.catalog_chip_close_icon_size)
        isClickable = true
        isCloseIconVisible = true
        // The item is read from the tag at click time; a tag that is not a FilterItem calls
        // nothing.
        setOnClickListener { view ->
            (view.tag as? FilterItem)?.let { filterItem ->
                listener(
                    filterItem
                )
            }
        }
    }
    addView(chip)
}
