/*
 * Writes an InstalledApp input object whose two fields, packageName and installedAt, are both
 * optional nullable strings, and rejects any attempt to read one. Each key is emitted only when
 * its Optional is Present, so an InstalledApp with both fields absent produces no pairs at all.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.InstalledApp
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.present

object InstalledApp_InputAdapter : Adapter<InstalledApp> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InstalledApp = throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InstalledApp) {
    if (value.packageName is Optional.Present) {
      writer.name("packageName")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.packageName)
    }
    // installedAt is sent here as a plain nullable string, not through the DateTime scalar adapter
    // that InstalledGameInput_InputAdapter uses.
    if (value.installedAt is Optional.Present) {
      writer.name("installedAt")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.installedAt)
    }
  }
}
