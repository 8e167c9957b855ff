package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.UnequipCosmeticMutation

import d.d.a.h.n

internal object UnequipCosmeticSelector :
    (n<UnequipCosmeticMutation.Data>) -> UnequipCosmeticMutation.UnequipCosmetic? {
    /**
     * Null at either step yields null; successOrError treats that as missing data.
     */
    override operator fun invoke(response: n<UnequipCosmeticMutation.Data>): UnequipCosmeticMutation.UnequipCosmetic? {
        return response.b()?.unequipCosmetic()
    }
}
