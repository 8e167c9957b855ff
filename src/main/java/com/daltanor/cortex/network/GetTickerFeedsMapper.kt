/*
 * Maps a ticker items query response to its list of ticker feeds. Null entries are dropped, and a
 * missing list or missing data gives null.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.TickerItemsQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetTickerFeedsMapper:
    Function1<Response<TickerItemsQuery.Data>, List<TickerItemsQuery.TickerFeed>?> {
    override fun invoke(it: Response<TickerItemsQuery.Data>): List<TickerItemsQuery.TickerFeed>? {
        return it.data?.tickerFeed?.filterNotNull()
    }
}
