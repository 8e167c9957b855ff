/*
 * Holds an IncomingState together with a Long timestamp.
 */
package com.daltanor.cortex.ui.main

data class IncomingVideoReward(
    val state: IncomingState,
    val timestamp: Long
)
