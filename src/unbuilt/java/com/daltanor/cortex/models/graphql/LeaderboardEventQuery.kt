package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.LeaderboardEventQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.fragment.LeaderboardEventFragment
import com.daltanor.cortex.models.graphql.type.Query
import y.a_2
import y.b_2
import y.i0_2
import y.l_2
import y.m0_2
import y.u_2

class LeaderboardEventQuery : m0_2<LeaderboardEventQuery.Data> {

    /**
     * The list itself may be null, which is distinct from an empty list.
     */
    data class Data(val publicLeaderboardEvents: List<PublicLeaderboardEvent>?) : i0_2.a_2

    data class PublicLeaderboardEvent(
        val __typename: kotlin.String,
        val leaderboardEventFragment: LeaderboardEventFragment
    )

    companion object {
        const val OPERATION_ID = "fbd8754805ec9ad1140861e18bfc744daef19bf4acc0eb127e756ccf415dbe07"
        /**
         * The fragment definition is sent in the same text as the query. Dropping it would leave
         * ...leaderboardEventFragment unresolved. __typename is selected beside the spread so each
         * event reports its concrete type.
         */
        const val OPERATION_DOCUMENT = "query LeaderboardEventQuery { publicLeaderboardEvents { __typename ...leaderboardEventFragment } }  fragment leaderboardEventFragment on LeaderboardEvent { id title startDate endDate iconUrl }"
        const val OPERATION_NAME = "LeaderboardEventQuery"
    }

    override fun name() = OPERATION_NAME
    override fun id() = OPERATION_ID
    override fun document() = OPERATION_DOCUMENT
    override fun adapter(): a_2<Data> = b_2.d(LeaderboardEventQuery_ResponseAdapter.Data, false)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {}

    /**
     * With no properties, equality and hashCode rest only on the class, so any two instances
     * compare equal rather than differing by identity.
     */
    override fun equals(other: kotlin.Any?) =
        other != null && other::class == LeaderboardEventQuery::class

    override fun hashCode() =
        LeaderboardEventQuery::class.hashCode()

    fun rootField() = l_2.a_2("data", Query.type)
        .c(com.daltanor.cortex.models.graphql.selections.LeaderboardEventQuerySelections.root)
        .b()
}
