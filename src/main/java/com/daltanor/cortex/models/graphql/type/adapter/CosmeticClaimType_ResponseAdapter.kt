/*
 * Reads CosmeticClaimType from a JSON string with safeValueOf and writes it as its rawValue
 * string.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CosmeticClaimType

/**
 * Adapter for the Apollo `CosmeticClaimType` enum.
 */
public object CosmeticClaimType_ResponseAdapter : Adapter<CosmeticClaimType> {
  /**
   * The !! assertion throws if nextString returns null, so safeValueOf never receives null.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CosmeticClaimType = CosmeticClaimType.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CosmeticClaimType,
  ) {
    writer.value(value.rawValue)
  }
}
