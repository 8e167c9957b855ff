/*
 * Converts the GoldCurrency enum to and from JSON as a bare string, writing rawValue and reading
 * through safeValueOf. The !! on nextString throws if the reader yields null rather than a string.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.GoldCurrency
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object GoldCurrency_ResponseAdapter : Adapter<GoldCurrency> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GoldCurrency = GoldCurrency.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GoldCurrency) {
    writer.value(value.rawValue)
  }
}
