/*
 * Scrolls the daily banner list back to position 0, then after 500 ms hands itself to
 * DailyBannersSubmitRunnable, which submits the stored list.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.models.ui.DailyBanner
import com.daltanor.cortex.utils.scrollThenSnapToPosition

internal class DailyBannersScrollAction(
    val fragment: AchieveFragment,
    val list: List<Any>
) : () -> Unit {
    override fun invoke() {
        fragment.dailyBannersRecyclerView.scrollThenSnapToPosition(
            0,
            handler = fragment.mainThreadHandler
        )

        // Posted on the same main-thread handler that the scroll uses.
        fragment.mainThreadHandler.postDelayed(
            DailyBannersSubmitRunnable(this),
            500
        )
    }
}
