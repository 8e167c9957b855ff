package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.RegisterDtLogMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterDtLogMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterDtLogMutationSelections
import com.daltanor.cortex.models.graphql.fragment.DtLogFragment
import com.daltanor.cortex.models.graphql.type.DtLogInput
import com.daltanor.cortex.models.graphql.type.Mutation
import java.io.IOException
import y.a_2
import y.e0_2
import y.i0_2
import y.l_2
import y.u_2

/**
 * Records one step of a Digital Turbine install on the server.
 */
data class RegisterDtLogMutation(
    val dtLogInput: DtLogInput,
) : e0_2<RegisterDtLogMutation.Data> {

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        RegisterDtLogMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): a_2<Data> {
        return RegisterDtLogMutation_ResponseAdapter.Data.d()
    }

    fun rootField(): l_2 = l_2.a_2("data", Mutation.type)
        .c(RegisterDtLogMutationSelections.root)
        .b()

    data class Data(val registerDtLog: RegisterDtLog?) : i0_2.a_2

    data class RegisterDtLog(
        val __typename: String,
        val dtLogFragment: DtLogFragment,
    )

    companion object {
        /** The SHA-256 of OPERATION_DOCUMENT. */
        const val OPERATION_ID: String =
            "04d9a4156c68a1f04db45717a6888f34e43987516b1a96518594bd53522aa7d3"

        const val OPERATION_DOCUMENT: String =
            "mutation RegisterDtLogMutation(${'$'}dtLogInput: DtLogInput!) { registerDtLog(input: ${'$'}dtLogInput) { __typename ...dtLogFragment } }  fragment dtLogFragment on DtLog { googleAdsId deviceId userRazerId dtCampaignId packageName meta step }"

        const val OPERATION_NAME: String = "RegisterDtLogMutation"
    }
}
