/*
 * Maps the DtStep enum to its raw JSON string and back, using rawValue when writing and
 * safeValueOf when reading. DtLogInput_InputAdapter uses the writing side for its step field.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.DtStep
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object DtStep_ResponseAdapter : Adapter<DtStep> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DtStep = DtStep.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DtStep) {
    writer.value(value.rawValue)
  }
}
