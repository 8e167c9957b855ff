/*
 * Binds a square trailing tile with an optional silver badge. The image view is sized height by
 * height and loads a drawable resource and/or a URL. Clicks on the overlay call listener, and the
 * badge is either shown with a still value or hidden.
 */
package com.daltanor.cortex.ui.discover

import android.view.View
import androidx.annotation.DrawableRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.utils.ImageUtils
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.SilverBadgeView
import timber.log.Timber

@EpoxyModelClass(layout = R.layout.epoxy_feature_trailing_tile)
abstract class LocalImageSilverTileModel : EpoxyModelWithHolder<LocalImageSilverTileModel.LocalImageSilverTileViewHolder>() {

    @EpoxyAttribute
    var height: Int = 0

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    var intermediateImageUrl: String? = null

    @DrawableRes
    @EpoxyAttribute
    var imageResources: Int? = null

    /**
     * Null hides the badge; any non-null value, zero included, shows it.
     */
    @EpoxyAttribute
    var silverValue: Int? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var listener: () -> Unit = {}

    override fun bind(holder: LocalImageSilverTileViewHolder) {
        Timber.d("TrailingTileViewHolder:bind ${height}x$height")
        // All trailing tiles should be square. So use height.
        holder.imageView.run {
            layoutParams.also {
                it.width = this@LocalImageSilverTileModel.height
                it.height = this@LocalImageSilverTileModel.height
                layoutParams = it
            }
        }

        // If both imageResources and imageUrl are set, the resource load starts first and the URL
        // load is requested after it.
        imageResources?.let {
            holder.imageView.loadResourceImage(it)
        }

        imageUrl?.let {
            // A mutable property cannot be smart-cast after the null check, hence the !!; the
            // longer call also passes the loading colour and intermediate URL.
            if (intermediateImageUrl != null) {
                holder.imageView.loadImage(
                    it,
                    ImageUtils.getRandomPlaceholderColorResource(),
                    R.color.colorLoadingSquare,
                    intermediateImageUrl!!
                )
            } else {
                holder.imageView.loadImage(
                    it,
                    ImageUtils.getRandomPlaceholderColorResource()
                )
            }
        }
        holder.clickableOverlay.setOnClickListener { listener() }

        // Inside this branch silverValue is non-null, so the ?: 0 only satisfies the compiler for
        // a var. Flipping and coin animation are turned off for a still value.
        if (silverValue != null) {
            holder.silverBadgeView.setSilverValue(silverValue ?: 0)
            holder.silverBadgeView.setTextFlipping(false)
            holder.silverBadgeView.setCoinAnimationEnabled(false)
            holder.silverBadgeView.visible()
        } else {
            // Hiding it explicitly matters on recycled holders, where an earlier binding may have
            // left the badge visible.
            holder.silverBadgeView.gone()
        }
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_trailing_tile

    class LocalImageSilverTileViewHolder : BaseEpoxyHolder() {
        val imageView: CortexImageView by bind(R.id.iv_trailing_tile)
        val silverBadgeView: SilverBadgeView by bind(R.id.sbv_silver_value)
        val clickableOverlay: View by bind(R.id.clickable_overlay)
    }
}
