package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterDailyVideoShowedMutation

import d.d.a.h.n

internal object RegisterRewardVideoShowedSelector :
    (n<RegisterDailyVideoShowedMutation.Data>) -> RegisterDailyVideoShowedMutation.RegisterVideoShowing? {
    /**
     * Returns null when either step is null; successOrError turns that into
     * AppDataNotFoundException.
     */
    override operator fun invoke(it: n<RegisterDailyVideoShowedMutation.Data>): RegisterDailyVideoShowedMutation.RegisterVideoShowing? {
        return it.b()?.registerVideoShowing()
    }
}
