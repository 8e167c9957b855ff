package com.daltanor.cortex.models.graphql.type.adapter

import json.JsonReader
import json.JsonWriter
import com.daltanor.cortex.models.graphql.type.InstalledApp
import api.Adapter
import api.CustomScalarAdapters
import api.NullableStringAdapter
import api.Optional
import api.present

object InstalledApp_InputAdapter : Adapter<InstalledApp> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InstalledApp = throw IllegalStateException("Input type used in output position")

  /**
   * Both fields are optional, so an instance with both Absent serializes with no keys at all.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InstalledApp) {
    if (value.packageName is Optional.Present) {
      writer.name("packageName")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.packageName)
    }
    // Present(null) writes installedAt as an explicit null; Absent leaves the key out.
    if (value.installedAt is Optional.Present) {
      writer.name("installedAt")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.installedAt)
    }
  }
}
