/*
 * Reads and writes the LoginStatus enum as a single JSON string. Writing emits rawValue, and
 * reading passes nextString to safeValueOf, with !! throwing when no string is returned.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.LoginStatus
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object LoginStatus_ResponseAdapter : Adapter<LoginStatus> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginStatus = LoginStatus.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginStatus) {
    writer.value(value.rawValue)
  }
}
