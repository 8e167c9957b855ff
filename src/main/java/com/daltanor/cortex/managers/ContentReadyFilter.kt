/*
 * Passes only placement states that are TJContentReady, dropping every other state from the
 * stream.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.models.PlacementState
import io.reactivex.functions.Predicate

internal object ContentReadyFilter : Predicate<PlacementState> {
    override fun test(state: PlacementState): Boolean = state is TJContentReady
}
