/*
 * Turns an achievements query response into its list of active achievement targets.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.AchievementsQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object AchievementsMapper
    : Function1<Response<AchievementsQuery.Data>, List<AchievementsQuery.ActiveAchievementTarget>?> {

    // Null entries inside the list are removed, and null comes back only when the data or the list
    // is absent.
    override fun invoke(it: Response<AchievementsQuery.Data>): List<AchievementsQuery.ActiveAchievementTarget>? {
        return it.data?.activeAchievementTargets?.filterNotNull()
    }
}
