/*
 * Describes a GraphQL mutation that reports a single integer level and reads back an optional
 * success flag. The generated variables adapter writes level as the only variable. The response
 * adapter builds Data, where registerLevelNotified and its success field may each be null.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.RegisterLevelNotifiedMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterLevelNotifiedMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterLevelNotifiedMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

data class RegisterLevelNotifiedMutation(
    val level: Int,
) : com.apollographql.apollo3.api.Mutation<RegisterLevelNotifiedMutation.Data> {
    /**
     * Unlike name(), this repeats the OPERATION_ID literal instead of referencing it, so the two
     * must be edited together.
     */
    override fun id() =
        "f107c8a10c30875f7e3cea51ac05df1b7ebe41d5915950a359e4cbd0707d0826"

    override fun name() = OPERATION_NAME

    override fun document() = OPERATION_DOCUMENT

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // The adapter reads level from this instance, and writer failures surface as the declared
        // IOException.
        RegisterLevelNotifiedMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return RegisterLevelNotifiedMutation_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        // The precomputed selections under the data root must match the fields requested in
        // OPERATION_DOCUMENT.
        return CompiledField.Builder("data", Mutation.type)
            .selections(RegisterLevelNotifiedMutationSelections.INSTANCE.root)
            .build()
    }

    data class Data(
        val registerLevelNotified: RegisterLevelNotified?,
    ) : com.apollographql.apollo3.api.Mutation.Data

    data class RegisterLevelNotified(
        val success: Boolean?,
    )

    companion object {
        const val OPERATION_ID: String =
            "f107c8a10c30875f7e3cea51ac05df1b7ebe41d5915950a359e4cbd0707d0826"

        const val OPERATION_NAME: String = "RegisterLevelNotifiedMutation"

        /**
         * Int! makes level a required variable, matching the non-nullable Kotlin Int.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation RegisterLevelNotifiedMutation(${'$'}level: Int!) { " +
                "registerLevelNotified(level: ${'$'}level) { success } }"
    }
}
