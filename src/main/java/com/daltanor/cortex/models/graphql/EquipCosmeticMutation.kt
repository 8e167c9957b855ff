/*
 * Wraps the mutation that equips the cosmetic named by uuid, which is its only variable.
 * serializeVariables() hands this object to the variables adapter, which writes uuid into the
 * request's variables JSON to match $uuid in the document. The response's data object is parsed
 * through adapter() into Data, and its equipCosmetic carries a message and a status.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.EquipCosmeticMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.EquipCosmeticMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.EquipCosmeticMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * As a data class, two mutations with the same uuid are equal and hash alike.
 */
data class EquipCosmeticMutation(
    val uuid: String
) : com.apollographql.apollo3.api.Mutation<EquipCosmeticMutation.Data> {
    override fun adapter(): Adapter<EquipCosmeticMutation.Data> {
        return EquipCosmeticMutation_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Mutation.type)
            .selections(EquipCosmeticMutationSelections.INSTANCE.root)
            .build()
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        EquipCosmeticMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    data class Data(
        val equipCosmetic: EquipCosmetic?
    ) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * Both fields are nullable, as is equipCosmetic itself, so a null status reports neither
     * success nor failure.
     */
    data class EquipCosmetic(
        val message: String?,
        val status: Boolean?
    )

    companion object {
        /**
         * The backslash stops Kotlin from treating $uuid as a string template, so the document
         * keeps the literal variable name. Because it is declared ID!, the server expects a
         * non-null value.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation EquipCosmeticMutation(\$uuid: ID!) { equipCosmetic(uuid: \$uuid) { message status } }"

        const val OPERATION_ID: String =
            "236e9f7c44de78f0300faa0c17cd37941ce65d4bda997573d894b38bbb92e5b0"

        const val OPERATION_NAME: String = "EquipCosmeticMutation"
    }
}
