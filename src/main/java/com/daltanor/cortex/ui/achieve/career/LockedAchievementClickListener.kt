/*
 * Passes a click on a locked row to the adapter's listener, using the achievement captured at
 * construction; the clicked view is ignored.
 */
package com.daltanor.cortex.ui.achieve.career

import android.view.View
import com.daltanor.cortex.models.api.achievement.Achievement

private class LockedAchievementClickListener(
    private val holder: AchievementAdapter.LockedAchievementViewHolder,
    private val achievement: Achievement
) : (View) -> Unit {
    override fun invoke(it: View) {
        holder.adapter.listener.onLockedAchievementClicked(achievement)
    }
}
