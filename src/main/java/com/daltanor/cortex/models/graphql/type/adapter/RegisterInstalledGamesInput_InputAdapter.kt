/*
 * Writes a RegisterInstalledGamesInput, whose only field is an optional, nullable list of nullable
 * InstalledGameInput objects. The key is left out when the list is absent, and reading throws.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.RegisterInstalledGamesInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object RegisterInstalledGamesInput_InputAdapter : Adapter<RegisterInstalledGamesInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterInstalledGamesInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterInstalledGamesInput) {
    if (value.list is Optional.Present) {
      writer.name("list")
      // The adapters wrap from the inside out: obj() wraps each game in braces, nullable() allows
      // null entries, list() writes a JSON array, the second nullable() allows a null list, and
      // present() unwraps the Optional. So Present(listOf(game, null)) becomes list:
      // [{packageName, installedAt}, null].
      InstalledGameInput_InputAdapter.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.list)
    }
  }
}
