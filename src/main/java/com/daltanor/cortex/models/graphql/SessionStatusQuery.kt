/*
 * Defines a GraphQL query that asks the server for one session status record, passing an optional
 * mode argument, and connects it to Apollo's runtime. Apollo writes the mode variable through
 * serializeVariables, sends the document text with its name and id, then parses the reply into
 * Data with the response adapter.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.SessionStatusQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.SessionStatusQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.SessionStatusQuerySelections
import com.daltanor.cortex.models.graphql.type.SessionCheckType
import java.io.IOException
import java.util.Date

data class SessionStatusQuery(val mode: SessionCheckType?) : Query<SessionStatusQuery.Data> {
    data class Data(
        val sessionStatus: SessionStatus?
    ) : Query.Data

    /**
     * Every field is nullable, so a reply that omits or nulls any of them still parses; resetTime
     * maps to Date, which needs a custom scalar adapter.
     */
    data class SessionStatus(
        val isAvailable: Boolean?,
        val dailyLimitXp: Int?,
        val currentXp: Int?,
        val resetTime: Date?,
        val xpPerMinute: Int?,
        val boostCoef: Double?
    )

    override fun adapter(): Adapter<Data> = SessionStatusQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", com.daltanor.cortex.models.graphql.type.Query.type).selections(SessionStatusQuerySelections.INSTANCE.root).build()

    /**
     * Writes only this query's mode into the variables object; a null mode is still handled by the
     * variables adapter.
     */
    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) = SessionStatusQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)

    override fun document() = OPERATION_DOCUMENT

    override fun id() = OPERATION_ID

    override fun name() = OPERATION_NAME

    companion object {
        const val OPERATION_ID = "199ca676390c4013496aa7287fd3b8b914d810b7c08306510161667196ffd869"

        /**
         * The selected fields must stay in step with SessionStatus and the response adapter that
         * reads them.
         */
        const val OPERATION_DOCUMENT = "query SessionStatusQuery(\$mode: SessionCheckType) { sessionStatus(mode: \$mode) { isAvailable dailyLimitXp currentXp resetTime xpPerMinute boostCoef } }"

        const val OPERATION_NAME = "SessionStatusQuery"
    }
}
