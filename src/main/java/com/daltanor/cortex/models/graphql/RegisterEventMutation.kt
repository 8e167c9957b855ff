/*
 * Defines an Apollo mutation that records an event by name, with optional JSON meta, and returns
 * the id the server gave it, which RegisteredEvent wraps. As a data class, instances with equal
 * name and meta are equal. Apollo writes both variables with the generated variables adapter and
 * reads the reply into Data.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.RegisterEventMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterEventMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterEventMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * Records a named app event on the server, with optional JSON meta.
 */
data class RegisterEventMutation(
    val name: String,
    val meta: Any? = null,
) : com.apollographql.apollo3.api.Mutation<RegisterEventMutation.Data> {

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Writes name and meta. meta is typed Any? because the server's JSON scalar takes any JSON
        // value.
        RegisterEventMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return RegisterEventMutation_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", Mutation.type)
        .selections(RegisterEventMutationSelections.INSTANCE.root)
        .build()

    data class Data(val registerEvent: RegisterEvent?) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * id is nullable, and registerEvent itself is null when the server returns no event.
     */
    data class RegisterEvent(val id: String?)

    companion object {
        /** The SHA-256 of OPERATION_DOCUMENT. */
        const val OPERATION_ID: String =
            "8e72277ef54e492b37acf9d8816d00827779d1d41c89fb553748f599f2b6316a"

        /**
         * $name is required (String!), while $meta has no !, so a null meta is allowed.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation RegisterEventMutation(${'$'}name: String!, ${'$'}meta: JSON) { registerEvent(name: ${'$'}name, meta: ${'$'}meta) { id } }"

        const val OPERATION_NAME: String = "RegisterEventMutation"
    }
}
