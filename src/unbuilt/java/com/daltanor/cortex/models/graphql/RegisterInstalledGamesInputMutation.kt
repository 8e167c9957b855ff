package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.RegisterInstalledGamesInputMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterInstalledGamesInputMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterInstalledGamesInputMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.daltanor.cortex.models.graphql.type.RegisterInstalledGamesInput
import java.io.IOException
import y.a_2
import y.d
import y.e0_2
import y.i0_2
import y.l_2
import y.u_2

/**
 * The GraphQL operation named in OPERATION_DOCUMENT, with its one non-null input variable.
 */
data class RegisterInstalledGamesInputMutation(
    val input: RegisterInstalledGamesInput,
) : e0_2<RegisterInstalledGamesInputMutation.Data> {
    /**
     * Returns the same literal as OPERATION_ID; the two copies must be changed together or they
     * will disagree.
     */
    override fun id() =
        "43e6098a3c3542ef9bfcba69fb22a04b89c0c8e0081d3918737e9c4c09cd098f"

    /**
     * Repeats OPERATION_NAME as a literal; it matches the operation name in OPERATION_DOCUMENT.
     */
    override fun name() = "registerInstalledGamesInputMutation"

    override fun document() = OPERATION_DOCUMENT

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        RegisterInstalledGamesInputMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): a_2<Data> {
        return RegisterInstalledGamesInputMutation_ResponseAdapter.Data.d()
    }

    fun rootField(): l_2 {
        return l_2.a_2("data", Mutation.type)
            .c(RegisterInstalledGamesInputMutationSelections.root)
            .b()
    }

    /**
     * registerInstalledGames is nullable, so callers must handle a response without it.
     */
    data class Data(
        val registerInstalledGames: RegisterInstalledGames?,
    ) : i0_2.a_2

    data class RegisterInstalledGames(
        val message: String?,
        val success: Boolean?,
    )

    companion object {
        const val OPERATION_ID: String =
            "43e6098a3c3542ef9bfcba69fb22a04b89c0c8e0081d3918737e9c4c09cd098f"

        const val OPERATION_NAME: String = "registerInstalledGamesInputMutation"

        /**
         * ${'$'} emits a literal dollar sign, so the text reads $input rather than a Kotlin
         * template.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation registerInstalledGamesInputMutation(${'$'}input: RegisterInstalledGamesInput!) { " +
                "registerInstalledGames(input: ${'$'}input) { message success } }"
    }
}
