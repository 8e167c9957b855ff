/*
 * Defines a GraphQL query for a leaderboard over a given date range, optionally narrowed to one
 * event, that returns the leading entries and the current user's own entry. The two constructor
 * properties are the query variables, which serializeVariables writes to JSON through the
 * variables adapter. adapter() parses the response into the nested Data classes, and rootField()
 * gives the selection tree for the response root.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.SilverLeaderboardQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.SilverLeaderboardQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.SilverLeaderboardQuerySelections
import com.daltanor.cortex.models.graphql.type.LeaderboardDateRangeType
import com.daltanor.cortex.models.graphql.type.Query
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

data class SilverLeaderboardQuery(
    val dateRangeType: LeaderboardDateRangeType,
    val eventId: String?
) : com.apollographql.apollo3.api.Query<SilverLeaderboardQuery.Data> {
    companion object {
        /**
         * Declares dateRangeType as required and eventId as an optional ID, matching the Kotlin
         * property types. Leaders and currentUser select the same seven fields, which mirror the
         * properties of Leader and CurrentUser.
         */
        const val OPERATION_DOCUMENT: String = "query SilverLeaderboardQuery(${'$'}dateRangeType: LeaderboardDateRangeType!, ${'$'}eventId: ID) { silverLeaderboard(dateRangeType: ${'$'}dateRangeType, eventId: ${'$'}eventId) { leaders { nickname avatarUrl avatarFrameFullUrl avatarFrameThumbnailUrl position amount userRazerId } currentUser { nickname avatarUrl avatarFrameFullUrl avatarFrameThumbnailUrl position amount userRazerId } } }"

        /**
         * id() returns this identifier, and document() returns the query text.
         */
        const val OPERATION_ID: String = "d1d9543db297a7158aaee783c06c0aa626202965fbaf60125839e8caf80a26e7"

        const val OPERATION_NAME: String = "SilverLeaderboardQuery"
    }

    override fun adapter(): Adapter<Data> = SilverLeaderboardQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", Query.type).selections(SilverLeaderboardQuerySelections.INSTANCE.root).build()

    /**
     * Any IOException from writing to the JsonWriter is passed on to the caller.
     */
    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters){ return SilverLeaderboardQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this) }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    data class Data(
        val silverLeaderboard: SilverLeaderboard?
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * Both the list and its elements are nullable, so callers must handle a missing list and null
     * entries separately.
     */
    data class SilverLeaderboard(
        val leaders: List<Leader?>?,
        val currentUser: CurrentUser?
    )

    data class Leader(
        val nickname: String?,
        val avatarUrl: String?,
        val avatarFrameFullUrl: String?,
        val avatarFrameThumbnailUrl: String?,
        val position: Int?,
        val amount: Int?,
        val userRazerId: String?
    )

    /**
     * CurrentUser has the same fields as Leader but is a distinct type, so a value of one cannot
     * be used where the other is expected without copying it.
     */
    data class CurrentUser(
        val nickname: String?,
        val avatarUrl: String?,
        val avatarFrameFullUrl: String?,
        val avatarFrameThumbnailUrl: String?,
        val position: Int?,
        val amount: Int?,
        val userRazerId: String?
    )
}
