/*
 * Serializes the four variables of RegisterCampaignSessionCheckMutation in a fixed order: mode,
 * campaignUuid, sessionStartedAt, then relatedPackageName. fromJson always throws, so this adapter
 * only writes variables.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterCampaignSessionCheckMutation
import com.daltanor.cortex.models.graphql.type.DateTime
import com.daltanor.cortex.models.graphql.type.adapter.SessionCheckType_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters

public object RegisterCampaignSessionCheckMutation_VariablesAdapter :
    Adapter<RegisterCampaignSessionCheckMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RegisterCampaignSessionCheckMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RegisterCampaignSessionCheckMutation,
  ) {
    writer.name("mode")
    // This is wrapped in nullable(), so a null mode is written as JSON null. campaignUuid is
    // handled the same way, while relatedPackageName uses the non-null StringAdapter.
    SessionCheckType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters,
        value.mode)
    writer.name("campaignUuid")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.campaignUuid)
    writer.name("sessionStartedAt")
    // Date conversion depends on the adapter registered for the DateTime scalar in
    // customScalarAdapters. This call is not wrapped in nullable().
    customScalarAdapters.responseAdapterFor<java.util.Date>(DateTime.type).toJson(writer, customScalarAdapters, value.sessionStartedAt)
    writer.name("relatedPackageName")
    StringAdapter.toJson(writer, customScalarAdapters, value.relatedPackageName)
  }
}
