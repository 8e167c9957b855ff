package app.zenledor

import androidx.annotation.MenuRes
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import com.daltanor.cortex.BuildConfig
import com.daltanor.cortex.R

/**
 * Class representing a tab in the main pager.
 *
 * @param id unique identifier of the tab
 * @param analyticsScreenName name of the tab on the tracking provider
 * @param position position of the tab in the UI
 * @param pageNameRes string resource id of tab name
 * @param navId id of item in bottom navigation menu
 * @param isVFXOverlayAllowed true if the vfx overlay is allowed in the tab, false otherwise.
 * @param isShowPersistentBanner true if the persistent banner should appear within the tab, false otherwise
 */
data class CortexTab(
    val id: String,
    val analyticsScreenName: String,
    val position: Int,
    val pageNameRes: Int,
    val navId: Int,
    val isVFXOverlayAllowed: Boolean = false,
    val isShowPersistentBanner: Boolean = false
) {
    /**
     * These are assigned once, in the init block below, by build flavor; they are not constants.
     */
    companion object {

        /** Number of tabs supported in the ui */
        @JvmField
        var TAB_COUNT: Int

        /** Position for Featured tab in the ui */
        @JvmField
        var FEATURED_INDEX: Int

        /** Position for Library tab in the ui */
        @JvmField
        var LIBRARY_INDEX: Int

        /** Position for Achieve tab in the ui */
        @JvmField
        var ACHIEVE_INDEX: Int

        /** Position for Rewards tab in the ui */
        @JvmField
        var REWARDS_INDEX: Int

        @MenuRes
        @JvmField
        var bottomNavMenu: Int

        @MenuRes
        @JvmField
        var bottomNavMenuRazer: Int

        @JvmField
        val VALUES: Array<CortexTab>

        init {
            // Both flavors use the same positions and count; only the two bottom-navigation menus
            // differ.
            when (BuildConfig.CORTEX_TAB_ORDER) {
                "CIG-POS1" -> {
                    FEATURED_INDEX = 0
                    LIBRARY_INDEX = 1
                    ACHIEVE_INDEX = 2
                    REWARDS_INDEX = 3
                    TAB_COUNT = 4
                    bottomNavMenuRazer = R.menu.main_bottom_navigation_razer_cig_pos1
                    bottomNavMenu = R.menu.main_bottom_navigation_cig_pos1
                }
                else -> {
                    FEATURED_INDEX = 0
                    LIBRARY_INDEX = 1
                    ACHIEVE_INDEX = 2
                    REWARDS_INDEX = 3
                    // TAB_COUNT is the pager's item count and matches the four entries in VALUES.
                    TAB_COUNT = 4
                    bottomNavMenuRazer = R.menu.main_bottom_navigation_razer
                    bottomNavMenu = R.menu.main_bottom_navigation
                }
            }

            // Built after the indices are set, so each tab takes its flavor's position.
            VALUES = arrayOf(
                CortexTab(
                    "featured", AnalyticsScreen.SCREEN_FEATURED,
                    FEATURED_INDEX, R.string.discover, R.id.nav_featured,
                    isShowPersistentBanner = true
                ),
                CortexTab(
                    "library", AnalyticsScreen.SCREEN_LIBRARY,
                    LIBRARY_INDEX, R.string.play, R.id.nav_library,
                    isVFXOverlayAllowed = true
                ),
                CortexTab(
                    "achieve", AnalyticsScreen.SCREEN_ACHIEVE,
                    ACHIEVE_INDEX, R.string.achieve, R.id.nav_achieve
                ),
                CortexTab(
                    "rewards", AnalyticsScreen.SCREEN_REWARDS,
                    REWARDS_INDEX, R.string.rewards, R.id.nav_rewards
                )
            ).apply {
                // With positions 0 to TAB_COUNT - 1, sorting makes array index equal position,
                // e.g. VALUES[LIBRARY_INDEX] is the library tab. A single element is left
                // unsorted.
                if (size > 1) sortBy { it.position }
            }
        }
    }
}
