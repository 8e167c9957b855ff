/*
 * A posted task that, when run, scrolls the fragment to the banner's achievement id.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.models.ui.DailyBanner

internal class ScrollToDailyBannerRunnable(
    private val banner: DailyBanner,
    private val fragment: AchieveFragment
) : Runnable {
    override fun run() {
        fragment.scrollToDailyBanner(banner.achievementId)
    }
}
