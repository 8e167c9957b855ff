/*
 * Extracts the active achievement targets from a career-lites query response.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.CareerLitesQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object CareerLitesMapper
    : Function1<Response<CareerLitesQuery.Data>, List<CareerLitesQuery.ActiveAchievementTarget>?> {

    // Null elements are filtered out, and only a missing data block or target list yields null.
    override fun invoke(response: Response<CareerLitesQuery.Data>): List<CareerLitesQuery.ActiveAchievementTarget>? {
        return response.data?.activeAchievementTargets?.filterNotNull()
    }
}
