/*
 * Writes the variables of GetGoamaAuthTokenQuery as JSON; reading them back is not supported, so
 * fromJson always throws.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.GetGoamaAuthTokenQuery
import com.daltanor.cortex.models.graphql.type.adapter.GoamaHandshakeInput_InputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object GetGoamaAuthTokenQuery_VariablesAdapter : Adapter<GetGoamaAuthTokenQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetGoamaAuthTokenQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetGoamaAuthTokenQuery) {
    // Only the name/value pair is written, so the enclosing object must already be open; obj()
    // wraps the handshake input in its own nested object.
    writer.name("input")
    GoamaHandshakeInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}
