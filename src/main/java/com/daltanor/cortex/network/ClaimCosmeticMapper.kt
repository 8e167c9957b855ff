/*
 * Maps a claim-cosmetic mutation response to its claimCosmetic payload, or to null when the data
 * or the payload is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.ClaimCosmeticMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object ClaimCosmeticMapper : Function1<Response<ClaimCosmeticMutation.Data>, ClaimCosmeticMutation.ClaimCosmetic?> {
    override fun invoke(it: Response<ClaimCosmeticMutation.Data>): ClaimCosmeticMutation.ClaimCosmetic? = it.data?.claimCosmetic
}
