/*
 * Maps an equipped cosmetic query response to its equippedCosmetic entry, wrapped by toOptional.
 * The outer result is null when the response carries no data.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.EquippedCosmeticQuery
import com.daltanor.cortex.utils.toOptional

import com.apollographql.apollo3.api.ApolloResponse as Response

import java.util.Optional

internal object GetEquippedCosmeticMapper:
    Function1<Response<EquippedCosmeticQuery.Data>, Optional<EquippedCosmeticQuery.EquippedCosmetic>?> {
    override fun invoke(it: Response<EquippedCosmeticQuery.Data>): Optional<EquippedCosmeticQuery.EquippedCosmetic>? {
        // A null equippedCosmetic gives null, not an empty Optional, because the safe call skips
        // toOptional.
        return it.data?.equippedCosmetic?.toOptional()
    }
}
