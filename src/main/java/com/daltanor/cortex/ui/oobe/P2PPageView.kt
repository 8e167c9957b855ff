/*
 * Builds one onboarding page from a P2PNarrative. Child views are found lazily in the inflated
 * layout and filled by bind. bind adds a tile per narrative tile to a horizontal strip and
 * interleaves point items with the games section at a configured index. It then posts a delayed
 * scroll of the strip.
 */
package com.daltanor.cortex.ui.oobe

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.cms.NarrativeListItem
import com.daltanor.cortex.models.cms.P2PNarrative
import com.daltanor.cortex.utils.positionRobotoMagazineTextBelow
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.setMarginPx

class P2PPageView : FrameLayout {
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): super(
        context,
        attrs,
        defStyle
    ) {
        inflate(context, R.layout.view_oobe_p2p_page, this)
    }

    /**
     * Each lookup runs on first access, after the constructor's inflate, and caches its view.
     */
    val tilesLayout by lazy { findViewById<LinearLayout>(R.id.ll_oobe_p2p_games_section_tiles) }
    val llMid by lazy { findViewById<ViewGroup>(R.id.ll_oobe_p2p_page_mid) }
    val llGamesSection by lazy { findViewById<ViewGroup>(R.id.ll_oobe_p2p_games_section) }
    val horizontalScrollView by lazy { findViewById<HorizontalScrollView>(R.id.hsv_oobe_p2p_games_section) }
    val titleText by lazy { findViewById<TextView>(R.id.tv_oobe_p2p_title) }
    val subtitleText by lazy { findViewById<TextView>(R.id.tv_oobe_p2p_subtitle) }
    val sectionTitleText by lazy { findViewById<TextView>(R.id.tv_oobe_p2p_games_section_title) }
    val earningRulesTitle by lazy { findViewById<TextView>(R.id.tv_earning_rule_title) }
    val earningRulesHtml by lazy { findViewById<TextView>(R.id.tv_earning_rule_html) }
    /**
     * The no-argument Handler posts to the looper of the thread that builds this view; only the
     * delayed scroll below uses it.
     */
    val scrollHandler = Handler()

    fun bind(p2pPage: P2PNarrative) {
        titleText.setHtml(p2pPage.title)
        subtitleText.setHtml(p2pPage.subtitle)
        subtitleText.positionRobotoMagazineTextBelow(titleText)

        sectionTitleText.setHtml(p2pPage.p2pGameSectionTitle)

        earningRulesTitle.setHtml(p2pPage.earningRulesTitle)
        earningRulesHtml.setHtml(p2pPage.earningRulesHtml)

        // Tiles get half the margin on each side, so neighbours sum to one full margin, and the
        // outer edges get three halves. With a 16px margin the first start is 24, each gap is
        // 8+8=16 and the last end is 24; a single tile gets 24 on both sides.
        val tileMarginHalf = resources.resToPx(R.dimen.oobe_p2p_tile_margin) / 2
        val tileCount = p2pPage.tiles.count()
        p2pPage.tiles.forEachIndexed { i, tile ->
            val tileView = TileView(context)
            tilesLayout.addView(tileView)
            tileView.setMarginPx(
                start = tileMarginHalf * (if (i == 0) 3 else 1),
                end = tileMarginHalf * (if (i == tileCount - 1) 3 else 1)
            )
            tileView.bind(tile)
        }

        // Points are taken from the front of a copy, so they keep narrative order and the
        // narrative's list is not changed.
        val pointsList = p2pPage.p2pPoints.toMutableList()
        // With no points the section is never detached, so it stays where the layout put it and
        // the parent check below skips it.
        if (pointsList.isNotEmpty()) {
            llMid.removeView(llGamesSection)
        }
        // The games section is re-inserted at its configured position among the points
        var i = 0
        // Each index either takes the next point or places the section. With three points and
        // position 1, the order is point, section, point, point. A position at or past the point
        // count places the section after the last point.
        while (pointsList.isNotEmpty()) {
            // Matches at most once because i only grows; a negative position never matches.
            if (i == p2pPage.p2pGamesSectionPos) {
                llMid.addView(llGamesSection)
                llGamesSection.setMarginPx(
                    bottom = resources.resToPx(R.dimen.oobe_p2p_point_bottom_margin)
                )
            } else {
                val pointView = OOBEListItemView(context)
                pointView.bind(pointsList.removeAt(0))
                pointView.isLight = true
                llMid.addView(pointView)
                pointView.setMarginPx(
                    start = resources.resToPx(R.dimen.oobe_p2p_point_start_margin),
                    end = resources.resToPx(R.dimen.oobe_p2p_point_end_margin),
                    bottom = resources.resToPx(R.dimen.oobe_p2p_point_bottom_margin)
                )
            }
            i++
        }
        // The loop stops when the points run out, so it never reaches a position at or past the
        // point count, or a negative one; the section is appended here in those cases.
        if (llGamesSection.parent == null) {
            llMid.addView(llGamesSection)
            llGamesSection.setMarginPx(
                bottom = resources.resToPx(R.dimen.oobe_p2p_point_bottom_margin)
            )
        }

        // fullScroll works from the laid-out width of the strip's content, which the tiles just
        // added may not have yet, so it is posted 300 ms later. Position 0 scrolls to the start
        // and tileCount - 1 to the end; any other value leaves the scroll as it is. With one tile
        // both are 0, and the first branch wins.
        scrollHandler.postDelayed(
            {
                if (p2pPage.p2pGameSectionDefaultScrollPos == 0) {
                    horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT)
                } else if (p2pPage.p2pGameSectionDefaultScrollPos == tileCount - 1) {
                    horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT)
                }
            },
            300
        )
    }
}
