/*
 * Describes a GraphQL query with no variables that fetches public leaderboard events, each read
 * through a fragment with id, title, start and end dates and icon URL. The Apollo runtime sends
 * the document and parses the reply into Data through the response adapter, matching fields by
 * rootField's selection tree.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.LeaderboardEventQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

class LeaderboardEventQuery : com.apollographql.apollo3.api.Query<LeaderboardEventQuery.Data> {

    /**
     * The list itself and each entry may be null, so callers must handle both cases.
     */
    data class Data(val publicLeaderboardEvents: List<PublicLeaderboardEvent?>?) : com.apollographql.apollo3.api.Query.Data

    /**
     * __typename is selected beside the fragment spread, so each entry keeps its concrete type
     * name along with the fragment fields.
     */
    data class PublicLeaderboardEvent(
        val __typename: kotlin.String,
        val leaderboardEventFragment: LeaderboardEventFragment
    )

    companion object {
        const val OPERATION_ID = "fbd8754805ec9ad1140861e18bfc744daef19bf4acc0eb127e756ccf415dbe07"
        /**
         * The fragment definition travels in the same string because the spread in the query
         * resolves only if its definition is sent with it.
         */
        const val OPERATION_DOCUMENT = "query LeaderboardEventQuery { publicLeaderboardEvents { __typename ...leaderboardEventFragment } }  fragment leaderboardEventFragment on LeaderboardEvent { id title startDate endDate iconUrl }"
        const val OPERATION_NAME = "LeaderboardEventQuery"
    }

    override fun name() = OPERATION_NAME
    override fun id() = OPERATION_ID
    override fun document() = OPERATION_DOCUMENT
    override fun adapter(): Adapter<Data> = LeaderboardEventQuery_ResponseAdapter.Data.obj(false)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}

    override fun equals(other: kotlin.Any?) =
        other != null && other::class == LeaderboardEventQuery::class

    override fun hashCode() =
        LeaderboardEventQuery::class.hashCode()

    override fun rootField() = CompiledField.Builder("data", Query.type)
        .selections(com.daltanor.cortex.models.graphql.selections.LeaderboardEventQuerySelections.INSTANCE.root)
        .build()
}
