/*
 * Reads and writes the ConvertGuestAccountMutation response: Data reads the convertGuestAccount
 * field and passes its object to ConvertGuestAccount, which reads one optional success flag.
 * toJson writes the same two levels in the same order. The nested object has no fragment to
 * re-read, so it uses obj(false) and is read as a stream without buffering or rewinding.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.ConvertGuestAccountMutation

object ConvertGuestAccountMutation_ResponseAdapter {
  object Data : Adapter<ConvertGuestAccountMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("convertGuestAccount")


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ConvertGuestAccountMutation.Data {
      // Stays null both when convertGuestAccount is missing and when it is JSON null.
      var convertGuestAccount: ConvertGuestAccountMutation.ConvertGuestAccount? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // nullable() accepts a JSON null for the field; otherwise obj(false) opens the object
          // and lets ConvertGuestAccount read its fields.
          0 -> convertGuestAccount = ConvertGuestAccount.obj(false).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return ConvertGuestAccountMutation.Data(
        convertGuestAccount = convertGuestAccount
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ConvertGuestAccountMutation.Data,
    ) {
      writer.name("convertGuestAccount")
      // A null convertGuestAccount is written as JSON null under its name rather than omitted.
      ConvertGuestAccount.obj(false).nullable().toJson(writer, customScalarAdapters,
          value.convertGuestAccount)
    }
  }

  object ConvertGuestAccount : Adapter<ConvertGuestAccountMutation.ConvertGuestAccount> {
    val RESPONSE_NAMES: List<String> = listOf("success")


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ConvertGuestAccountMutation.ConvertGuestAccount {
      // Null after parsing means the flag was absent or null, which callers should not read as
      // false.
      var success: Boolean? = null
      // selectName matches only success, skips unknown fields, and returns -1 at the end of the
      // object, which exits the loop.
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ConvertGuestAccountMutation.ConvertGuestAccount(
        success = success
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ConvertGuestAccountMutation.ConvertGuestAccount,
    ) {
      writer.name("success")
      // NullableBooleanAdapter writes a null success as JSON null, so reading the output back
      // gives the same value.
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
