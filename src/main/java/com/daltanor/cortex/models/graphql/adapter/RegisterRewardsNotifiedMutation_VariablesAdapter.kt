/*
 * Writes this mutation's one variable, uuids, as a JSON array of strings; reading the variables
 * back is not supported.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterRewardsNotifiedMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterRewardsNotifiedMutation_VariablesAdapter : Adapter<RegisterRewardsNotifiedMutation> {
    /**
     * Variables are only sent outward, so reading them always throws IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterRewardsNotifiedMutation = throw IllegalStateException("Input type used in output position")
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterRewardsNotifiedMutation) {
        writer.name("uuids")
        // list() writes a JSON array, and NullableStringAdapter lets any element be null. The list
        // itself is not wrapped in nullable(), so value.uuids must not be null.
        NullableStringAdapter.list().toJson(writer, customScalarAdapters, value.uuids)
    }
}
