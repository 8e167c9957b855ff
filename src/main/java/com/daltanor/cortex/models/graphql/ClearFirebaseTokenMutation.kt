/*
 * Defines a GraphQL mutation that takes no variables, calls the server's clearFirebaseToken field
 * and reads back one nullable success flag. Apollo gets the operation text, id and name from the
 * companion constants. It parses the reply into Data through the response adapter and walks the
 * Mutation-rooted selections that rootField() builds.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.ClearFirebaseTokenMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.selections.ClearFirebaseTokenMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation

class ClearFirebaseTokenMutation() : com.apollographql.apollo3.api.Mutation<ClearFirebaseTokenMutation.Data> {
    data class Data(
        val clearFirebaseToken: ClearFirebaseToken?
    ) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * success is nullable, and clearFirebaseToken in Data is nullable too, so a missing result, a
     * null flag and false are distinct cases for callers.
     */
    data class ClearFirebaseToken(
        val success: Boolean?
    )
    companion object {
        const val OPERATION_DOCUMENT: String =
            "mutation ClearFirebaseTokenMutation { clearFirebaseToken { success } }"

        const val OPERATION_ID: String =
            "03e90e17b221bbdc8710ae910f39c84c823c2d3229ff527afeac5bcbd1bf9a03"

        const val OPERATION_NAME: String = "ClearFirebaseTokenMutation"
    }

    /**
     * This is left empty because the operation declares no variables, so nothing is written.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    override fun adapter(): Adapter<Data> = ClearFirebaseTokenMutation_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", type = Mutation.type)
        .selections(ClearFirebaseTokenMutationSelections.INSTANCE.root)
        .build()

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    /**
     * The class holds no state, so any two instances are equal and share the class's hash code.
     * Without these overrides a plain class would compare by identity.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == ClearFirebaseTokenMutation::class

    override fun hashCode(): Int = ClearFirebaseTokenMutation::class.hashCode()
}
