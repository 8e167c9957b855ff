/*
 * Writes this mutation's single String variable, uuid, as a JSON name/value pair; the variables
 * are never read back.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterRewardNotifiedMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterRewardNotifiedMutation_VariablesAdapter : Adapter<RegisterRewardNotifiedMutation> {
    /**
     * Variables are only serialized for sending, so any attempt to read them throws
     * IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterRewardNotifiedMutation = throw IllegalStateException("Input type used in output position")
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterRewardNotifiedMutation) {
        writer.name("uuid")
        // StringAdapter takes a non-null String, and only the pair is written; the caller supplies
        // the enclosing object.
        StringAdapter.toJson(writer, customScalarAdapters, value.uuid)
    }
}
