/*
 * Describes a GraphQL mutation for the Apollo Kotlin runtime that claims a single loot cycle
 * repair, chosen by the uuid passed in. The runtime reads name(), document() and id() to build the
 * request, calls serializeVariables to write the uuid, and uses adapter() to parse the reply into
 * Data. rootField() hands over the selection tree rooted at the Mutation type. The request text
 * and the parsing both go through lootCycleRepairFragment, so the two must stay in step.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.LootCycleRepairClaimMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.LootCycleRepairClaimMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment
import com.daltanor.cortex.models.graphql.selections.LootCycleRepairClaimMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import java.io.IOException

data class LootCycleRepairClaimMutation(
    val uuid: String
) : com.apollographql.apollo3.api.Mutation<LootCycleRepairClaimMutation.Data> {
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
        // Passes this whole instance to the variables adapter, which writes uuid as the $uuid
        // variable that the document declares as a non-null String.
        LootCycleRepairClaimMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return LootCycleRepairClaimMutation_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder(
            "data",
            Mutation.type
        ).selections(LootCycleRepairClaimMutationSelections.INSTANCE.root)
            .build()
    }

    /**
     * lootCycleRepairClaim is nullable, so a reply where the server returns null for the field
     * still parses into Data.
     */
    data class Data(
        val lootCycleRepairClaim: LootCycleRepairClaim?
    ) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * __typename is read alongside the fragment spread, and the repair's own fields stay inside
     * lootCycleRepairFragment rather than being copied onto this class.
     */
    data class LootCycleRepairClaim(
        val __typename: String,
        val lootCycleRepairFragment: LootCycleRepairFragment,
    )


    companion object {
        const val OPERATION_ID: String =
            "ef76e979a1e5b0993d48364fa5888ce616abe2fb429d52bcb9b44e77f4a00956"
        const val OPERATION_NAME: String = "LootCycleRepairClaimMutation"
        /**
         * The operation and the fragment definition sit in one string and are sent together; a
         * change to the field list here must be matched in the response adapter and the selections
         * object.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation LootCycleRepairClaimMutation(\$uuid: String!) { lootCycleRepairClaim(uuid: \$uuid) { __typename ...lootCycleRepairFragment } }  fragment lootCycleRepairFragment on LootCycleRepair { createdAt currency cycleNumber daysRepaired deviceId id lootCycleUuid meta price state updatedAt userRazerId uuid }"
    }
}
