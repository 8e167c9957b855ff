/*
 * Defines a GraphQL query that takes no arguments and fetches the public elite ranks, and it
 * describes how the response is parsed. Apollo calls document() and name() to build the request
 * and serializeVariables() to write variables, of which there are none. It uses adapter() to turn
 * the response's data object into Data, and rootField() gives the selection tree rooted at the
 * Query type. Each returned rank keeps its __typename beside an EliteRankFragment that holds the
 * fragment's fields.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.EliteRanksQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.fragment.EliteRankFragment
import com.daltanor.cortex.models.graphql.selections.EliteRanksQuerySelections
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.json.JsonWriter

class EliteRanksQuery : com.apollographql.apollo3.api.Query<EliteRanksQuery.Data> {
    override fun adapter(): Adapter<EliteRanksQuery.Data> {
        return EliteRanksQuery_ResponseAdapter.Data.obj()
    }

    /**
     * There are no variables to compare, so any two instances of this class are equal, and null
     * compares false.
     */
    override fun equals(other: Any?): Boolean = if (other != null) {
        other::class == EliteRanksQuery::class
    } else {
        false
    }

    /**
     * The hash is constant for the class, so equal instances always share a hash, as equals()
     * requires.
     */
    override fun hashCode(): Int {
        return EliteRanksQuery::class.hashCode()
    }

    /**
     * Apollo's normalized cache walks the compiled field tree, with this operation's selections
     * starting at the root Query type.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Query.type)
            .selections(EliteRanksQuerySelections.INSTANCE.root)
            .build()
    }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    /**
     * This writes nothing, because the operation document declares no variables.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
    }

    /**
     * The list and each entry in it are nullable, so readers must handle both a missing list and
     * null ranks.
     */
    data class Data(
        val publicEliteRanks: List<PublicEliteRank?>?
    ) : com.apollographql.apollo3.api.Query.Data

    data class PublicEliteRank(
        val __typename: String,
        val eliteRankFragment: EliteRankFragment
    )

    companion object {
        /**
         * The fragment definition comes after the query and is spread inside publicEliteRanks, so
         * the fields listed there are the ones each rank asks the server for.
         */
        const val OPERATION_DOCUMENT: String = "query EliteRanksQuery { publicEliteRanks { __typename ...eliteRankFragment } }  fragment eliteRankFragment on EliteRank { iconUrl smallIconUrl name minLevelRequired sessionTrackerXpAmount bonusDailyLootSilverAmount silverPerRankReward }"

        const val OPERATION_ID: String =
            "c31026500d8fcfbd521b2b3a79e8b8b70a8240a09fe7e42074b773901a19727c"

        const val OPERATION_NAME: String = "EliteRanksQuery"
    }
}
