/*
 * Writes this mutation's one variable, p2pLogInput, by delegating to the input-type adapter; the
 * variables are never read back.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterP2PLogMutation
import com.daltanor.cortex.models.graphql.type.adapter.P2PLogInput_InputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterP2PLogMutation_VariablesAdapter : Adapter<RegisterP2PLogMutation> {
    /**
     * Reading always throws IllegalStateException, because variables only travel outward to the
     * server.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterP2PLogMutation = throw IllegalStateException("Input type used in output position")
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterP2PLogMutation) {
        writer.name("p2pLogInput")
        // obj() writes the input value as its own nested JSON object under p2pLogInput. Because it
        // is not wrapped in nullable(), the value must be present.
        P2PLogInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.p2pLogInput)
    }
}
