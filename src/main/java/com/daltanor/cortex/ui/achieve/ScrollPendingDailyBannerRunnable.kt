/*
 * Runs a deferred scroll to the given banner id, then clears the fragment's pending banner id once
 * the scroll call returns.
 */
package com.daltanor.cortex.ui.achieve

import timber.log.Timber

internal class ScrollPendingDailyBannerRunnable(
    private val bannerId: String,
    private val fragment: AchieveFragment
) : Runnable {
    override fun run() {
        Timber.v("scrollPendingDailyBanner: scrollToDailyBanner to ${fragment.pendingScrollDailyBannerId}")
        fragment.scrollToDailyBanner(bannerId)
        fragment.pendingScrollDailyBannerId = null
    }
}
