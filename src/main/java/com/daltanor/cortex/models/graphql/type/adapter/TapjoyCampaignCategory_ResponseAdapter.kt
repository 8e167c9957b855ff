/*
 * Converts TapjoyCampaignCategory values to and from their raw GraphQL enum strings.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.TapjoyCampaignCategory

public object TapjoyCampaignCategory_ResponseAdapter : Adapter<TapjoyCampaignCategory> {
  /**
   * Looks the string up by rawValue. For example, "TIMED" gives TIMED, and any unlisted string
   * gives UNKNOWN__. A JSON null throws at the !! assertion.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      TapjoyCampaignCategory = TapjoyCampaignCategory.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: TapjoyCampaignCategory,
  ) {
    writer.value(value.rawValue)
  }
}
