/*
 * Writes the two required fields of an InstalledGameInput: packageName as a string, and
 * installedAt through whatever adapter is registered for the DateTime custom scalar. Reading is
 * rejected.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.DateTime
import com.daltanor.cortex.models.graphql.type.InstalledGameInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter

object InstalledGameInput_InputAdapter : Adapter<InstalledGameInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InstalledGameInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InstalledGameInput) {
    writer.name("packageName")
    StringAdapter.toJson(writer, customScalarAdapters, value.packageName)
    writer.name("installedAt")
    // installedAt is typed Any, so its JSON form depends entirely on the DateTime adapter supplied
    // in customScalarAdapters.
    customScalarAdapters.responseAdapterFor<Any>(DateTime.type).toJson(writer, customScalarAdapters, value.installedAt)
  }
}
