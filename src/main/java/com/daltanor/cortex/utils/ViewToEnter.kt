/*
 * Holds one view's offset, duration and start delay for animateSequenceViewsEntryInDown.
 */
package com.daltanor.cortex.utils

import android.view.View

data class ViewToEnter(
    val view: View,
    val offsetDp: Float,
    val durationEntry: Long,
    val animateAfterDelay: Long = 0,
)
