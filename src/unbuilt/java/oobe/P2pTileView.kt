/*
 * Fills a tile with a title, an action label, a silver reward badge and an image from a
 * NarrativeListItem, after init inflates the tile layout.
 */
package oobe

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.cms.NarrativeListItem
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.RewardBadgeView2
import app.util.firstNonNull
import com.daltanor.cortex.utils.ImageUtils.getRandomPlaceholderColorResource as getDefaultSize
import app.util.makeInvisible
import app.util.setTextOrGone
import app.util.show

class P2pTileView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val image: CortexImageView by lazy { findViewById(R.id.iv_oobe_p2p_tile_image) }
    val titleText by lazy { findViewById<TextView>(R.id.tv_oobe_p2p_tile_title) }
    val actionText by lazy { findViewById<TextView>(R.id.tv_oobe_p2p_tile_action) }
    val silverBadge by lazy { findViewById<RewardBadgeView2>(R.id.rbv_claimable_value) }

    init {
        inflate(context, R.layout.view_oobe_p2p_tile, this)
    }

    fun bind(tile: NarrativeListItem) {
        setTextOrGone(titleText, tile.title)
        // A null actions list passes null; otherwise firstNonNull receives the install label
        // string as its default.
        setTextOrGone(
            actionText,
            tile.actions?.firstNonNull(resources.getString(R.string.label_install))
        )
        val silverValue =
            getSilverValue(tile).takeIf { it > 0 }
        silverBadge.updateBadge(silver = silverValue)

        // With no icon URL the image is made invisible instead of being loaded.
        tile.iconUrl?.let {
            image.load(it, getDefaultSize(), R.color.colorLoadingSquare)
            image.show()
        } ?: image.makeInvisible()
    }
}
