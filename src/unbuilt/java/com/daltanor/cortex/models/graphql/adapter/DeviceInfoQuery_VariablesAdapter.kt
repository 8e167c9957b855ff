package com.daltanor.cortex.models.graphql.adapter

import json.JsonReader
import json.JsonWriter

import com.daltanor.cortex.models.graphql.DeviceInfoQuery
import com.daltanor.cortex.models.graphql.type.DateTime

import api.Adapter
import api.Adapters
import api.CustomScalarAdapters

/**
 * @see DeviceInfoQuery
 */
object DeviceInfoQuery_VariablesAdapter : Adapter<DeviceInfoQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DeviceInfoQuery {
      // Variables are only serialized. Parsing them back always throws.
      error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: DeviceInfoQuery
    ) {
        writer.name("accountCreatedDate")
        // DateTime is a custom scalar, so its adapter is taken from customScalarAdapters at write
        // time. The nullable wrapper admits a null accountCreatedDate.
        Adapters.nullable(customScalarAdapters.responseAdapterFor<Any>(DateTime.type)).toJson(writer, customScalarAdapters, value.accountCreatedDate)
    }
}
