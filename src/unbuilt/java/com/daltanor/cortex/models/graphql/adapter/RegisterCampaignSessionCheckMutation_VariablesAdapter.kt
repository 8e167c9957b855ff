package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterCampaignSessionCheckMutation
import com.daltanor.cortex.models.graphql.type.DateTime
import com.daltanor.cortex.models.graphql.type.adapter.SessionCheckType_ResponseAdapter
import y.a_2
import y.b_2
import y.u_2

public object RegisterCampaignSessionCheckMutation_VariablesAdapter :
    a_2<RegisterCampaignSessionCheckMutation> {
  override fun fromJson(reader: f_2, customScalarAdapters: u_2):
      RegisterCampaignSessionCheckMutation {
    // This adapter only writes variables; reading always throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: g_2,
    customScalarAdapters: u_2,
    `value`: RegisterCampaignSessionCheckMutation,
  ) {
    writer.C("mode")
    b_2.b(SessionCheckType_ResponseAdapter).toJson(writer, customScalarAdapters,
        value.mode)
    writer.C("campaignUuid")
    b_2.i.toJson(writer, customScalarAdapters, value.campaignUuid)
    writer.C("sessionStartedAt")
    // The DateTime adapter is looked up in the caller's customScalarAdapters, not taken from b_2,
    // so its format depends on what the caller registered.
    customScalarAdapters.f(DateTime.type).toJson(writer, customScalarAdapters, value.sessionStartedAt)
    writer.C("relatedPackageName")
    b_2.a.toJson(writer, customScalarAdapters, value.relatedPackageName)
  }
}
