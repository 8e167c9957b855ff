/*
 * Finds the grey Button of an expired achievement row by id in the holder's item view, searching
 * on each call.
 */
package com.daltanor.cortex.ui.achieve.career

import android.widget.Button
import com.daltanor.cortex.R

private class ExpiredGreyButtonLookup(private val holder: AchievementAdapter.ExpiredAchievementViewHolder) : () -> Button {
    override fun invoke(): Button = holder.itemView.findViewById(R.id.btn_grey)
}
