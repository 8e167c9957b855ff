/*
 * Reads and writes SessionCheckType enum values as their raw GraphQL strings.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.SessionCheckType

public object SessionCheckType_ResponseAdapter : Adapter<SessionCheckType> {
  /**
   * Unrecognised strings become UNKNOWN__ instead of failing the parse. A JSON null throws at the
   * non-null assertion.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SessionCheckType = SessionCheckType.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SessionCheckType,
  ) {
    // UNKNOWN__ is written as the literal string "UNKNOWN__".
    writer.value(value.rawValue)
  }
}
