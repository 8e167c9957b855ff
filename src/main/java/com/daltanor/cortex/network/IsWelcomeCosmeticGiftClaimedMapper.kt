/*
 * Maps a welcome cosmetic gift query response to its isCosmeticGiftClaimed object, passed through
 * unchanged. The result is null when the response has no data or the field is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.WelcomeCosmeticGiftClaimedQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object IsWelcomeCosmeticGiftClaimedMapper :
    Function1<Response<WelcomeCosmeticGiftClaimedQuery.Data>,
            WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed?> {
    override fun invoke(
        response: Response<WelcomeCosmeticGiftClaimedQuery.Data>
    ): WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed? {
        return response.data?.isCosmeticGiftClaimed
    }
}
