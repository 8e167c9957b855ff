package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterRewardsNotifiedMutation

import d.d.a.h.n

internal object RegisterRewardsNotifiedSelector :
    (n<RegisterRewardsNotifiedMutation.Data>) -> RegisterRewardsNotifiedMutation.RegisterRewardNotified? {
    /**
     * A missing payload comes back as null, not an exception, for successOrError to handle.
     */
    override operator fun invoke(it: n<RegisterRewardsNotifiedMutation.Data>): RegisterRewardsNotifiedMutation.RegisterRewardNotified? {
        return it.b()?.registerRewardNotified()
    }
}
