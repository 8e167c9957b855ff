/*
 * Finds the debug info text view in a started-career row on every invocation.
 */
package com.daltanor.cortex.ui.achieve

import android.widget.TextView
import com.daltanor.cortex.R

internal class StartedCareerDebugInfo(private val holder: CareerAdapter.StartedCareerViewHolder) : () -> TextView {
    override fun invoke(): TextView = holder.itemView.findViewById(R.id.debug_info)
}
