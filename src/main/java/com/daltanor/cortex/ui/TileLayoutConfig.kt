/*
 * Works out the pixel size of tiles placed in a row so that a set number fit across a container,
 * optionally leaving a fractional "peek" of the next tile visible. A config holds the horizontal
 * padding and spacing in dp, the tiles per row and a ratio string. measureTileSize turns these
 * into pixels against the screen width minus the landscape sidebar, or against an explicit width.
 * The companion builders read every value from resources, so they follow per-configuration
 * resource overrides.
 */
package com.daltanor.cortex.ui

import android.content.Context
import android.content.res.Resources
import android.util.Size
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.extensions.resToDp
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.getDimenRatio
import com.daltanor.cortex.utils.getFloatCompat
import com.daltanor.cortex.utils.getScreenSizePx

data class TileLayoutConfig(
  val paddingHorizontalDp: Int,
  val itemSpacingDp: Int,
  val itemsPerRow: Int,
  val constraintDimenRatio: String,
  val peekPerRow: Float? = null,
  val availableWidthPx: Int? = null,
) {
  /**
   * Gives height divided by width of the parsed ratio, so a ratio with width 2 and height 3 yields
   * 1.5.
   */
  fun hwRatio(res: Resources) = res.getDimenRatio(constraintDimenRatio).run { height * 1f / width }

  fun measureTileSize(context: Context): Size {
    val res = context.resources
    val screenWidthPx = context.getScreenSizePx().width
    // In portrait the sidebar takes no width; in landscape the tab layout width is subtracted from
    // the screen.
    val sidebarWidthPx = if (ActivityUtils.isPortrait(context)) {
      0
    } else {
      res.resToPx(R.dimen.main_tab_layout_width).toInt()
    }

    // An explicit availableWidthPx replaces the whole screen-minus-sidebar calculation.
    val containerWidthPx = availableWidthPx ?: (screenWidthPx - sidebarWidthPx)
    val tileSpacingPx = res.dpToPx(itemSpacingDp).toInt()
    val containerPaddingPx = res.dpToPx(paddingHorizontalDp).toInt()

    // N tiles have N-1 gaps between them, and padding is taken from both sides; no gap is reserved
    // before the peeking tile.
    val contentWidth = containerWidthPx -
      (tileSpacingPx * (itemsPerRow - 1)) -
      (containerPaddingPx * 2)

    // A null peek counts as zero, so the tiles exactly fill the row.
    val tileCountWithPeek = itemsPerRow + (peekPerRow ?: 0f)
    // Example: 1080 px wide, 16 px spacing, 24 px padding, 3 per row, 0.5 peek gives
    // 1080-32-48=1000, then 1000/3.5≈285.7, truncated to 285.
    val tileWidth = contentWidth * 1f / tileCountWithPeek
    val tileHeight = tileWidth * hwRatio(res)
    return Size(tileWidth.toInt(), tileHeight.toInt())
  }

  companion object {
    fun analyzerCardTileLayoutConfig(context: Context): TileLayoutConfig {
      val res = context.resources
      // Dimensions are read as dp and truncated to Int, so fractional dp are dropped before
      // measureTileSize converts them back to pixels.
      val margin = res.resToDp(R.dimen.analyzer_container_horizontal_margin).toInt()
      val spacing = res.resToDp(R.dimen.analyzer_card_margin).toInt()
      val cardsPerRow = context.resources.getInteger(R.integer.analyzer_cards_per_row)
      val dimenRatio = context.resources.getString(R.string.analyzer_card_dimen_ratio)
      val peekPerRow = context.resources.getFloatCompat(R.dimen.analyzer_cards_peek_per_row)

      return TileLayoutConfig(
        paddingHorizontalDp = margin,
        itemSpacingDp = spacing,
        itemsPerRow = cardsPerRow,
        constraintDimenRatio = dimenRatio,
        peekPerRow = peekPerRow,
      )
    }

    fun dailyBannerCardTileLayoutConfig(resources: Resources): TileLayoutConfig {
      val margin = resources.resToDp(R.dimen.daily_banner_row_margin_horizontal).toInt()
      val spacing = resources.resToDp(R.dimen.daily_banner_item_space).toInt()
      val cardsPerRow = resources.getInteger(R.integer.daily_banner_per_row)
      val dimenRatio = resources.getString(R.string.daily_banner_dimen_ratio)
      val peekPerRow = resources.getFloatCompat(R.dimen.daily_banner_peek_per_row)

      return TileLayoutConfig(
        paddingHorizontalDp = margin,
        itemSpacingDp = spacing,
        itemsPerRow = cardsPerRow,
        constraintDimenRatio = dimenRatio,
        peekPerRow = peekPerRow,
      )
    }

    fun libraryTopAppTileLayoutConfig(context: Context): TileLayoutConfig {
      val res = context.resources
      val margin = res.resToDp(R.dimen.app_margin_2x).toInt()
      val spacing = res.resToDp(R.dimen.library_game_list_item_space).toInt()
      val cardsPerRow = context.resources.getInteger(R.integer.library_top_app_row_span)
      val dimenRatio = context.resources.getString(R.string.library_top_app_dimen_ratio)
      val peekPerRow = context.resources.getFloatCompat(R.dimen.library_top_app_peek_per_row)

      return TileLayoutConfig(
        paddingHorizontalDp = margin,
        itemSpacingDp = spacing,
        itemsPerRow = cardsPerRow,
        constraintDimenRatio = dimenRatio,
        peekPerRow = peekPerRow,
      )
    }
  }
}
