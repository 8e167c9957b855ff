package com.daltanor.cortex.managers

import com.daltanor.cortex.models.PlacementState
import g.c.l0.p

/**
 * Keeps only TJContentReady states and drops every other placement state.
 */
internal object ContentReadyFilter : p<PlacementState> {
    override fun test(state: PlacementState): Boolean = state is TJContentReady
}
