/*
 * Epoxy model for a square trailing tile. bind sizes the image to tileSize, loads a drawable
 * resource and/or a URL image, and forwards taps on the overlay to onClick. It then fills the
 * reward badge from rewardValue and a name taken from the URL's encoded path, falling back to
 * "<no-name>" when there is no URL or it does not parse.
 */
package com.daltanor.cortex.ui.discover

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.updateLayoutParams
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.RewardBadgeView2
import logging.Logger2
import com.daltanor.cortex.utils.ImageUtils.getRandomPlaceholderColorResource as defaultWidth
import app.util.parseUriOrNull
import app.dialog2.ViewBoundModel

abstract class TrailingTileModel : EpoxyModelWithHolder<TrailingTileModel.TrailingTileHolder>() {
    @DrawableRes
    var imageRes: Int? = null
    var imageUrl: String? = null
    var imageDescription: String? = null
    var tileSize: Int = 0
    var rewardValue: Int? = null
    var onClick: () -> Unit = {}

    override fun bind(holder: TrailingTileHolder) {
        Logger2.i("TrailingTileViewHolder:bind ${tileSize}x${tileSize}")
        val imageView = holder.imageView
        imageView.updateLayoutParams {
            width = tileSize
            height = tileSize
        }
        // If both imageRes and imageUrl are set, the resource load is started first and the URL
        // load is requested after it.
        imageRes?.let { holder.imageView.loadResourceImage(it) }
        imageUrl?.let {
            val description = imageDescription
            // The loading color and content description are passed only when a description exists;
            // otherwise the shorter loadImage overload is used.
            if (description == null) {
                holder.imageView.loadImage(it, defaultWidth())
            } else {
                holder.imageView.loadImage(
                    it,
                    defaultWidth(),
                    R.color.colorLoadingSquare,
                    contentDescription = description,
                )
            }
        }
        // The listener is replaced on every bind, so a recycled view calls the onClick of the
        // model that was last bound to it.
        holder.clickableOverlay.setOnClickListener { onClick() }

        // Reward Badge
        holder.rewardBadgeView.applyValues(
            badgeName = imageUrl?.parseUriOrNull()?.encodedPath ?: "<no-name>",
            silverValue = rewardValue,
        )
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_trailing_tile

    class TrailingTileHolder : ViewBoundModel() {
        val clickableOverlay: View by bind(R.id.clickable_overlay)
        val imageView: CortexImageView by bind(R.id.iv_trailing_tile)
        val rewardBadgeView: RewardBadgeView2 by bind(R.id.rbv_claimable_value)
    }
}
