/*
 * Describes the app's main navigation tabs. Each CortexTab pairs an id and an analytics name with
 * its position, title string, navigation item id, toolbar indicator style and overlay flags. The
 * companion holds the tab ids, two bottom-menu resources, the fixed tab table and the position
 * constants.
 */
package com.daltanor.cortex.ui.main

import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.main.ToolbarIndicator.Style.DARK

data class CortexTab(
    val id: String,
    val analyticsScreenName: String,
    val position: Int,
    val pageNameRes : Int,
    @IdRes val navId : Int,
    val toolbarIndicatorStyle: ToolbarIndicator.Style = ToolbarIndicator.Style.DARK,
    val isVFXOverlayAllowed: Boolean = false,
    val isShowPointIndicator: Boolean = true
) {
    companion object {
        const val FEATURED = "featured"
        const val LIBRARY = "library"
        const val ACHIEVE = "achieve"

        const val INSTANT_GAMES = "instant_games"
        const val GAME_BOOSTER = "game_booster"      // not a normal tab so not included in CORTEX_TABS below

        @JvmField
        @MenuRes
        val razerPhoneMenuRes = R.menu.main_bottom_navigation_razer

        @JvmField
        @MenuRes
        val nonRazerPhoneMenuRes = R.menu.main_bottom_navigation

        /**
         * Sorting by position makes the array index equal the tab position, so
         * CORTEX_TABS[LIBRARY_TAB_POSITION] is the library tab. Only LIBRARY allows the VFX
         * overlay, and only INSTANT_GAMES turns the point indicator off.
         */
        @JvmField
        val CORTEX_TABS = arrayOf<CortexTab>(
            CortexTab(FEATURED, FEATURED, 0, R.string.discover, R.id.nav_featured, toolbarIndicatorStyle = DARK, isVFXOverlayAllowed = false),
            CortexTab(LIBRARY, LIBRARY, 1, R.string.play, R.id.nav_library, toolbarIndicatorStyle = DARK, isVFXOverlayAllowed = true),
            CortexTab(ACHIEVE, ACHIEVE, 2, R.string.achieve, R.id.nav_achieve, toolbarIndicatorStyle = DARK, isVFXOverlayAllowed = false),
            CortexTab(INSTANT_GAMES, INSTANT_GAMES, 3, R.string.instant_games, R.id.nav_instant_games, toolbarIndicatorStyle = DARK, isVFXOverlayAllowed = false, isShowPointIndicator = false)
        ).sortedBy { it.position }.toTypedArray()

        /**
         * These constants repeat the positions given in CORTEX_TABS and must be changed together
         * with them.
         */
        const val FEATURED_TAB_POSITION = 0
        const val LIBRARY_TAB_POSITION = 1
        const val ACHIEVE_TAB_POSITION = 2

        const val INSTANT_GAMES_TAB_POSITION = 3

        /**
         * This is kept by hand equal to the size of CORTEX_TABS.
         */
        const val CORTEX_TABS_COUNT = 4

    }
}
