/*
 * Describes a GraphQL mutation with no arguments that asks the server to unequip a cosmetic and
 * returns a message and a success flag. Apollo sends OPERATION_DOCUMENT with OPERATION_ID and
 * OPERATION_NAME. It decodes the response through adapter() into Data, using the selection tree
 * rooted at the Mutation type from rootField().
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.UnequipCosmeticMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.UnequipCosmeticMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation

class UnequipCosmeticMutation : com.apollographql.apollo3.api.Mutation<UnequipCosmeticMutation.Data> {
    override fun adapter(): Adapter<Data> = UnequipCosmeticMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder(
        "data",
        Mutation.type
    ).selections(UnequipCosmeticMutationSelections.INSTANCE.root).build()

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    // The mutation takes no variables, so nothing is written.
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    /**
     * With no state, all instances compare equal, and hashCode() depends only on the class.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == this::class

    override fun hashCode(): Int = this::class.hashCode()

    data class Data(
        val unequipCosmetic: UnequipCosmetic?
    ) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * Both fields are nullable, so a null success is distinct from false, and callers must decide
     * how to treat it.
     */
    data class UnequipCosmetic(
        val message: String?,
        val success: Boolean?
    )

    companion object {
        const val OPERATION_DOCUMENT: String =
            "mutation unequipCosmeticMutation { unequipCosmetic { message success } }"
        const val OPERATION_ID: String =
            "bfc374ba52815715ff2f8cae460e565e9fddc7f1a78d331c11001fc50e93d595"
        /**
         * This value matches the operation name in OPERATION_DOCUMENT, which starts lowercase,
         * unlike the class name.
         */
        const val OPERATION_NAME: String = "unequipCosmeticMutation"
    }
}
