/*
 * Binds a hero carousel tile: the item view is resized to width and height, the banner loads
 * imageUrl with a random placeholder colour and a loading colour, and clicks call listener; unbind
 * removes the click listener.
 */
package com.daltanor.cortex.ui.discover

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.utils.ImageUtils
import com.daltanor.cortex.widget.CortexImageView

@EpoxyModelClass(layout = R.layout.epoxy_feature_hero)
abstract class HeroTileModel : EpoxyModelWithHolder<HeroTileModel.HeroTileViewHolder>() {

    @EpoxyAttribute
    var width: Int = 0

    @EpoxyAttribute
    var height: Int = 0

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var listener: () -> Unit = {}

    override fun bind(holder: HeroTileViewHolder) {
        holder.itemView.run {
            layoutParams.also {
                // The qualified this is needed because inside itemView.run a bare width or height
                // would resolve to the View's own measured size.
                it.width = this@HeroTileModel.width
                it.height = this@HeroTileModel.height
                layoutParams = it
            }
        }

        // A null imageUrl skips loading, so a recycled banner keeps whatever it last showed.
        imageUrl?.let {
            holder.banner.loadImage(
                it,
                ImageUtils.getRandomPlaceholderColorResource(),
                R.color.colorLoadingSquare
            )
        }

        holder.itemView.setOnClickListener { listener() }
    }

    override fun unbind(holder: HeroTileViewHolder) {
        holder.itemView.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_hero

    class HeroTileViewHolder : BaseEpoxyHolder() {
        val banner: CortexImageView by bind(R.id.iv_hero_carousel)
    }
}
