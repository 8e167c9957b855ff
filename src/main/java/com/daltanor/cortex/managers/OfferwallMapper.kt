/*
 * Wraps the placement of a TJContentReady state in TJOfferwall; any other state fails the
 * unchecked cast with ClassCastException.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.models.PlacementState
import io.reactivex.functions.Function

internal object OfferwallMapper : Function<PlacementState, TJOfferwall> {
    override fun apply(state: PlacementState) = TJOfferwall((state as TJContentReady).tjPlacement)
}
