/*
 * Describes a GraphQL mutation that sends one RegisterInstalledGamesInput and decodes a message
 * and a success flag. A client writes the variables through serializeVariables and sends the
 * document or its id. It then parses the response with the adapter from adapter() into Data, and
 * rootField describes the same selections under the Mutation root type.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.RegisterInstalledGamesInputMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterInstalledGamesInputMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterInstalledGamesInputMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.daltanor.cortex.models.graphql.type.RegisterInstalledGamesInput
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

data class RegisterInstalledGamesInputMutation(
    val input: RegisterInstalledGamesInput,
) : com.apollographql.apollo3.api.Mutation<RegisterInstalledGamesInputMutation.Data> {
    /**
     * Repeats the OPERATION_ID literal rather than referencing it, so both must be changed
     * together to stay equal.
     */
    override fun id() =
        "43e6098a3c3542ef9bfcba69fb22a04b89c0c8e0081d3918737e9c4c09cd098f"

    override fun name() = "registerInstalledGamesInputMutation"

    override fun document() = OPERATION_DOCUMENT

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        RegisterInstalledGamesInputMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        // obj() wraps the Data adapter so that it also reads and writes the enclosing JSON object.
        return RegisterInstalledGamesInputMutation_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Mutation.type)
            .selections(RegisterInstalledGamesInputMutationSelections.INSTANCE.root)
            .build()
    }

    /**
     * The field is nullable, so a null registerInstalledGames in the response decodes without
     * error.
     */
    data class Data(
        val registerInstalledGames: RegisterInstalledGames?,
    ) : com.apollographql.apollo3.api.Mutation.Data

    data class RegisterInstalledGames(
        val message: String?,
        val success: Boolean?,
    )

    companion object {
        const val OPERATION_ID: String =
            "43e6098a3c3542ef9bfcba69fb22a04b89c0c8e0081d3918737e9c4c09cd098f"

        const val OPERATION_NAME: String = "registerInstalledGamesInputMutation"

        /**
         * ${'$'} yields a literal dollar sign, which keeps Kotlin from interpolating input; the !
         * marks the variable as required, matching the non-null input property.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation registerInstalledGamesInputMutation(${'$'}input: RegisterInstalledGamesInput!) { " +
                "registerInstalledGames(input: ${'$'}input) { message success } }"
    }
}
