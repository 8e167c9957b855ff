/*
 * Submits the action's list to the banner adapter and, in the commit callback, scrolls the banners
 * to their start position.
 */
package com.daltanor.cortex.ui.achieve

internal class DailyBannersSubmitRunnable(private val action: DailyBannersScrollAction) : Runnable {
    override fun run() {
        action.fragment.dailyBannerAdapter.submitList(action.list) {
            action.fragment.scrollDailyBannersToStartPosition(action.list)
        }
    }
}
