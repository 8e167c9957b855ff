/*
 * Shows one discovery page of the first-run flow, built from a `DiscoveryNarrative`. The
 * constructor inflates the page layout into this frame, and the lazy view lookups resolve on first
 * use, which comes after that inflation. `bind` fills in the title, subtitle and button text, and
 * adds one `OOBEListItemView` per narrative point to the points container.
 */
package com.daltanor.cortex.ui.oobe

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Size
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.cms.DiscoveryNarrative
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.setMarginPx

class DiscoveryPageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val points: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_oobe_discovery_page_points) }
    val titleText: TextView by lazy { findViewById<TextView>(R.id.tv_oobe_discovery_title) }
    val subtitleText: TextView by lazy { findViewById<TextView>(R.id.tv_oobe_discovery_subtitle) }

    val doneButton: Button by lazy { findViewById<Button>(R.id.btn_oobe_discovery_done) }

    val scrollHandler = Handler()

    init {
        inflate(context, R.layout.view_oobe_discovery_page, this)
    }

    fun bind(narrative: DiscoveryNarrative) {
        titleText.setHtml(narrative.title)
        subtitleText.setHtml(narrative.subtitle)
        // Runs after both texts are set, so the positioning works with the final title content.
        subtitleText.positionRobotoMagazineTextBelow(titleText)
        // Points are appended to the container; nothing is removed first, so binding the same view
        // again adds a second set of points.
        narrative.points.forEach { point ->
            val itemView = OOBEListItemView(context).also {
                val dimen = resToPx(it.resources, R.dimen.oobe_list_item_icon_large_size).toInt()
                // Set before `bind`, because `bind` reads `iconSizePx` to size the icon. Otherwise
                // it would use the default, smaller size.
                it.iconSizePx = Size(dimen, dimen)
                it.bind(point)
                // Light mode sets the item's title and body text to black.
                it.isLight = true
            }
            points.addView(itemView)
            // Applied after `addView`, at which point the item has layout params from the
            // `LinearLayout`.
            itemView.setMarginPx(bottom = resToPx(resources, R.dimen.oobe_p2p_point_bottom_margin))
        }
        doneButton.setHtml(narrative.buttonText)
    }
}
