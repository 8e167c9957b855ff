/*
 * Selects the unequipCosmetic result from an unequip mutation response. The result is null when
 * the response carries no data or no such field.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.UnequipCosmeticMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object UnequipCosmeticSelector :
    (Response<UnequipCosmeticMutation.Data>) -> UnequipCosmeticMutation.UnequipCosmetic? {
    override operator fun invoke(response: Response<UnequipCosmeticMutation.Data>): UnequipCosmeticMutation.UnequipCosmetic? {
        return response.data?.unequipCosmetic
    }
}
