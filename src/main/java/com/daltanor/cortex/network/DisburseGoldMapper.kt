/*
 * Maps a gold-disbursement mutation response to its googlePlayDisburseGold payload, returning null
 * when the data or the field is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.DisburseGoldMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object DisburseGoldMapper : Function1<Response<DisburseGoldMutation.Data>, DisburseGoldMutation.GooglePlayDisburseGold?> {
    override fun invoke(it: Response<DisburseGoldMutation.Data>): DisburseGoldMutation.GooglePlayDisburseGold? =
        it.data?.googlePlayDisburseGold
}
