/*
 * Inflates the discovery page layout into itself and fills it from a DiscoveryNarrative. It sets
 * the title, subtitle and button text, and appends one light ListItemView to the points list for
 * each narrative point. Child views are looked up lazily, so they resolve only after the init
 * inflate has run.
 */
package oobe

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Size
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.extensions.getDimensionPx
import app.util.setMargins as applyMargins
import app.util.applyTopSpacingMultiLines
import app.util.setSequenceOrHide as setTextOrHide
import com.daltanor.cortex.R
import com.daltanor.cortex.models.cms.DiscoveryNarrative

class DiscoveryPageView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first access and then cached. bindNarrative appends to this container without
     * clearing it, so binding the same view twice would list every point twice.
     */
    val points: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_oobe_discovery_page_points)
    }

    val titleText: TextView by lazy {
        findViewById<TextView>(R.id.tv_oobe_discovery_title)
    }

    val subtitleText: TextView by lazy {
        findViewById<TextView>(R.id.tv_oobe_discovery_subtitle)
    }

    val doneButton: Button by lazy {
        findViewById<Button>(R.id.btn_oobe_discovery_done)
    }

    val scrollHandler = Handler()

    init {
        inflate(context, R.layout.view_oobe_discovery_page, this)
    }

    fun bindNarrative(narrative: DiscoveryNarrative) {
        titleText.setTextOrHide(narrative.title)
        subtitleText.setTextOrHide(narrative.subtitle)
        subtitleText.applyTopSpacingMultiLines(titleText)

        for (point in narrative.points) {
            val listItemView = ListItemView(context)
            // The icon is square: both sides use the same large icon dimension, converted to whole
            // pixels.
            listItemView.iconSizePx = (
                    Size(listItemView.resources.getDimensionPx(R.dimen.oobe_list_item_icon_large_size).toInt(),
                            listItemView.resources.getDimensionPx(R.dimen.oobe_list_item_icon_large_size).toInt())
            )
            listItemView.bind(point)
            listItemView.setLight(true)
            points.addView(listItemView)
            // The bottom margin is set after addView, once the item sits in the points layout.
            listItemView.applyMargins(bottom = resources.getDimensionPx(R.dimen.oobe_p2p_point_bottom_margin))
        }

        doneButton.setTextOrHide(narrative.buttonText)
    }
}
