/*
 * Serialises the variables of UserRewardsToNotifyQuery. Only "originTypes" is written, and each
 * non-null element goes through CortexRewardOriginType_ResponseAdapter. Reading variables is not
 * supported.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.UserRewardsToNotifyQuery
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardOriginType_ResponseAdapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters

object UserRewardsToNotifyQuery_VariablesAdapter : Adapter<UserRewardsToNotifyQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserRewardsToNotifyQuery {
        // Every read fails with IllegalStateException, whatever the reader holds.
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Only a name and a value are written, so the caller must already have opened the enclosing
     * JSON object. A null list is written as JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserRewardsToNotifyQuery) {
        writer.name("originTypes")
        // Nullable list of nullable origin types
        CortexRewardOriginType_ResponseAdapter.nullable().list().nullable().toJson(writer, customScalarAdapters, value.originTypes)
    }
}
