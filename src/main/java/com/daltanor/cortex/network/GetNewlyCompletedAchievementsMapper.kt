/*
 * Maps a completed achievements query response to its list of achievement targets, with null
 * entries removed.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.CompletedAchievementsQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetNewlyCompletedAchievementsMapper :
    Function1<Response<CompletedAchievementsQuery.Data>,
            List<CompletedAchievementsQuery.CompletedAchievementTarget>?> {
    override fun invoke(
        response: Response<CompletedAchievementsQuery.Data>
    ): List<CompletedAchievementsQuery.CompletedAchievementTarget>? {
        // filterNotNull turns [a, null, b] into [a, b]. A missing list still yields null, not an
        // empty list.
        return response.data?.completedAchievementTargets?.filterNotNull()
    }
}
