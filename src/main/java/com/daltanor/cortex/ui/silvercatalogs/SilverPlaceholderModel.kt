/*
 * Epoxy model for a blank placeholder tile. On each bind its view is sized from the width and
 * height attributes.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import app.dialog2.ViewBoundModel

@EpoxyModelClass
abstract class SilverPlaceholderModel : EpoxyModelWithHolder<SilverPlaceholderModel.PlaceholderHolder>() {

    class PlaceholderHolder : ViewBoundModel() {
        val view by bindView<View>(R.id.view_placeholder)
    }

    /**
     * These are raw layout-param values, so they can be pixel sizes or constants such as
     * MATCH_PARENT.
     */
    @EpoxyAttribute var width = 0

    @EpoxyAttribute var height = 0

    override fun getDefaultLayout(): Int = R.layout.epoxy_silver_catalog_placeholder

    override fun bind(holder: PlaceholderHolder) {
        val view = holder.view
        // Reassigning the params triggers a relayout; left at 0, the placeholder takes no space.
        val layoutParams = view.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        view.layoutParams = layoutParams
    }
}
