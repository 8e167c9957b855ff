package com.daltanor.cortex.models.graphql.type.adapter

import json.JsonReader
import json.JsonWriter
import com.daltanor.cortex.models.graphql.type.LeaderboardDateRangeType
import api.Adapter
import api.CustomScalarAdapters

object LeaderboardDateRangeType_ResponseAdapter : Adapter<LeaderboardDateRangeType> {
  /**
   * A JSON null throws at the !! rather than yielding a value; every string is mapped through
   * safeValueOf.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LeaderboardDateRangeType = LeaderboardDateRangeType.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LeaderboardDateRangeType) {
    writer.value(value.rawValue)
  }
}
