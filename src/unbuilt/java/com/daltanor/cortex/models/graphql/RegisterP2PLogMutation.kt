package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.RegisterP2PLogMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.RegisterP2PLogMutation_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.P2pLogFragment
import com.daltanor.cortex.models.graphql.selections.RegisterP2PLogMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import com.daltanor.cortex.models.graphql.type.P2PLogInput
import java.io.IOException
import y.a_2
import y.d
import y.e0_2
import y.i0_2
import y.l_2
import y.u_2

/**
 * The property and the declared variable are both p2pLogInput, but the GraphQL argument it feeds
 * is named input.
 */
data class RegisterP2PLogMutation(
    val p2pLogInput: P2PLogInput,
) : e0_2<RegisterP2PLogMutation.Data> {
    /**
     * Same literal as OPERATION_ID; change both together.
     */
    override fun id() =
        "33ee0dfb7ebe663f2b50ac8b395c78a8dc48e651175e91b99f7a65eba436f502"

    override fun name() = OPERATION_NAME

    override fun document() = OPERATION_DOCUMENT

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        RegisterP2PLogMutation_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): a_2<Data> {
        return RegisterP2PLogMutation_ResponseAdapter.Data.d()
    }

    fun rootField(): l_2 {
        return l_2.a_2("data", Mutation.type)
            .c(RegisterP2PLogMutationSelections.root)
            .b()
    }

    data class Data(
        val registerP2PLog: RegisterP2PLog?,
    ) : i0_2.a_2

    /**
     * __typename and the fragment are non-null, unlike the nullable registerP2PLog that holds
     * them.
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
         * The fragment definition is appended to the same string; removing it leaves the
         * ...p2pLogFragment spread undefined and the document invalid.
         */
        const val OPERATION_DOCUMENT: String =
            "mutation registerP2PLogMutation(${'$'}p2pLogInput: P2PLogInput!) { " +
                "registerP2PLog(input: ${'$'}p2pLogInput) { __typename ...p2pLogFragment } }  " +
                "fragment p2pLogFragment on P2PLog { googleAdsId deviceId userRazerId campaignId " +
                "packageName meta step partnerKey }"
    }
}
