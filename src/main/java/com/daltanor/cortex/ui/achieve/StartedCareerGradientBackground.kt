/*
 * Finds the gradient background view in a started-career row each time it is invoked.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.R
import com.daltanor.cortex.widget.GradientView

internal class StartedCareerGradientBackground(private val holder: CareerAdapter.StartedCareerViewHolder) : () -> GradientView {
    override fun invoke(): GradientView = holder.itemView.findViewById(R.id.gradient_background)
}
