/*
 * A placement state that also marks a successful Fyber request.
 */
package ads

import com.daltanor.cortex.models.RequestSuccess

class FyberSuccessState(placement: FyberPlacement) : RewardPlacementState(placement),
    RequestSuccess
