/*
 * Writes a GoamaHandshakeInput as input-object fields. countryCode, profileName and
 * profilePictureUrl are always emitted as strings, and walletCurrency is emitted only when it is
 * Optional.Present. Like the other input adapters here, it writes no object braces of its own.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.GoamaHandshakeInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.present

object GoamaHandshakeInput_InputAdapter : Adapter<GoamaHandshakeInput> {
  /**
   * Reading is not supported for an input type, and this call always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GoamaHandshakeInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GoamaHandshakeInput) {
    writer.name("countryCode")
    StringAdapter.toJson(writer, customScalarAdapters, value.countryCode)
    // For example, with walletCurrency absent the output has three keys. With
    // Optional.Present(null) it has four, the extra one being walletCurrency: null.
    if (value.walletCurrency is Optional.Present) {
      writer.name("walletCurrency")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.walletCurrency)
    }
    writer.name("profileName")
    StringAdapter.toJson(writer, customScalarAdapters, value.profileName)
    writer.name("profilePictureUrl")
    StringAdapter.toJson(writer, customScalarAdapters, value.profilePictureUrl)
  }
}
