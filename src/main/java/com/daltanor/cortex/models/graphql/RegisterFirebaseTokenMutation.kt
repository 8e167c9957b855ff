/*
 * Defines a GraphQL mutation that sends one token string and reads back the token field of its
 * result. Apollo writes the variables with serializeVariables, sends the document text or its id,
 * and parses the reply into Data with the adapter from adapter(); rootField describes the same
 * fields as a compiled tree.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.RegisterFirebaseTokenMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterFirebaseTokenMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterFirebaseTokenMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * Registers the device's Firebase messaging token, so pushes reach this device.
 */
data class RegisterFirebaseTokenMutation(
    val token: String,
) : com.apollographql.apollo3.api.Mutation<RegisterFirebaseTokenMutation.Data> {

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Writes this instance's token as the $token variable.
        RegisterFirebaseTokenMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return RegisterFirebaseTokenMutation_ResponseAdapter.Data.obj()
    }

    /**
     * The root is named "data" and typed as the schema Mutation type, so the tree matches the
     * response envelope.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", Mutation.type)
        .selections(RegisterFirebaseTokenMutationSelections.INSTANCE.root)
        .build()

    /**
     * Nullable, so a null registerFirebaseToken from the server parses as null instead of failing.
     */
    data class Data(val registerFirebaseToken: RegisterFirebaseToken?) : com.apollographql.apollo3.api.Mutation.Data

    data class RegisterFirebaseToken(val token: String?)

    companion object {
        /** The SHA-256 of OPERATION_DOCUMENT. */
        const val OPERATION_ID: String =
            "c3fda299537db9481f0ecadf650b44823ad011ea5338ad9afc852e670e7bd506"

        /**
         * ${'$'} puts a literal dollar sign in the text, so Kotlin does not read $token as a
         * string template.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation RegisterFirebaseTokenMutation(${'$'}token: String!) { registerFirebaseToken(token: ${'$'}token) { token } }"

        const val OPERATION_NAME: String = "RegisterFirebaseTokenMutation"
    }
}
