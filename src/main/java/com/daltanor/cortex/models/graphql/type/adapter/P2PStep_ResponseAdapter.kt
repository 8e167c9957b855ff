/*
 * Maps P2PStep values to their rawValue strings for P2PLogInput's step field, and parses strings
 * back through safeValueOf. The !! throws when the reader yields null.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.P2PStep
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object P2PStep_ResponseAdapter : Adapter<P2PStep> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): P2PStep = P2PStep.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: P2PStep) {
    writer.value(value.rawValue)
  }
}
