/*
 * Renders a standard stream tile in an Epoxy list from the attributes set on the model. bind sizes
 * the item view to width and height and loads the thumbnail through CortexImageView when a URL is
 * set. It then fills in the view count, title and username and sends a tap to the listener. unbind
 * removes that click handler again.
 */
package com.daltanor.cortex.ui.discover.nexplay

import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.utils.ImageUtils
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat

@EpoxyModelClass
abstract class StreamTileModel : EpoxyModelWithHolder<StreamTileModel.StreamTileViewHolder>() {

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    var totalViews = 0

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var username: String? = null

    @EpoxyAttribute
    var width = 0

    @EpoxyAttribute
    var height = 0

    @EpoxyAttribute
    var listener: () -> Unit = {}

    override fun bind(holder: StreamTileViewHolder) {
        holder.itemView.apply {
            // Assigning the params back makes the view lay out again at the size set on the model.
            layoutParams = layoutParams.apply {
                width = this@StreamTileModel.width
                height = this@StreamTileModel.height
            }
        }
        // With a null URL nothing is loaded, and each load uses a placeholder colour picked at
        // random on that bind.
        imageUrl?.let {
            holder.streamThumbnail.loadImage(
                it,
                ImageUtils.getRandomPlaceholderColorResource(),
                R.color.colorLoadingSquare
            )
        }
        // NumberFormat.getInstance uses the default locale, so 1500 reads "1,500" in US English
        // and "1.500" in German.
        holder.totalViews.text = NumberFormat.getInstance().format(totalViews)
        holder.title.text = title
        holder.username.text = username
        holder.itemView.setOnClickListener {
            listener.invoke()
        }
    }

    /**
     * Clearing the handler stops a recycled view from calling this model's listener.
     */
    override fun unbind(holder: StreamTileViewHolder) {
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_tile_stream

    class StreamTileViewHolder : BaseEpoxyHolder() {
        val streamThumbnail: CortexImageView by bind(R.id.stream_thumbnail)
        val totalViews: TextView by bind(R.id.total_views_text)
        val title: TextView by bind(R.id.stream_title)
        val username: TextView by bind(R.id.stream_username)
    }
}
