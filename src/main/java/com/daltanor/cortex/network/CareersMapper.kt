/*
 * Extracts the active achievement targets from a careers query response.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.CareersQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object CareersMapper
    : Function1<Response<CareersQuery.Data>, List<CareersQuery.ActiveAchievementTarget>?> {

    // The list comes back without null elements, while an absent data block or list returns null.
    override fun invoke(response: Response<CareersQuery.Data>): List<CareersQuery.ActiveAchievementTarget>? {
        return response.data?.activeAchievementTargets?.filterNotNull()
    }
}
