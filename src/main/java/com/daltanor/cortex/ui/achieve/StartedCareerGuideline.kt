/*
 * Finds the layout guideline in a started-career row's view each time it is invoked.
 */
package com.daltanor.cortex.ui.achieve

import androidx.constraintlayout.widget.Guideline
import com.daltanor.cortex.R

internal class StartedCareerGuideline(private val holder: CareerAdapter.StartedCareerViewHolder) : () -> Guideline {
    override fun invoke(): Guideline = holder.itemView.findViewById(R.id.guideline)
}
