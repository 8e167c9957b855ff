/*
 * Writes the variables of DeviceInfoQuery as JSON, namely accountCreatedDate through whatever
 * adapter is registered for the DateTime custom scalar. Reading variables is not supported.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.DeviceInfoQuery
import com.daltanor.cortex.models.graphql.type.DateTime

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * @see DeviceInfoQuery
 */
object DeviceInfoQuery_VariablesAdapter : Adapter<DeviceInfoQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DeviceInfoQuery {
      // fromJson always throws, so this adapter is used only to write variables.
      error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: DeviceInfoQuery
    ) {
        // The DateTime adapter is looked up from customScalarAdapters at call time and wrapped in
        // nullable(), so a null accountCreatedDate is written as JSON null.
        writer.name("accountCreatedDate")
        (customScalarAdapters.responseAdapterFor<Any>(DateTime.type)).nullable().toJson(writer, customScalarAdapters, value.accountCreatedDate)
    }
}
