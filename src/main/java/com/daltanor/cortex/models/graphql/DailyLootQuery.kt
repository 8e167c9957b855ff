/*
 * Describes one GraphQL query that takes an optional limit argument, and the typed shape of its
 * reply, for the Apollo Kotlin runtime. The runtime calls serializeVariables to write limit into
 * the request and sends the text from document() or the value from id(). It then reads the JSON
 * reply through the response adapter into Data, DailyLoot and the two reward classes. rootField
 * supplies the compiled selection tree for the data root.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.DailyLootQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.DailyLootQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.DailyLootQuerySelections
import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency
import com.daltanor.cortex.models.graphql.type.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.obj

// The query follows the GraphQL operation called DailyLootQuery.
//
// GraphQL document:
// '''
// query DailyLootQuery($limit: Int) {
//   dailyLoot(limit: $limit) {
//     loginCounter
//     isVideoShowed
//     isVideoRewardClaimed
//     nextDays {
//       loginsRequired
//       isBonus
//       amount
//       claimed
//       currency
//     }
//     todaysReward {
//       loginsRequired
//       isBonus
//       amount
//       claimed
//       currency
//     }
//   }
// }
// '''
data class DailyLootQuery(val limit: Int?) : com.apollographql.apollo3.api.Query<DailyLootQuery.Data> {
    /**
     * Returns the adapter that parses the JSON data object into Data; obj() wraps it so it reads a
     * nested JSON object rather than a bare value.
     */
    override fun adapter(): Adapter<Data> {
        return DailyLootQuery_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        // Builds the root field named data, typed as the schema's Query type, and attaches the
        // compiled selections so the runtime knows which fields sit under it.
        val builder: CompiledField.Builder = CompiledField.Builder(
            "data",
            Query.type,
        )

        builder.selections(DailyLootQuerySelections.INSTANCE.root)
        return builder.build()
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // Delegates to the variables adapter, which writes limit from this instance; as a data
        // class, two queries with the same limit compare equal.
        DailyLootQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    /**
     * dailyLoot is nullable, so a reply whose dailyLoot is null still parses into Data(null).
     */
    data class Data(val dailyLoot: DailyLoot?) : com.apollographql.apollo3.api.Query.Data

    /**
     * nextDays allows both the list and each entry to be null, so callers must handle a value such
     * as [null, NextDay(...)].
     */
    data class DailyLoot(
        val loginCounter: Int?,
        val isVideoShowed: Boolean?,
        val isVideoRewardClaimed: Boolean?,
        val nextDays: List<NextDay?>?,
        val todaysReward: TodaysReward?
    )

    data class NextDay(
        val loginsRequired: Int?,
        val isBonus: Boolean?,
        val amount: Int?,
        val claimed: Boolean?,
        val currency: CortexRewardCurrency?
    )

    /**
     * A distinct type from NextDay despite identical fields, so a NextDay cannot be passed where a
     * TodaysReward is expected without copying it field by field.
     */
    data class TodaysReward(
        val loginsRequired: Int?,
        val isBonus: Boolean?,
        val amount: Int?,
        val claimed: Boolean?,
        val currency: CortexRewardCurrency?
    )

    companion object {
        const val OPERATION_ID: String =
                "e953984c1c6f886c017b6e96eb3f1d2a9c2b85a975e98b560cb496199d453df9"

        const val OPERATION_NAME: String = "DailyLootQuery"

        /**
         * Must match the query text above; the dollar signs are escaped so Kotlin does not read
         * $limit as a string template.
         */
        const val OPERATION_DOCUMENT: String = "query DailyLootQuery(\$limit: Int) { dailyLoot(limit: \$limit) { loginCounter isVideoShowed isVideoRewardClaimed nextDays { loginsRequired isBonus amount claimed currency } todaysReward { loginsRequired isBonus amount claimed currency } } }"
    }
}
