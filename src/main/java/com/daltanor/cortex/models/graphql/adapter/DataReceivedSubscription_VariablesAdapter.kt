/*
 * Writes the variables of DataReceivedSubscription as JSON: the single userId key as a string.
 * Reading variables back is not supported.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.DataReceivedSubscription

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * @see DataReceivedSubscription
 */
object DataReceivedSubscription_VariablesAdapter : Adapter<DataReceivedSubscription> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DataReceivedSubscription {
      // fromJson always throws, so this adapter works only in the writing direction.
      error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: DataReceivedSubscription
    ) {
        // Only the name-value pair is written; the enclosing object is opened by the caller.
        // StringAdapter takes a non-null userId.
        writer.name("userId")
        StringAdapter.toJson(writer, customScalarAdapters, value.userId)
    }
}
