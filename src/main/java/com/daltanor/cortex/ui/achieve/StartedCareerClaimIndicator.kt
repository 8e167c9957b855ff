/*
 * Finds the claim indicator in a started-career row's view on every invocation.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.R

internal class StartedCareerClaimIndicator(private val holder: CareerAdapter.StartedCareerViewHolder) : () -> ClaimIndicatorView {
    override fun invoke(): ClaimIndicatorView = holder.itemView.findViewById(R.id.claim_indicator)
}
