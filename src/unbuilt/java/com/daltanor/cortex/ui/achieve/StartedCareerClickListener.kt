/*
 * Reports a click on a started-career row to the adapter's listener as an available-career click,
 * passing the badge flag captured at construction.
 */
package com.daltanor.cortex.ui.achieve

import android.view.View
import com.daltanor.cortex.models.ui.CareerRow

internal class StartedCareerClickListener(
    private val holder: CareerAdapter.StartedCareerViewHolder,
    private val career: CareerRow,
    private val shouldShowNewBadge: Boolean
) : (View) -> Unit {
    override fun invoke(v: View) {
        holder.adapter.listener.onAvailableCareerClicked(career.career, shouldShowNewBadge)
    }
}
