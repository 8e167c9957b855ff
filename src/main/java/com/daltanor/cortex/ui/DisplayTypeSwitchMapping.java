/*
 * Lookup table from a DisplayType ordinal to a switch case number from 1 to 9, filled once when
 * the class loads. The array is sized to the full DisplayType.values() length, so no ordinal can
 * fall outside it. Any constant not listed here keeps the default 0.
 */
package com.daltanor.cortex.ui;

import com.daltanor.cortex.models.ui.DisplayType;

public final class DisplayTypeSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[DisplayType.values().length];

    static {
        $EnumSwitchMapping$0[DisplayType.Hero.ordinal()] = 1;
        $EnumSwitchMapping$0[DisplayType.BigBanner.ordinal()] = 2;
        $EnumSwitchMapping$0[DisplayType.TickerWideBanner.ordinal()] = 3;
        $EnumSwitchMapping$0[DisplayType.WideBanner.ordinal()] = 4;
        $EnumSwitchMapping$0[DisplayType.DisplayAdBanner.ordinal()] = 5;
        $EnumSwitchMapping$0[DisplayType.SquareCatalogTileHorizontal.ordinal()] = 6;
        $EnumSwitchMapping$0[DisplayType.SquareCatalogTileCenter.ordinal()] = 7;
        $EnumSwitchMapping$0[DisplayType.SquareTile.ordinal()] = 8;
        $EnumSwitchMapping$0[DisplayType.Banner.ordinal()] = 9;
    }
}
