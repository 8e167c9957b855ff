/*
 * A FrameLayout that inflates the tile layout into itself when it is built, then fills that layout
 * from one NarrativeListItem through bind. The child views are looked up lazily by id, so they
 * resolve against the layout inflated in init. bind sets the title and action text, shows or hides
 * the silver badge, and loads the icon.
 */
package com.daltanor.cortex.ui.oobe

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.cms.NarrativeListItem
import com.daltanor.cortex.utils.ImageUtils
import app.util.firstNonNull as firstNotNull
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.SilverBadgeView

class TileView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each lazy lookup caches its first result, and it relies on init having inflated the layout
     * before bind or an outside caller reads it.
     */
    val image: CortexImageView by lazy {
        findViewById<CortexImageView>(R.id.iv_oobe_p2p_tile_image)
    }

    val titleText: TextView by lazy {
        findViewById<TextView>(R.id.tv_oobe_p2p_tile_title)
    }

    val actionText: TextView by lazy {
        findViewById<TextView>(R.id.tv_oobe_p2p_tile_action)
    }

    val silverBadge: SilverBadgeView by lazy {
        findViewById<SilverBadgeView>(R.id.sbv_silver_value)
    }

    init {
        View.inflate(context, R.layout.view_oobe_p2p_tile, this)
    }

    fun bind(tile: NarrativeListItem) {
        titleText.setHtml(tile.title)
        // When actions is null, the safe call makes the whole argument null, so the install label
        // reaches firstNotNull only when actions exist.
        actionText.setHtml(
                tile.actions?.firstNotNull(resources.getString(R.string.label_install))
        )

        val silverValue = OOBEP2PFragmentKt.getSilverCount(tile)
        // Only a positive count shows the badge, and it is static because text flipping and the
        // coin animation are off. A zero or negative count hides it.
        if (silverValue > 0) {
            silverBadge.setSilverValue(silverValue)
            silverBadge.setTextFlipping(false)
            silverBadge.setCoinAnimationEnabled(false)
            silverBadge.visible()
        } else {
            silverBadge.invisible()
        }

        tile.iconUrl?.let {
            image.loadImage(it, ImageUtils.getRandomPlaceholderColorResource(), R.color.colorLoadingSquare)
            image.visible()
        } ?: run {
            image.invisible()
        }
    }
}
