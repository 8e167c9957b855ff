/*
 * Writes the query's single optional mode variable into a JSON object the caller has already
 * opened. Reading is rejected, because variables only go out in requests.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.SessionStatusQuery
import com.daltanor.cortex.models.graphql.type.adapter.SessionCheckType_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters

object SessionStatusQuery_VariablesAdapter : Adapter<SessionStatusQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SessionStatusQuery {
        // Variables never appear in a response, so any read attempt fails with an exception.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SessionStatusQuery) {
        writer.name("mode")
        // nullable() writes JSON null for a null mode instead of leaving the name out. A non-null
        // mode goes to the enum's own adapter.
        SessionCheckType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.mode)
    }
}
