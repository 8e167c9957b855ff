/*
 * Models a GraphQL query that sends a GoamaHandshakeInput and receives a token with its expiration
 * date. The input is the only variable. serializeVariables() hands this instance to the variables
 * adapter, which writes it under the $input name that the document declares. adapter() parses the
 * response into Data. Because this is a data class, two queries with equal input compare equal and
 * hash alike.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.GetGoamaAuthTokenQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.GetGoamaAuthTokenQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.GetGoamaAuthTokenQuerySelections
import com.daltanor.cortex.models.graphql.type.GoamaHandshakeInput
import com.daltanor.cortex.models.graphql.type.Query
import java.util.Date
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

data class GetGoamaAuthTokenQuery(
    val input: GoamaHandshakeInput
) : com.apollographql.apollo3.api.Query<GetGoamaAuthTokenQuery.Data> {
    /**
     * getGoamaAuthToken is nullable, and so are both of its fields, so a response may carry an
     * entry with no token or no expiration date.
     */
    data class Data(
        val getGoamaAuthToken: GetGoamaAuthToken?
    ) : com.apollographql.apollo3.api.Query.Data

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
     * Writes the single input variable. The document marks $input as non-null, which matches the
     * non-null Kotlin property.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        GetGoamaAuthTokenQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return GetGoamaAuthTokenQuery_ResponseAdapter.Data.obj(false)
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Query.type)
            .selections(GetGoamaAuthTokenQuerySelections.INSTANCE.root)
            .build()
    }

    companion object {
        const val OPERATION_DOCUMENT: String = "query GetGoamaAuthTokenQuery(\$input: GoamaHandshakeInput!) { getGoamaAuthToken(input: \$input) { token expirationDate } }"
        const val OPERATION_ID: String = "87a15166860cadb80a0247dc32b73c2e6edd86d8819229930dbdec218cd59c6c"
        const val OPERATION_NAME: String = "GetGoamaAuthTokenQuery"
    }
}
