/*
 * Turns a DisplayType into a TileLayoutConfig built from Android resources, and measures tile
 * sizes from such configs. getTileLayoutConfig reads the shared horizontal and item margins once.
 * It then branches on the enum's raw ordinal to pick a per-row count, a ratio string and a peek
 * value from resources specific to that branch. getTileSize chains that lookup into
 * TileLayoutConfig.measureTileSize, while the two measure helpers do the same with preset configs
 * from TileLayoutConfig.Companion. Nothing is cached, so each call reads the Context's resources
 * again.
 */
package com.daltanor.cortex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.Size;

import com.daltanor.cortex.R;
import com.daltanor.cortex.extensions.ResourcesKt;
import com.daltanor.cortex.models.ui.DisplayType;
import com.daltanor.cortex.utils.UIUtilsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TileLayoutConfigKt {

    /**
     * Retrieve [TileLayoutConfig] from a [DisplayType].
     */
    public static final TileLayoutConfig getTileLayoutConfig(DisplayType displayType, Context context) {
        TileLayoutConfig tileLayoutConfig;
        Intrinsics.checkNotNullParameter(displayType, "displayType");
        Intrinsics.checkNotNullParameter(context, "context");
        Resources res = context.getResources();
        // checkNotNullExpressionValue throws if getResources() returned null, so every later read
        // can rely on res.
        Intrinsics.checkNotNullExpressionValue(res, "resources");
        // Both shared margins are converted to dp and truncated by the int cast, so 15.75 dp
        // becomes 15. Every branch except ordinal 3 passes hMarginDp first, and every branch
        // except ordinal 7 passes itemMarginDp second.
        int hMarginDp = (int)ResourcesKt.resToDp(res, R.dimen.feature_section_h_margin);
        int itemMarginDp = (int)ResourcesKt.resToDp(res, R.dimen.feature_section_item_margin);
        // The branches test the raw ordinal instead of going through DisplayTypeSwitchMapping, so
        // reordering the DisplayType constants changes which resources each type gets.
        int ordinal = displayType.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            if (ordinal != 6) {
                                if (ordinal != 7) {
                                    if (ordinal != 8) {
                                        // Ordinal 0 is tested last. With 1 through 8 already
                                        // excluded, the else below handles only 0, and this branch
                                        // handles ordinals 9 and up: one tile per row, the
                                        // feature_tiles ratio and a peek of 0.
                                        if (ordinal != 0) {
                                            String lookup = res.getString(R.string.feature_tiles_dimen_ratio);
                                            Intrinsics.checkNotNullExpressionValue(lookup, "resources.getString(R.st\u2026eature_tiles_dimen_ratio)");
                                            // Unlike the calls that pass the screen smallest
                                            // width, this form leaves the last argument null.
                                            tileLayoutConfig = new TileLayoutConfig(hMarginDp, itemMarginDp, 1, lookup, 0.0f, null);
                                        } else {
                                            // Ordinal 0 reads the feature_tiles count and peek and
                                            // uses the same ratio string as the fallback branch.
                                            int count = res.getInteger(R.integer.feature_tiles_per_row);
                                            String lookup = res.getString(R.string.feature_tiles_dimen_ratio);
                                            Intrinsics.checkNotNullExpressionValue(lookup, "resources.getString(R.st\u2026eature_tiles_dimen_ratio)");
                                            tileLayoutConfig = new TileLayoutConfig(hMarginDp, itemMarginDp, count, lookup, UIUtilsKt.getFloatCompat(context.getResources(), R.dimen.feature_tiles_peek_per_row), null);
                                        }
                                    } else {
                                        // Ordinal 8 reads the display_ad_banner resources. It also
                                        // passes the screen's smallest width in pixels, which only
                                        // this branch and ordinal 6 supply.
                                        int count = res.getInteger(R.integer.display_ad_banner_per_row);
                                        String lookup = res.getString(R.string.display_ad_banner_dimen_ratio);
                                        Intrinsics.checkNotNullExpressionValue(lookup, "resources.getString(R.st\u2026ay_ad_banner_dimen_ratio)");
                                        tileLayoutConfig = new TileLayoutConfig(hMarginDp, itemMarginDp, count, lookup, UIUtilsKt.getFloatCompat(context.getResources(), R.dimen.display_ad_banner_peek_per_row), UIUtilsKt.getScreenSmallestWidthPx(context));
                                    }
                                } else {
                                    int count = res.getInteger(R.integer.ticker_wide_banner_tiles_per_row);
                                    String lookup = res.getString(R.string.ticker_wide_banner_tiles_dimen_ratio);
                                    Intrinsics.checkNotNullExpressionValue(lookup, "resources.getString(R.st\u2026banner_tiles_dimen_ratio)");
                                    // Ordinal 7 hard-codes an item margin of 16 instead of
                                    // itemMarginDp, and passes a peek of 0.0f with no smallest
                                    // width.
                                    tileLayoutConfig = new TileLayoutConfig(hMarginDp, 16, count, lookup, 0.0f, null);
                                }
                            } else {
                                // Ordinal 6 reads the wide_banner resources and also supplies the
                                // screen's smallest width.
                                int count = res.getInteger(R.integer.wide_banner_tiles_per_row);
                                String lookup = res.getString(R.string.wide_banner_tiles_dimen_ratio);
                                Intrinsics.checkNotNullExpressionValue(lookup, "resources.getString(R.st\u2026banner_tiles_dimen_ratio)");
                                tileLayoutConfig = new TileLayoutConfig(hMarginDp, itemMarginDp, count, lookup, UIUtilsKt.getFloatCompat(context.getResources(), R.dimen.wide_banner_tiles_peek_per_row), UIUtilsKt.getScreenSmallestWidthPx(context));
                            }
                        } else {
                            // Ordinal 5 builds the same hero-based config as ordinal 4 below, so
                            // changing a hero resource affects both.
                            int count = res.getInteger(R.integer.hero_tiles_per_row);
                            String lookup = res.getString(R.string.hero_tiles_dimen_ratio);
                            Intrinsics.checkNotNullExpressionValue(lookup, "resources.getString(R.st\u2026g.hero_tiles_dimen_ratio)");
                            tileLayoutConfig = new TileLayoutConfig(hMarginDp, itemMarginDp, count, lookup, UIUtilsKt.getFloatCompat(context.getResources(), R.dimen.hero_tiles_peek_per_row), null);
                        }
                    } else {
                        // Ordinal 4 reads the hero_tiles count, ratio and peek.
                        int count = res.getInteger(R.integer.hero_tiles_per_row);
                        String lookup = res.getString(R.string.hero_tiles_dimen_ratio);
                        Intrinsics.checkNotNullExpressionValue(lookup, "resources.getString(R.st\u2026g.hero_tiles_dimen_ratio)");
                        tileLayoutConfig = new TileLayoutConfig(hMarginDp, itemMarginDp, count, lookup, UIUtilsKt.getFloatCompat(context.getResources(), R.dimen.hero_tiles_peek_per_row), null);
                    }
                } else {
                    // Ordinal 3 swaps the horizontal margin for silver_catalog_h_margin. It shares
                    // the count and ratio with ordinal 2, and only its peek resource differs
                    // (center instead of horizontal).
                    int cMarginDp = (int)ResourcesKt.resToDp(res, R.dimen.silver_catalog_h_margin);
                    int count = res.getInteger(R.integer.square_catalog_item_tiles_per_row);
                    String lookup = res.getString(R.string.square_catalog_item_tiles_dimen_ratio);
                    Intrinsics.checkNotNullExpressionValue(lookup, "resources.getString(R.st\u2026g_item_tiles_dimen_ratio)");
                    tileLayoutConfig = new TileLayoutConfig(cMarginDp, itemMarginDp, count, lookup, UIUtilsKt.getFloatCompat(context.getResources(), R.dimen.square_catalog_item_tiles_center_peek_per_row), null);
                }
            } else {
                // Ordinal 2 reads the square_catalog_item count and ratio with the horizontal peek
                // value.
                int count = res.getInteger(R.integer.square_catalog_item_tiles_per_row);
                String lookup = res.getString(R.string.square_catalog_item_tiles_dimen_ratio);
                Intrinsics.checkNotNullExpressionValue(lookup, "resources.getString(R.st\u2026g_item_tiles_dimen_ratio)");
                tileLayoutConfig = new TileLayoutConfig(hMarginDp, itemMarginDp, count, lookup, UIUtilsKt.getFloatCompat(context.getResources(), R.dimen.square_catalog_item_tiles_horizontal_peek_per_row), null);
            }
        } else {
            // Ordinal 1 reads the square_tiles count, ratio and peek.
            int count = res.getInteger(R.integer.square_tiles_per_row);
            String lookup = res.getString(R.string.square_tiles_dimen_ratio);
            Intrinsics.checkNotNullExpressionValue(lookup, "resources.getString(R.st\u2026square_tiles_dimen_ratio)");
            tileLayoutConfig = new TileLayoutConfig(hMarginDp, itemMarginDp, count, lookup, UIUtilsKt.getFloatCompat(context.getResources(), R.dimen.square_tiles_peek_per_row), null);
        }
        // Every branch assigns a newly constructed config, so the result is never null.
        return tileLayoutConfig;
    }

    /**
     * Retrieve tile size from a [DisplayType].
     */
    public static final Size getTileSize(DisplayType displayType, Context context) {
        Intrinsics.checkNotNullParameter(displayType, "displayType");
        Intrinsics.checkNotNullParameter(context, "context");
        // The Size comes from measureTileSize on a config built just for this call, using the same
        // Context for both steps.
        TileLayoutConfig tileLayoutConfig = getTileLayoutConfig(displayType, context);
        return tileLayoutConfig.measureTileSize(context);
    }

    /**
     * Measures the tile size of an analyzer card item.
     */
    public static final Size measureAnalyzerCardItemSize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Uses a preset config instead of a DisplayType branch, so changes to getTileLayoutConfig
        // leave this size untouched.
        TileLayoutConfig tileLayoutConfig = TileLayoutConfig.Companion.analyzerCardTileLayoutConfig(context);
        return tileLayoutConfig.measureTileSize(context);
    }

    /**
     * Measures the tile size of a library top app item.
     */
    public static final Size measureLibraryTopAppItemSize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Same pattern as above, with the library top-app preset.
        TileLayoutConfig tileLayoutConfig = TileLayoutConfig.Companion.libraryTopAppTileLayoutConfig(context);
        return tileLayoutConfig.measureTileSize(context);
    }
}
