/*
 * Serializes the one variable of LevelInfoQuery, accountCreatedDate, as a field name followed by a
 * value encoded by the adapter that customScalarAdapters maps to the DateTime scalar.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.daltanor.cortex.models.graphql.LevelInfoQuery
import com.daltanor.cortex.models.graphql.type.DateTime

object LevelInfoQuery_VariablesAdapter : Adapter<LevelInfoQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LevelInfoQuery {
        // Reading is not supported, and any call throws IllegalStateException.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LevelInfoQuery) {
        writer.name("accountCreatedDate")
        // nullable() writes a null accountCreatedDate as JSON null instead of passing it to the
        // scalar adapter.
        customScalarAdapters.responseAdapterFor<Any>(DateTime.type).nullable().toJson(writer, customScalarAdapters, value.accountCreatedDate)
    }
}
