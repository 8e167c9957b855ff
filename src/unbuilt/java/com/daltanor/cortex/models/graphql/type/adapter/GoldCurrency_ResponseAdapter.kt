package com.daltanor.cortex.models.graphql.type.adapter

import json.JsonReader
import json.JsonWriter
import com.daltanor.cortex.models.graphql.type.GoldCurrency
import api.Adapter
import api.CustomScalarAdapters

object GoldCurrency_ResponseAdapter : Adapter<GoldCurrency> {
  /**
   * A JSON null throws at the !! instead of returning; each string is mapped with safeValueOf.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GoldCurrency = GoldCurrency.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GoldCurrency) {
    writer.value(value.rawValue)
  }
}
