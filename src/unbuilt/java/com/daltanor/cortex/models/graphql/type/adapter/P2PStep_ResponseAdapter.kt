package com.daltanor.cortex.models.graphql.type.adapter

import json.JsonReader
import json.JsonWriter
import com.daltanor.cortex.models.graphql.type.P2PStep
import api.Adapter
import api.CustomScalarAdapters

object P2PStep_ResponseAdapter : Adapter<P2PStep> {
  /**
   * A JSON null throws at the !!; other strings go to safeValueOf.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): P2PStep = P2PStep.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: P2PStep) {
    // Writes rawValue, not the Kotlin constant name.
    writer.value(value.rawValue)
  }
}
