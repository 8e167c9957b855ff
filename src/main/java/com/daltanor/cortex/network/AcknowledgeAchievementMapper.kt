/*
 * Extracts the acknowledgement result from an acknowledge-achievement mutation response.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.AcknowledgeAchievementMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object AcknowledgeAchievementMapper
    : Function1<Response<AcknowledgeAchievementMutation.Data>, AcknowledgeAchievementMutation.RegisterAchievementAcknowledged?> {

    // Gives null when the response has no data or the field is null, so callers must handle an
    // absent acknowledgement.
    override fun invoke(response: Response<AcknowledgeAchievementMutation.Data>): AcknowledgeAchievementMutation.RegisterAchievementAcknowledged? {
        return response.data?.registerAchievementAcknowledged
    }
}
