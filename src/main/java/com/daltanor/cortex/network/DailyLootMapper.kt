/*
 * Maps a daily loot query response to its dailyLoot object, or to null when no data came back.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.DailyLootQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object DailyLootMapper : Function1<Response<DailyLootQuery.Data>, DailyLootQuery.DailyLoot?> {
    override fun invoke(it: Response<DailyLootQuery.Data>): DailyLootQuery.DailyLoot? = it.data?.dailyLoot
}
