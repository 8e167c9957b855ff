/*
 * Failure event for a placement whose ad could not be shown.
 */
package ads

class PlacementShowFailure(
  placement: FyberPlacement,
  error: Throwable,
) : PlacementFailedEvent(placement, error)
