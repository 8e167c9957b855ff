package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.GetGoamaAuthTokenQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.GetGoamaAuthTokenQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.GetGoamaAuthTokenQuerySelections
import com.daltanor.cortex.models.graphql.type.GoamaHandshakeInput
import com.daltanor.cortex.models.graphql.type.Query
import java.util.Date
import y.a_2
import y.b_2
import y.i0_2
import y.l_2
import y.m0_2
import y.u_2

/**
 * As a data class, its equality and hash code follow input, so queries with different handshake
 * inputs are not equal.
 */
data class GetGoamaAuthTokenQuery(
    val input: GoamaHandshakeInput
) : m0_2<GetGoamaAuthTokenQuery.Data> {
    data class Data(
        val getGoamaAuthToken: GetGoamaAuthToken?
    ) : i0_2.a_2

    /**
     * Both fields are nullable, so a response may lack the token, its expiry, or both.
     */
    data class GetGoamaAuthToken(
        val token: String?,
        val expirationDate: Date?
    )

    override fun name(): String {
        return OPERATION_NAME
    }

    override fun id(): String {
        return OPERATION_ID
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    /**
     * Writes input as the $input variable, which the document declares non-null, matching the
     * non-null property.
     */
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        GetGoamaAuthTokenQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): a_2<Data> {
        return b_2.d(GetGoamaAuthTokenQuery_ResponseAdapter.Data, false)
    }

    fun rootField(): l_2 {
        return l_2.a_2("data", Query.type)
            .c(GetGoamaAuthTokenQuerySelections.root)
            .b()
    }

    companion object {
        const val OPERATION_DOCUMENT: String = "query GetGoamaAuthTokenQuery(\$input: GoamaHandshakeInput!) { getGoamaAuthToken(input: \$input) { token expirationDate } }"
        const val OPERATION_ID: String = "87a15166860cadb80a0247dc32b73c2e6edd86d8819229930dbdec218cd59c6c"
        const val OPERATION_NAME: String = "GetGoamaAuthTokenQuery"
    }
}
