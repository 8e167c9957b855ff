/*
 * Extracts the generated daily cards from a GenerateDailyCardsMutation response.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.GenerateDailyCardsMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GenerateDailyQuestCardsMapper
    : Function1<Response<GenerateDailyCardsMutation.Data>, List<GenerateDailyCardsMutation.GenerateDailyCard>?> {

    // Null elements are filtered out, and only an absent data block or list gives null.
    override fun invoke(response: Response<GenerateDailyCardsMutation.Data>): List<GenerateDailyCardsMutation.GenerateDailyCard>? {
        return response.data?.generateDailyCards?.filterNotNull()
    }
}
