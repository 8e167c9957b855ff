/*
 * Reduces an achievement title query response to the title of its first active target.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.AchievementTitleQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object AchievementTitleMapper : Function1<Response<AchievementTitleQuery.Data>, String> {

    /**
     * No data, an empty target list or a null title all fall back to "", so callers never receive
     * null.
     */
    override fun invoke(it: Response<AchievementTitleQuery.Data>): String =
        it.data?.activeAchievementTargets?.firstOrNull()?.title ?: ""
}
