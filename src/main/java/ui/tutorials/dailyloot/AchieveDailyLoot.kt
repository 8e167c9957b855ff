package ui.tutorials.dailyloot

import android.view.View
import com.daltanor.cortex.ui.achieve.AchieveFragment
import com.daltanor.cortex.models.ui.DailyBanner

/**
 * The view of the daily loot banner in the achieve tab's banner list, or null while that banner
 * is not laid out.
 */
internal fun AchieveFragment.findDailyLootView(): View? {
    // The list is a carousel: its adapter positions wrap around the banners (DailyBannerAdapter.getItem).
    val list = dailyBannersRecyclerView
    val banners = dailyBannerAdapter.currentList
    return (0 until list.childCount).map(list::getChildAt).firstOrNull { view ->
        list.getChildAdapterPosition(view).let { it != -1 && (banners[it % banners.size] as? DailyBanner)?.isDailyLoot == true }
    }
}

/**
 * Brings the daily loot banner into view for the tutorial, as the achieve tab does when it is
 * asked to show that banner.
 */
@Suppress("UNUSED_PARAMETER")
internal fun AchieveFragment.resetForTutorial(indefinitely: Boolean) = scrollToDailyLootBanner()
