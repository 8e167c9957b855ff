/*
 * Maps a cosmetics query response to its available cosmetics.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.CosmeticsQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object CosmeticsMapper : Function1<Response<CosmeticsQuery.Data>, List<CosmeticsQuery.AvailableCosmetic>?> {

    /**
     * Null elements are removed, and an absent data block or list yields null.
     */
    override fun invoke(it: Response<CosmeticsQuery.Data>): List<CosmeticsQuery.AvailableCosmetic>? =
        it.data?.availableCosmetics?.filterNotNull()
}
