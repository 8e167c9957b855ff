package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.GetGoamaAuthTokenQuery
import com.daltanor.cortex.models.graphql.type.adapter.GoamaHandshakeInput_InputAdapter
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

object GetGoamaAuthTokenQuery_VariablesAdapter : Adapter<GetGoamaAuthTokenQuery> {
  /**
   * Variables are only ever serialised, so any attempt to read them back is rejected.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetGoamaAuthTokenQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetGoamaAuthTokenQuery) {
    // Writes just the name/value pair; no braces are opened here.
    writer.name("input")
    Adapters.obj(GoamaHandshakeInput_InputAdapter).toJson(writer, customScalarAdapters, value.input)
  }
}
