/*
 * Describes a GraphQL query for the Apollo Kotlin runtime that fetches the pending repairs of one
 * loot cycle, chosen by lootCycleUuid. The runtime takes name(), document() and id() to form the
 * request, writes lootCycleUuid through serializeVariables, and parses the reply into Data with
 * adapter(). rootField() supplies the selection tree rooted at the Query type. Each list item
 * reuses lootCycleRepairFragment, the same fragment that the repair claim mutation selects.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.LootCycleRepairsPendingQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.LootCycleRepairsPendingQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment
import com.daltanor.cortex.models.graphql.selections.LootCycleRepairsPendingQuerySelections
import com.daltanor.cortex.models.graphql.type.Query
import java.io.IOException

/**
 * Because this is a data class, two queries with the same lootCycleUuid are equal and share a hash
 * code.
 */
data class LootCycleRepairsPendingQuery(
    val lootCycleUuid: String
) : com.apollographql.apollo3.api.Query<LootCycleRepairsPendingQuery.Data> {
    override fun id(): String {
        return OPERATION_ID
    }

    override fun name(): String {
        return OPERATION_NAME
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The adapter receives this whole instance and writes lootCycleUuid as the $lootCycleUuid
        // variable, which the document declares as a non-null String.
        LootCycleRepairsPendingQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return LootCycleRepairsPendingQuery_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            "data",
            Query.type
        ).selections(LootCycleRepairsPendingQuerySelections.INSTANCE.root)
            .build()
    }

    /**
     * The list and its entries are both nullable, so this type admits a null field, an empty list
     * and null items, and callers must handle each case.
     */
    data class Data(
        val lootCycleRepairsPending: List<LootCycleRepairsPending?>?
    ) : com.apollographql.apollo3.api.Query.Data

    data class LootCycleRepairsPending(
        val __typename: String,
        val lootCycleRepairFragment: LootCycleRepairFragment
    )


    companion object {
        const val OPERATION_ID: String =
            "31e0ce5cd64ba6a15ad7564caab374a3575c5e97e16ce0a267ce9e82ed624476"
        const val OPERATION_NAME: String = "LootCycleRepairsPendingQuery"
        /**
         * The fragment definition follows the query in the same string, so the fields listed here
         * must match what the response adapter and the selections object expect.
         */
        const val OPERATION_DOCUMENT: String =
            "query LootCycleRepairsPendingQuery(\$lootCycleUuid: String!) { lootCycleRepairsPending(lootCycleUuid: \$lootCycleUuid) { __typename ...lootCycleRepairFragment } }  fragment lootCycleRepairFragment on LootCycleRepair { createdAt currency cycleNumber daysRepaired deviceId id lootCycleUuid meta price state updatedAt userRazerId uuid }"
    }
}
