/*
 * Finds the inverted-progress view of an expired achievement row by id in the holder's item view,
 * searching on each call.
 */
package com.daltanor.cortex.ui.achieve.career

import android.view.View
import com.daltanor.cortex.R

private class ExpiredProgressInvertLookup(private val holder: AchievementAdapter.ExpiredAchievementViewHolder) : () -> View {
    override fun invoke(): View = holder.itemView.findViewById(R.id.progress_invert)
}
