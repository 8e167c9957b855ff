package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterTapjoyCampaignViewMutation
import com.daltanor.cortex.models.graphql.type.DateTime
import java.util.Date
import y.a_2
import y.b_2
import y.u_2

object RegisterTapjoyCampaignViewMutation_VariablesAdapter : a_2<RegisterTapjoyCampaignViewMutation> {

    /**
     * Variables are only written out. Reading them back always throws IllegalStateException.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterTapjoyCampaignViewMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterTapjoyCampaignViewMutation) {
        writer.C("campaignUuid")
        b_2.a.toJson(writer, customScalarAdapters, value.campaignUuid)
        writer.C("startedAt")
        // startedAt is encoded by the adapter that customScalarAdapters holds for DateTime.type,
        // so its output depends on that registration.
        customScalarAdapters.f<Date>(DateTime.type).toJson(writer, customScalarAdapters, value.startedAt)
    }
}
