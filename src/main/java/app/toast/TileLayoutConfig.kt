/*
 * Holds the sizing rules for a horizontal row of tiles: padding, spacing, tiles per row, an
 * aspect-ratio string, an optional peek fraction and an optional measured width. The two factories
 * fill these values from resources and leave the width unset. computeTileSize shares the usable
 * width among the tiles and derives each tile's height from the ratio.
 */
package app.toast

import android.content.Context
import android.content.res.Resources
import android.util.Size
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionDp as getDimensionDpById
import app.ui.extensions.getDimensionPx
import app.util.getDimensionFloat
import app.util.getScreenSize
import app.util.isWideScreen
import app.util.parseAspectRatio
import com.daltanor.cortex.R
import kotlin.math.roundToInt

/**
 * peekPerRow is added to the divisor, so that fraction of one more tile shows at the row's edge.
 */
data class TileLayoutConfig(
    val paddingHorizontalDp: Float, // Dimen of horizontal padding in row
    val itemSpacingDp: Float,
    val itemsPerRow: Int,
    val constraintDimenRatio: String,
    val peekPerRow: Float? = null, // Preview the last item
    val availableWidthPx: Int? = null // Recalculate tile's size with this new measured width
) {
    companion object {
        fun forDailyBanner(res: Resources): TileLayoutConfig {
            return TileLayoutConfig(
                paddingHorizontalDp = res.getDimensionDpById(R.dimen.daily_banner_row_margin_horizontal),
                itemSpacingDp = res.getDimensionDpById(R.dimen.daily_banner_item_space),
                itemsPerRow = res.getInteger(R.integer.daily_banner_per_row),
                constraintDimenRatio = res.getString(R.string.daily_banner_dimen_ratio),
                peekPerRow = res.getDimensionFloat(R.dimen.daily_banner_peek_per_row)
            )
        }

        fun forLibraryTopApp(context: Context): TileLayoutConfig {
            return TileLayoutConfig(
                paddingHorizontalDp = context.resources.getDimensionDpById(R.dimen.app_margin_2x),
                itemSpacingDp = context.resources.getDimensionDpById(R.dimen.library_game_list_item_space),
                itemsPerRow = context.resources.getInteger(R.integer.library_top_app_row_span),
                constraintDimenRatio = context.resources.getString(R.string.library_top_app_dimen_ratio),
                peekPerRow = context.resources.getDimensionFloat(R.dimen.library_top_app_peek_per_row)
            )
        }
    }

    /**
     * Returns height over width. For example, a ratio parsed as 16 wide by 9 high gives 0.5625. A
     * zero width gives Infinity or NaN here instead of an exception.
     */
    fun getItemAspectRatio(res: Resources): Float {
        val size = res.parseAspectRatio(constraintDimenRatio)
        return size.height / size.width.toFloat()
    }

    fun computeTileSize(ctx: Context): Size {
        val res = ctx.resources
        val totalWidth = ctx.getScreenSize().width.toFloat()

        // On screens that are not wide, the main tab bar's width is taken off the screen width.
        val widthOfMainTabBar =
            if (ctx.isWideScreen()) 0F else res.getDimensionPx(R.dimen.main_tab_layout_width)
        val availableWidth = totalWidth - widthOfMainTabBar

        // A measured width replaces the screen-based figure entirely, tab bar deduction included.
        val availableWidthPx = availableWidthPx?.toFloat() ?: availableWidth
        val eachPadding = dpToPx(res, paddingHorizontalDp)
        val eachSpacing = dpToPx(res, itemSpacingDp)
        // Gaps are counted only between full tiles. Example: 1000 px, 3 per row, 8 px spacing, 16
        // px padding and a 0.5 peek give (1000 - 16 - 32) / 3.5 = 272 px. With a ratio of 0.5625
        // the height is 153 px.
        val width =
            (availableWidthPx - (itemsPerRow - 1) * eachSpacing - 2 * eachPadding) / (itemsPerRow + (peekPerRow ?: 0F))
        val height = getItemAspectRatio(ctx.resources) * width

        return Size(width.roundToInt(), height.roundToInt())
    }
}
