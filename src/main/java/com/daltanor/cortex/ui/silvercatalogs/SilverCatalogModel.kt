/*
 * Epoxy model for one catalog tile. Its attributes hold the name, price, optional label text,
 * image URL, image pixel size and click listener. Bind sizes the image inside the holder's
 * SilverCatalogView, then passes the label text to setSequenceOrHide and the name, URL and price
 * to the catalog view. The same listener goes on both the catalog view and the item's root view.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.gold.Price
import app.dialog2.ViewBoundModel
import app.util.setSequenceOrHide

/**
 * @see SilverCatalogView
 */
@EpoxyModelClass
abstract class SilverCatalogModel : EpoxyModelWithHolder<SilverCatalogModel.CatalogHolder>() {

    class CatalogHolder : ViewBoundModel() {
        val catalogView by bindView<SilverCatalogView>(R.id.cv_item)
        val labelTextView by bindView<TextView>(R.id.tv_label)
    }

    @EpoxyAttribute
    var name: String? = null

    @EpoxyAttribute
    var price: Price? = null

    @EpoxyAttribute
    var labelText: String? = null

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    var imageWidth = 0

    @EpoxyAttribute
    var imageHeight = 0

    @EpoxyAttribute
    var clickListener: View.OnClickListener? = null

    override fun getDefaultLayout(): Int = R.layout.epoxy_silver_catalog

    override fun bind(holder: CatalogHolder) {
        val imageView = holder.catalogView.ivCatalogImage

        // Reassigning the params makes the image request a new layout. The defaults of 0 give a
        // zero-sized image, so callers must set both sizes.
        val layoutParams = imageView.layoutParams
        layoutParams.width = imageWidth
        layoutParams.height = imageHeight
        imageView.layoutParams = layoutParams

        holder.labelTextView.setSequenceOrHide(labelText)
        holder.catalogView.bind(name, imageUrl, price)

        holder.catalogView.setOnClickListener(clickListener)
        holder.itemView.setOnClickListener(clickListener)
    }

    override fun unbind(holder: CatalogHolder) {
        super.unbind(holder)
        holder.catalogView.setOnClickListener(null)
    }

    companion object
}
