/*
 * Finds the gradient border view in a started-career row each time it is invoked.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.R
import com.daltanor.cortex.widget.GradientView

internal class StartedCareerGradientBorder(private val holder: CareerAdapter.StartedCareerViewHolder) : () -> GradientView {
    override fun invoke(): GradientView = holder.itemView.findViewById(R.id.gradient_border)
}
