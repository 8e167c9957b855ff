package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.RegisterEventMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterEventMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterEventMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import java.io.IOException
import y.a_2
import y.e0_2
import y.i0_2
import y.l_2
import y.u_2

/**
 * Records a named app event on the server, with optional JSON meta.
 */
data class RegisterEventMutation(
    val name: String,
    val meta: Any? = null,
) : e0_2<RegisterEventMutation.Data> {

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        RegisterEventMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): a_2<Data> {
        return RegisterEventMutation_ResponseAdapter.Data.d()
    }

    fun rootField(): l_2 = l_2.a_2("data", Mutation.type)
        .c(RegisterEventMutationSelections.root)
        .b()

    data class Data(val registerEvent: RegisterEvent?) : i0_2.a_2

    data class RegisterEvent(val id: String?)

    companion object {
        /** The SHA-256 of OPERATION_DOCUMENT. */
        const val OPERATION_ID: String =
            "8e72277ef54e492b37acf9d8816d00827779d1d41c89fb553748f599f2b6316a"

        const val OPERATION_DOCUMENT: String =
            "mutation RegisterEventMutation(${'$'}name: String!, ${'$'}meta: JSON) { registerEvent(name: ${'$'}name, meta: ${'$'}meta) { id } }"

        const val OPERATION_NAME: String = "RegisterEventMutation"
    }
}
