/*
 * Extracts the active achievement targets from a daily-quest-card-ids query response.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.DailyQuestCardIdsQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object DailyQuestCardIdsMapper
    : Function1<Response<DailyQuestCardIdsQuery.Data>, List<DailyQuestCardIdsQuery.ActiveAchievementTarget>?> {

    // Null elements are removed from the result, while a missing data block or list produces null.
    override fun invoke(response: Response<DailyQuestCardIdsQuery.Data>): List<DailyQuestCardIdsQuery.ActiveAchievementTarget>? {
        return response.data?.activeAchievementTargets?.filterNotNull()
    }
}
