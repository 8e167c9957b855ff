/*
 * Defines a GraphQL mutation that takes no variables, calls convertGuestAccount on the server and
 * reads back a nullable success flag. Apollo takes the text, id and name from the companion
 * constants. It parses the reply into Data through the response adapter and walks the
 * Mutation-rooted selections from rootField().
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.ConvertGuestAccountMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.ConvertGuestAccountMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation

class ConvertGuestAccountMutation() : com.apollographql.apollo3.api.Mutation<ConvertGuestAccountMutation.Data> {

    data class Data(
        val convertGuestAccount: ConvertGuestAccount?
    ) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * Both convertGuestAccount and its success flag are nullable, so a null object, a null flag
     * and false must each be handled.
     */
    data class ConvertGuestAccount(
        val success: Boolean?
    )
    companion object {
        const val OPERATION_DOCUMENT: String =
            "mutation ConvertGuestAccountMutation { convertGuestAccount { success } }"

        const val OPERATION_ID: String =
            "74b032a1e2e018a40bd19e058c9400d306dfefe2f0e4382e85de8ae3fb3522eb"

        const val OPERATION_NAME: String = "ConvertGuestAccountMutation"
    }

    /**
     * This is empty because the mutation declares no variables.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    override fun adapter(): Adapter<Data> = ConvertGuestAccountMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", type = Mutation.type)
        .selections(ConvertGuestAccountMutationSelections.INSTANCE.root)
        .build()

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    /**
     * Instances carry no state, so equality is decided by class alone and every instance hashes
     * the same.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == ConvertGuestAccountMutation::class

    override fun hashCode(): Int = ConvertGuestAccountMutation::class.hashCode()
}
