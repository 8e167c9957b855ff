/*
 * Failure event for a placement that could not be loaded.
 */
package ads

class PlacementLoadFailure(
  placement: FyberPlacement,
  error: Throwable,
) : PlacementFailedEvent(placement, error)
