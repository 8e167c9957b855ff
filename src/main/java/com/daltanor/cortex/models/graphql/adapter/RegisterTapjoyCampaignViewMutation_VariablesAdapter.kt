/*
 * Writes the mutation's input variables as name/value pairs into a JSON object the caller has
 * already opened. Variables only ever flow out to the server, so reading them is not supported.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterTapjoyCampaignViewMutation
import com.daltanor.cortex.models.graphql.type.DateTime
import java.util.Date
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterTapjoyCampaignViewMutation_VariablesAdapter : Adapter<RegisterTapjoyCampaignViewMutation> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterTapjoyCampaignViewMutation {
        // Variables never appear in a response, so a read attempt throws instead of building a
        // value.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterTapjoyCampaignViewMutation) {
        writer.name("campaignUuid")
        // StringAdapter takes a non-null value, so the identifier is always written as a JSON
        // string, never null.
        StringAdapter.toJson(writer, customScalarAdapters, value.campaignUuid)
        writer.name("startedAt")
        // The date is written through whichever adapter customScalarAdapters holds for the
        // DateTime scalar, so its JSON form depends on that registration.
        customScalarAdapters.responseAdapterFor<Date>(DateTime.type).toJson(writer, customScalarAdapters, value.startedAt)
    }
}
