/*
 * Inflates the P2P page and binds a P2PNarrative into it. The page holds header and earning-rule
 * texts, a horizontally scrolling row of P2pTileView tiles, and a middle column where light
 * ListItemView points are interleaved with the games section. Views are found lazily after the
 * init inflate. After binding, a delayed task may scroll the tile row to one edge.
 */
package oobe

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.extensions.getDimensionPx
import app.util.setMargins as applyMargins
import app.util.applyTopSpacingMultiLines
import app.util.setSequenceOrHide as setTextOrHide
import com.daltanor.cortex.R
import com.daltanor.cortex.models.cms.P2PNarrative

class OobeP2pPageView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val tilesLayout: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_oobe_p2p_games_section_tiles)
    }

    val llMid: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.ll_oobe_p2p_page_mid)
    }

    val llGamesSection: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.ll_oobe_p2p_games_section)
    }

    val horizontalScrollView: HorizontalScrollView by lazy {
        findViewById<HorizontalScrollView>(R.id.hsv_oobe_p2p_games_section)
    }

    val titleText: TextView by lazy {
        findViewById<TextView>(R.id.tv_oobe_p2p_title)
    }

    val subtitleText: TextView by lazy {
        findViewById<TextView>(R.id.tv_oobe_p2p_subtitle)
    }

    val sectionTitleText: TextView by lazy {
        findViewById<TextView>(R.id.tv_oobe_p2p_games_section_title)
    }

    val earningRulesTitle: TextView by lazy {
        findViewById<TextView>(R.id.tv_earning_rule_title)
    }

    val earningRulesHtml: TextView by lazy {
        findViewById<TextView>(R.id.tv_earning_rule_html)
    }

    /**
     * Handler() uses the Looper of the thread that constructs the view, so the delayed scroll runs
     * on that thread.
     */
    val scrollHandler = Handler()

    init {
        inflate(context, R.layout.view_oobe_p2p_page, this)
    }

    /**
     * Only default positions 0 and numTiles - 1 cause a scroll. Because 0 is tested first, a
     * single tile scrolls left, and any other value leaves the row where it is.
     */
    private fun scrollToEdge(p2pPage: P2PNarrative, view: OobeP2pPageView, numTiles: Int) {
        when(p2pPage.p2pGameSectionDefaultScrollPos) {
            0 -> view.horizontalScrollView.fullScroll(FOCUS_LEFT)
            numTiles - 1 -> view.horizontalScrollView.fullScroll(FOCUS_RIGHT)
            else ->  return
        }
    }

    fun bindP2pPage(p2pPage: P2PNarrative) {
        titleText.setTextOrHide(p2pPage.title)
        subtitleText.setTextOrHide(p2pPage.subtitle)
        subtitleText.applyTopSpacingMultiLines(titleText)
        sectionTitleText.setTextOrHide(p2pPage.p2pGameSectionTitle)
        earningRulesTitle.setTextOrHide(p2pPage.earningRulesTitle)
        earningRulesHtml.setTextOrHide(p2pPage.earningRulesHtml)

        // Edge tiles get three half-margins on their outer side and one on their inner side, so
        // neighbouring tiles sit a full margin apart. For example, with a 16 px margin the spacing
        // is 8: the first tile gets left 24 and right 8, the last gets left 8 and right 24, and a
        // lone tile gets 24 on both sides.
        val spacing = resources.getDimensionPx(R.dimen.oobe_p2p_tile_margin) / 2
        val numTiles = p2pPage.tiles.size
        p2pPage.tiles.forEachIndexed { index, tile ->
            val view = P2pTileView(context)
            tilesLayout.addView(view)
            val left = spacing * (if (index == 0) 3 else 1)
            val right = spacing * (if (index == numTiles - 1) 3 else 1)
            view.applyMargins(left, end = right)
            view.bind(tile)
        }

        val views = p2pPage.p2pPoints.toMutableList()

        // The games section is detached so the loop below can reinsert it at p2pGamesSectionPos.
        // With no points, it stays where the layout placed it.
        if (views.isNotEmpty()) {
            llMid.removeView(llGamesSection)
        }

        var p2pPageIndex = 0
        while(views.isNotEmpty()) {
            // Reaching the section position adds the section without consuming a point. For
            // example, 3 points with position 1 give point, section, point, point. If the points
            // run out before the position is reached, the section is not re-added.
            if (p2pPageIndex == p2pPage.p2pGamesSectionPos) {
                llMid.addView(llGamesSection)
                llGamesSection.applyMargins(bottom = resources.getDimensionPx(R.dimen.oobe_p2p_point_bottom_margin))
            } else {
                val listItemView = ListItemView(context)
                listItemView.bind(views.removeAt(0))
                listItemView.setLight(true)
                llMid.addView(listItemView)
                val start = resources.getDimensionPx(R.dimen.oobe_p2p_point_start_margin)
                val end = resources.getDimensionPx(R.dimen.oobe_p2p_point_end_margin)
                listItemView.applyMargins(start = start, end = end, bottom = resources.getDimensionPx(R.dimen.oobe_p2p_point_bottom_margin))
            }
            p2pPageIndex++
        }

        scrollHandler.postDelayed({ scrollToEdge(p2pPage, this, numTiles) }, 300)
    }


}
