/*
 * Looks up the gradient border view in a new-career row each time it is invoked, without caching.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.R
import com.daltanor.cortex.widget.GradientView

internal class NewCareerGradientBorder(private val holder: CareerAdapter.NewCareerViewHolder) : () -> GradientView {
    override fun invoke(): GradientView = holder.itemView.findViewById(R.id.gradient_border)
}
