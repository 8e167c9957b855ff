package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.SilverLeaderboardQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.SilverLeaderboardQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.SilverLeaderboardQuerySelections
import com.daltanor.cortex.models.graphql.type.LeaderboardDateRangeType
import com.daltanor.cortex.models.graphql.type.Query
import java.io.IOException
import y.a_2
import y.b_2
import y.i0_2
import y.l_2
import y.m0_2
import y.u_2

data class SilverLeaderboardQuery(
    val dateRangeType: LeaderboardDateRangeType,
    val eventId: String?
) : m0_2<SilverLeaderboardQuery.Data> {
    companion object {
        /**
         * The $dateRangeType and $eventId names and the selected fields must stay in step with the
         * variables and response adapters. dateRangeType is declared non-null (!), while eventId
         * may be sent as null.
         */
        const val OPERATION_DOCUMENT: String = "query SilverLeaderboardQuery(${'$'}dateRangeType: LeaderboardDateRangeType!, ${'$'}eventId: ID) { silverLeaderboard(dateRangeType: ${'$'}dateRangeType, eventId: ${'$'}eventId) { leaders { nickname avatarUrl avatarFrameFullUrl avatarFrameThumbnailUrl position amount userRazerId } currentUser { nickname avatarUrl avatarFrameFullUrl avatarFrameThumbnailUrl position amount userRazerId } } }"

        const val OPERATION_ID: String = "d1d9543db297a7158aaee783c06c0aa626202965fbaf60125839e8caf80a26e7"

        const val OPERATION_NAME: String = "SilverLeaderboardQuery"
    }

    override fun adapter(): a_2<Data> = b_2.d(SilverLeaderboardQuery_ResponseAdapter.Data)

    fun rootField(): l_2 = l_2.a_2("data", Query.type).c(SilverLeaderboardQuerySelections.root).b()

    /**
     * Writes dateRangeType and eventId through the variables adapter; writer failures surface as
     * IOException.
     */
    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2){ return SilverLeaderboardQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this) }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    data class Data(
        val silverLeaderboard: SilverLeaderboard?
    ) : i0_2.a_2

    /**
     * Both fields are nullable, so callers must handle a missing leader list or current-user
     * entry.
     */
    data class SilverLeaderboard(
        val leaders: List<Leader>?,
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
     * Mirrors Leader because the document selects the same seven fields under currentUser; change
     * both selections together.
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
