/*
 * Finds the constraint layout with the container id in a started-career row each time it is
 * invoked.
 */
package com.daltanor.cortex.ui.achieve

import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R

internal class StartedCareerContainer(private val holder: CareerAdapter.StartedCareerViewHolder) : () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout = holder.itemView.findViewById(R.id.container)
}
