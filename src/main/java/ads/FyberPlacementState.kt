/*
 * A placement state subtype that carries the Fyber placement it describes.
 */
package ads

class FyberPlacementState(placement: FyberPlacement) : RewardPlacementState(placement)
