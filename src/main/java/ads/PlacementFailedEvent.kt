/*
 * A placement state that carries the Throwable behind a failed placement.
 */
package ads

open class PlacementFailedEvent(
    placement: FyberPlacement,
    val cause: Throwable
) : RewardPlacementState(placement)
