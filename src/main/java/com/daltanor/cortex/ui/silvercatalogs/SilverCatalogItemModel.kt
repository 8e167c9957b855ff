/*
 * Draws one catalog tile. bind sets the image view to the given width and height and hands the
 * label to setTextIfNotNullOrGoneIfEmpty. It fills the catalog view with the title, image URL and
 * price, and sets one click listener on both the catalog view and the item root. unbind clears
 * both listeners again.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.gold.Price
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.utils.setTextIfNotNullOrGoneIfEmpty

abstract class SilverCatalogItemModel : EpoxyModelWithHolder<SilverCatalogItemModel.CatalogViewHolder>() {

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var label: String? = null

    @EpoxyAttribute
    var price: Price? = null

    @EpoxyAttribute
    var width: Int = 0

    @EpoxyAttribute
    var height: Int = 0

    @EpoxyAttribute
    var onClickListener: View.OnClickListener? = null

    override fun bind(holder: CatalogViewHolder) {
        // Set fixed width and height.
        val params: ViewGroup.LayoutParams = holder.catalogView.ivCatalogImage.layoutParams
        // Only the image view gets a fixed size here; defaults of 0 leave it with no size.
        params.width = width
        params.height = height
        holder.catalogView.ivCatalogImage.layoutParams = params

        holder.labelTextView.setTextIfNotNullOrGoneIfEmpty(label)
        holder.catalogView.bind(title, imageUrl, price)
        // The same listener, which may be null, goes on both views, so a tap on the catalog view
        // or anywhere else on the item reaches it.
        holder.catalogView.setOnClickListener(onClickListener)
        holder.itemView.setOnClickListener(onClickListener)
    }

    override fun unbind(holder: CatalogViewHolder) {
        super.unbind(holder)
        // The item root drops its listener until the next bind sets it again.
        holder.catalogView.setOnClickListener(null)
        holder.itemView.setOnClickListener(null)
    }

    class CatalogViewHolder : BaseEpoxyHolder() {
        val catalogView: SilverCatalogView by bind(R.id.cv_item)
        val labelTextView: TextView by bind(R.id.tv_label)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_silver_catalog
    }

    companion object {
        /**
         * 4f / 4f evaluates to 1.0.
         */
        const val hwImageAspectRatio = 4f / 4f
    }
}
