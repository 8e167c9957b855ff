package ui.tutorials.dailyloot

import android.view.View
import com.daltanor.cortex.ui.achieve.AchieveFragment
import com.daltanor.cortex.models.ui.DailyBanner

/**
 * The view of the daily loot banner in the achieve tab's banner list, or null while that banner
 * is not laid out.
 */
internal fun AchieveFragment.findDailyLootView(): View? {
    val position = dailyBannerAdapter.currentList.indexOfFirst { (it as? DailyBanner)?.isDailyLoot == true }
    if (position == -1) return null
    return dailyBannersRecyclerView.findViewHolderForAdapterPosition(position)?.itemView
}

/**
 * Brings the daily loot banner into view for the tutorial, as the achieve tab does when it is
 * asked to show that banner.
 */
@Suppress("UNUSED_PARAMETER")
internal fun AchieveFragment.resetForTutorial(indefinitely: Boolean) = scrollToDailyLootBanner()
