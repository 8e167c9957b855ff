package com.daltanor.cortex.models.graphql.type.adapter

import json.JsonReader
import json.JsonWriter
import com.daltanor.cortex.models.graphql.type.RegisterInstalledGamesInput
import api.Adapter
import api.CustomScalarAdapters
import api.Optional
import api.list
import api.nullable
import api.obj
import api.present

object RegisterInstalledGamesInput_InputAdapter : Adapter<RegisterInstalledGamesInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterInstalledGamesInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterInstalledGamesInput) {
    // An Absent list omits the key entirely.
    if (value.list is Optional.Present) {
      writer.name("list")
      // Read innermost first: each element may be null, the list itself may be null, and present()
      // unwraps the Optional.
      InstalledGameInput_InputAdapter.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.list)
    }
  }
}
