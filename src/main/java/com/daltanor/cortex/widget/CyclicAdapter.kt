package com.daltanor.cortex.widget

/**
 * An adapter that repeats its items without end; [actualItemCount] is the number of distinct
 * items.
 */
interface CyclicAdapter {
    val actualItemCount: Int
}
