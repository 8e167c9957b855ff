/*
 * Maps the completed achievement mutation response to its registerAchievementNotified result
 * object. The result is null when the response carries no data or that field is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterCompletedAchievementMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object RegisterCompletedAchievementMapper :
    Function1<Response<RegisterCompletedAchievementMutation.Data>,
            RegisterCompletedAchievementMutation.RegisterAchievementNotified?> {
    override fun invoke(
        response: Response<RegisterCompletedAchievementMutation.Data>
    ): RegisterCompletedAchievementMutation.RegisterAchievementNotified? {
        return response.data?.registerAchievementNotified
    }
}
