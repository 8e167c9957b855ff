/*
 * Finds the white icon image view in a started-career row each time it is invoked.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView

internal class StartedCareerWhiteIcon(private val holder: CareerAdapter.StartedCareerViewHolder) : () -> CortexImageView {
    override fun invoke(): CortexImageView = holder.itemView.findViewById(R.id.iv_career_icon_white)
}
