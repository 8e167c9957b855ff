/*
 * Describes a GraphQL mutation that submits a P2PLogInput and receives the stored log through a
 * named fragment. The generated variables adapter serializes the input. The response adapter fills
 * Data, where registerP2PLog carries __typename plus the fragment's fields grouped into a
 * P2pLogFragment. The fragment definition is sent inside the same document string.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.RegisterP2PLogMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterP2PLogMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.P2pLogFragment
import com.daltanor.cortex.models.graphql.selections.RegisterP2PLogMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.daltanor.cortex.models.graphql.type.P2PLogInput
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

data class RegisterP2PLogMutation(
    val p2pLogInput: P2PLogInput,
) : com.apollographql.apollo3.api.Mutation<RegisterP2PLogMutation.Data> {
    /**
     * Same literal as OPERATION_ID, so both must change together.
     */
    override fun id() =
        "33ee0dfb7ebe663f2b50ac8b395c78a8dc48e651175e91b99f7a65eba436f502"

    override fun name() = OPERATION_NAME

    override fun document() = OPERATION_DOCUMENT

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        RegisterP2PLogMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return RegisterP2PLogMutation_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Mutation.type)
            .selections(RegisterP2PLogMutationSelections.INSTANCE.root)
            .build()
    }

    data class Data(
        val registerP2PLog: RegisterP2PLog?,
    ) : com.apollographql.apollo3.api.Mutation.Data

    /**
     * __typename is non-null because the document always selects it, and the fragment's fields are
     * read into p2pLogFragment rather than flattened into this class.
     */
    data class RegisterP2PLog(
        val __typename: String,
        val p2pLogFragment: P2pLogFragment,
    )

    companion object {
        const val OPERATION_ID: String =
            "33ee0dfb7ebe663f2b50ac8b395c78a8dc48e651175e91b99f7a65eba436f502"

        const val OPERATION_NAME: String = "registerP2PLogMutation"

        /**
         * The variable is named p2pLogInput but is passed to the field's input argument, and the
         * fragment definition follows the operation so the server can resolve ...p2pLogFragment.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation registerP2PLogMutation(${'$'}p2pLogInput: P2PLogInput!) { " +
                "registerP2PLog(input: ${'$'}p2pLogInput) { __typename ...p2pLogFragment } }  " +
                "fragment p2pLogFragment on P2PLog { googleAdsId deviceId userRazerId campaignId " +
                "packageName meta step partnerKey }"
    }
}
