/*
 * Turns a DisplayType into a TileLayoutConfig built from per-type margin, tiles-per-row,
 * aspect-ratio and peek resources, then asks that config for a pixel Size. Callers either go
 * through tileSize for a given type or through defaultTileSize, which uses the library top-app
 * config. The when in createTileSpec picks the resource set, and the arithmetic happens in
 * computeTileSize.
 */
package app.toast

import android.content.Context
import android.util.Size
import app.ui.extensions.getDimensionDp as getDimensionDpById
import app.util.getDimensionFloat
import app.util.getScreenMinDimension
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DisplayType

/**
 * Chains the two steps: the type picks the config, and the config computes the size for this
 * context.
 */
fun DisplayType.tileSize(context: Context): Size {
    return createTileSpec(context).computeTileSize(context)
}

/**
 * Skips the DisplayType lookup and uses the fixed config from forLibraryTopApp.
 */
fun defaultTileSize(context: Context): Size {
    return TileLayoutConfig.forLibraryTopApp(context).computeTileSize(context)
}

/**
 * Resources are read on each call, so a configuration change such as rotation or a new screen size
 * gives new values. The two margins read here are shared by most branches.
 */
fun DisplayType.createTileSpec(context: Context): TileLayoutConfig {
    val res = context.resources
    val horizontalMarginDp = res.getDimensionDpById(R.dimen.feature_section_h_margin)
    val verticalMarginDp = res.getDimensionDpById(R.dimen.feature_section_item_margin)

    return when (this) {
        DisplayType.Banner -> {
            TileLayoutConfig(
                horizontalMarginDp,
                verticalMarginDp,
                res.getInteger(R.integer.feature_tiles_per_row),
                res.getString(R.string.feature_tiles_dimen_ratio),
                res.getDimensionFloat(R.dimen.feature_tiles_peek_per_row)
            )
        }
        DisplayType.SquareTile -> {
            TileLayoutConfig(
                horizontalMarginDp,
                verticalMarginDp,
                res.getInteger(R.integer.square_tiles_per_row),
                res.getString(R.string.square_tiles_dimen_ratio),
                res.getDimensionFloat(R.dimen.square_tiles_peek_per_row)
            )
        }
        DisplayType.SquareCatalogTileCenter -> {
            // The centered catalog tile is the only branch that swaps in its own horizontal margin
            // in place of the section margin.
            val centeredTileHMargin = res.getDimensionDpById(R.dimen.silver_catalog_h_margin)

            TileLayoutConfig(
                centeredTileHMargin,
                verticalMarginDp,
                res.getInteger(R.integer.square_catalog_item_tiles_per_row),
                res.getString(R.string.square_catalog_item_tiles_dimen_ratio),
                res.getDimensionFloat(R.dimen.square_catalog_item_tiles_center_peek_per_row)
            )
        }
        DisplayType.Hero -> {
            TileLayoutConfig(
                horizontalMarginDp,
                verticalMarginDp,
                res.getInteger(R.integer.hero_tiles_per_row),
                res.getString(R.string.hero_tiles_dimen_ratio),
                res.getDimensionFloat(R.dimen.hero_tiles_peek_per_row)
            )
        }
        // BigBanner reads the same hero resources as Hero, so both produce the same config.
        DisplayType.BigBanner -> {
            TileLayoutConfig(
                horizontalMarginDp,
                verticalMarginDp,
                res.getInteger(R.integer.hero_tiles_per_row),
                res.getString(R.string.hero_tiles_dimen_ratio),
                res.getDimensionFloat(R.dimen.hero_tiles_peek_per_row)
            )
        }
        // WideBanner and DisplayAdBanner are the only branches that also pass the screen's smaller
        // dimension as a sixth argument.
        DisplayType.WideBanner -> {
            TileLayoutConfig(
                horizontalMarginDp,
                verticalMarginDp,
                res.getInteger(R.integer.wide_banner_tiles_per_row),
                res.getString(R.string.wide_banner_tiles_dimen_ratio),
                res.getDimensionFloat(R.dimen.wide_banner_tiles_peek_per_row),
                context.getScreenMinDimension()
            )
        }
        // The ticker uses the app_margin_2x dimension as its second margin and passes 0 as the
        // peek value.
        DisplayType.TickerWideBanner -> {
            TileLayoutConfig(
                horizontalMarginDp,
                res.getDimensionDpById(R.dimen.app_margin_2x),
                res.getInteger(R.integer.ticker_wide_banner_tiles_per_row),
                res.getString(R.string.ticker_wide_banner_tiles_dimen_ratio),
                0f
            )
        }
        DisplayType.DisplayAdBanner -> {
            TileLayoutConfig(
                horizontalMarginDp,
                verticalMarginDp,
                res.getInteger(R.integer.display_ad_banner_per_row),
                res.getString(R.string.display_ad_banner_dimen_ratio),
                res.getDimensionFloat(R.dimen.display_ad_banner_peek_per_row),
                context.getScreenMinDimension()
            )
        }
        else -> {
            // Types with no branch of their own get one tile per row with the feature ratio and a
            // peek of 0.
            TileLayoutConfig(
                horizontalMarginDp,
                verticalMarginDp,
                1,
                res.getString(R.string.feature_tiles_dimen_ratio),
                0f
            )
        }
    }
}
