/*
 * Pulls the active achievement targets out of a claim-states query response and drops null
 * entries. A missing data block or list gives null, not an empty list.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.AchievementClaimStatesQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object AchievementClaimStatesSummaryMapper : Function1<Response<AchievementClaimStatesQuery.Data>, List<AchievementClaimStatesQuery.ActiveAchievementTarget>?> {

    override fun invoke(it: Response<AchievementClaimStatesQuery.Data>): List<AchievementClaimStatesQuery.ActiveAchievementTarget>? =
        it.data?.activeAchievementTargets?.filterNotNull()
}
