/*
 * Converts LeaderboardDateRangeType values to and from their raw JSON strings. toJson writes
 * rawValue, and fromJson hands the string it reads to safeValueOf, with !! throwing if the reader
 * yields null instead.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.LeaderboardDateRangeType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object LeaderboardDateRangeType_ResponseAdapter : Adapter<LeaderboardDateRangeType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LeaderboardDateRangeType = LeaderboardDateRangeType.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LeaderboardDateRangeType) {
    writer.value(value.rawValue)
  }
}
