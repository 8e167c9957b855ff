package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterDailyVideoClaimedMutation

import d.d.a.h.n

internal object RegisterRewardVideoClaimedSelector :
    (n<RegisterDailyVideoClaimedMutation.Data>) -> RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed? {
    /**
     * Null anywhere in the chain passes through, letting successOrError raise its not-found
     * exception.
     */
    override operator fun invoke(it: n<RegisterDailyVideoClaimedMutation.Data>): RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed? {
        return it.b()?.registerDailyVideoClaimed()
    }
}
