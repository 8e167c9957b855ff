/*
 * Serializes the single originType variable of UserFailedRewardsQuery as one JSON key, and
 * fromJson always throws through error, so this adapter can only write.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.UserFailedRewardsQuery
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardOriginType_ResponseAdapter

object UserFailedRewardsQuery_VariablesAdapter : Adapter<UserFailedRewardsQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserFailedRewardsQuery {
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserFailedRewardsQuery) {
        writer.name("originType")
        // The enum adapter has no nullable() wrapper, so originType is written as a non-null enum
        // value; the caller must already have opened the enclosing object.
        CortexRewardOriginType_ResponseAdapter.toJson(writer, customScalarAdapters, value.originType)
    }
}
