/*
 * Defines an Apollo mutation that sends one DtLogInput and reads the stored log back through a
 * fragment. As a data class, two instances with equal inputs are equal. Apollo writes the input
 * with the generated variables adapter, then parses the reply into Data, where registerDtLog is
 * null when the server returns none.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.RegisterDtLogMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterDtLogMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.RegisterDtLogMutationSelections
import com.daltanor.cortex.models.graphql.fragment.DtLogFragment
import com.daltanor.cortex.models.graphql.type.DtLogInput
import com.daltanor.cortex.models.graphql.type.Mutation
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * Records one step of a Digital Turbine install on the server.
 */
data class RegisterDtLogMutation(
    val dtLogInput: DtLogInput,
) : com.apollographql.apollo3.api.Mutation<RegisterDtLogMutation.Data> {

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Writes the dtLogInput variable. An IOException from the JSON writer passes to the
        // caller.
        RegisterDtLogMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return RegisterDtLogMutation_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField = CompiledField.Builder("data", Mutation.type)
        .selections(RegisterDtLogMutationSelections.INSTANCE.root)
        .build()

    data class Data(val registerDtLog: RegisterDtLog?) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * __typename and the fragment's fields come from the same response object, and the fragment's
     * fields land in dtLogFragment.
     */
    data class RegisterDtLog(
        val __typename: String,
        val dtLogFragment: DtLogFragment,
    )

    companion object {
        /** The SHA-256 of OPERATION_DOCUMENT. */
        const val OPERATION_ID: String =
            "04d9a4156c68a1f04db45717a6888f34e43987516b1a96518594bd53522aa7d3"

        /**
         * ${'$'} yields a literal dollar sign in the Kotlin string. The fragment definition
         * follows the operation in the same text because the mutation spreads it, and the server
         * needs both together.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation RegisterDtLogMutation(${'$'}dtLogInput: DtLogInput!) { registerDtLog(input: ${'$'}dtLogInput) { __typename ...dtLogFragment } }  fragment dtLogFragment on DtLog { googleAdsId deviceId userRazerId dtCampaignId packageName meta step }"

        const val OPERATION_NAME: String = "RegisterDtLogMutation"
    }
}
