/*
 * Shows the level-up dialog if the fragment's activity is a MainActivity. 500 ms later it passes
 * the claimed reward's currency, which may be null, to that activity's HUD update.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.ui.ClaimDailyBanner
import com.daltanor.cortex.ui.main.MainActivity

internal class ShowLevelUpRunnable(
    private val fragment: AchieveFragment,
    private val levelInfo: LevelInfo,
    private val claimDailyBanner: ClaimDailyBanner?
) : Runnable {
    override fun run() {
        val activity = fragment.activity
        if (activity is MainActivity) {
            activity.showLevelUpDialog(levelInfo)
        }

        fragment.mainThreadHandler.postDelayed(
            {
                // The activity is read again after the delay; if the fragment is detached or its
                // activity is not a MainActivity, nothing happens.
                val activityAfterDelay = fragment.activity
                if (activityAfterDelay is MainActivity) {
                    activityAfterDelay.updateHudCurrencyRemoved(claimDailyBanner?.claimedEntity?.reward?.currency)
                }
            },
            500
        )
    }
}
