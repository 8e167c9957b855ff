/*
 * Renders one large stream tile in an Epoxy list: each time bind runs, it copies the attributes
 * set on the model into the views that the holder finds, and unbind removes the click handler
 * again. The item view is sized from width and height, the thumbnail and optional avatar are
 * loaded through CortexImageView, and the view count is formatted for the default locale. A tap
 * calls whatever listener was set on the model.
 */
package com.daltanor.cortex.ui.discover.nexplay

import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.utils.ImageUtils
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat

@EpoxyModelClass
abstract class HeroStreamTileModel : EpoxyModelWithHolder<HeroStreamTileModel.HeroStreamTileViewHolder>() {

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    var userAvatarUrl: String? = null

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

    override fun bind(holder: HeroStreamTileViewHolder) {
        holder.itemView.apply {
            // Assigning the changed params back makes the view lay out again at the model's size,
            // and a width or height of 0 gives a tile of zero size in that dimension.
            layoutParams = layoutParams.apply {
                width = this@HeroStreamTileModel.width
                height = this@HeroStreamTileModel.height
            }
        }
        imageUrl?.let {
            holder.streamThumbnail.loadImage(
                it,
                ImageUtils.getRandomPlaceholderColorResource(),
                R.color.colorLoadingSquare
            )
        }
        // The avatar is shown only when a URL is set and is hidden when it is null, so a recycled
        // holder does not keep a previous avatar on screen.
        userAvatarUrl?.let {
            holder.userAvatar.visible()
            holder.userAvatar.loadImage(
                it,
                R.drawable.ic_avatar_default,
                R.color.colorLoadingSquare
            )
        } ?: holder.userAvatar.gone()
        // Groups digits for the default locale, so 12345 becomes "12,345" in US English.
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
    override fun unbind(holder: HeroStreamTileViewHolder) {
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_hero_stream

    class HeroStreamTileViewHolder : BaseEpoxyHolder() {
        val streamThumbnail: CortexImageView by bind(R.id.stream_thumbnail)
        val userAvatar: CortexImageView by bind(R.id.avatar_image)
        val totalViews: TextView by bind(R.id.total_views_text)
        val title: TextView by bind(R.id.stream_title)
        val username: TextView by bind(R.id.stream_username)
    }
}
