/*
 * Finds the progress text view in a new-career row each time it is invoked.
 */
package com.daltanor.cortex.ui.achieve

import android.widget.TextView
import com.daltanor.cortex.R

internal class NewCareerProgress(private val holder: CareerAdapter.NewCareerViewHolder) : () -> TextView {
    override fun invoke(): TextView = holder.itemView.findViewById(R.id.tv_career_progress)
}
