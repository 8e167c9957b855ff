/*
 * Serializes the variables of SilverLeaderboardQuery as JSON name/value pairs, and fromJson always
 * throws through error, so this adapter can only write. toJson never opens or closes an object
 * itself, so the caller must already have begun the enclosing JSON object.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery
import com.daltanor.cortex.models.graphql.type.adapter.LeaderboardDateRangeType_ResponseAdapter

object SilverLeaderboardQuery_VariablesAdapter : Adapter<SilverLeaderboardQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SilverLeaderboardQuery {
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SilverLeaderboardQuery) {
        // dateRangeType goes through the enum adapter with no nullable wrapper, while eventId uses
        // the nullable string adapter and is written as a JSON null when absent.
        writer.name("dateRangeType")
        LeaderboardDateRangeType_ResponseAdapter.toJson(writer, customScalarAdapters, value.dateRangeType)

        writer.name("eventId")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.eventId)
    }
}
