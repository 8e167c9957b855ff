/*
 * Maps a gold wallet query response to its goldWallet field. The result is null when the response
 * has no data or no wallet.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.GoldWalletQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetGoldWalletMapper:
    Function1<Response<GoldWalletQuery.Data>, GoldWalletQuery.GoldWallet?> {
    override fun invoke(it: Response<GoldWalletQuery.Data>): GoldWalletQuery.GoldWallet? {
        return it.data?.goldWallet
    }
}
