/*
 * Epoxy model for the empty-state row. It inflates a fixed layout and binds nothing to it, so the
 * title attribute only takes part in model equality.
 */
package com.daltanor.cortex.ui.silvercatalogs

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import app.dialog2.ViewBoundModel

@EpoxyModelClass
abstract class SilverEmptyModel : EpoxyModelWithHolder<SilverEmptyModel.EmptyHolder>() {

    @EpoxyAttribute
    var title: String? = null

    override fun getDefaultLayout(): Int = R.layout.epoxy_silver_empty_layout

    override fun bind(holder: EmptyHolder) {
        super.bind(holder)
    }

    override fun unbind(holder: EmptyHolder) {
        super.unbind(holder)
    }

    /**
     * Holder with no bound views, because the layout is static.
     */
    class EmptyHolder : ViewBoundModel()
}
