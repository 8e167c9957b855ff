/*
 * Passes a click on an expired row to the adapter's listener, using the achievement captured at
 * construction; the clicked view itself is ignored.
 */
package com.daltanor.cortex.ui.achieve.career

import android.view.View
import com.daltanor.cortex.models.api.achievement.Achievement

private class ExpiredAchievementClickListener(
    private val holder: AchievementAdapter.ExpiredAchievementViewHolder,
    private val achievement: Achievement
) : (View) -> Unit {
    override fun invoke(it: View) {
        holder.adapter.listener.onExpiredAchievementClicked(achievement)
    }
}
