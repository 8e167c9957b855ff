package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.RegisterFirebaseTokenMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterFirebaseTokenMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterFirebaseTokenMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import java.io.IOException
import y.a_2
import y.e0_2
import y.i0_2
import y.l_2
import y.u_2

/**
 * Registers the device's Firebase messaging token, so pushes reach this device.
 */
data class RegisterFirebaseTokenMutation(
    val token: String,
) : e0_2<RegisterFirebaseTokenMutation.Data> {

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        RegisterFirebaseTokenMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): a_2<Data> {
        return RegisterFirebaseTokenMutation_ResponseAdapter.Data.d()
    }

    fun rootField(): l_2 = l_2.a_2("data", Mutation.type)
        .c(RegisterFirebaseTokenMutationSelections.root)
        .b()

    data class Data(val registerFirebaseToken: RegisterFirebaseToken?) : i0_2.a_2

    data class RegisterFirebaseToken(val token: String?)

    companion object {
        /** The SHA-256 of OPERATION_DOCUMENT. */
        const val OPERATION_ID: String =
            "c3fda299537db9481f0ecadf650b44823ad011ea5338ad9afc852e670e7bd506"

        const val OPERATION_DOCUMENT: String =
            "mutation RegisterFirebaseTokenMutation(${'$'}token: String!) { registerFirebaseToken(token: ${'$'}token) { token } }"

        const val OPERATION_NAME: String = "RegisterFirebaseTokenMutation"
    }
}
