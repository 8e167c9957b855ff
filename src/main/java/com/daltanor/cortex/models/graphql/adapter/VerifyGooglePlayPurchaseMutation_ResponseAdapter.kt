/*
 * Parses and writes the response of the Google Play purchase verification mutation. Data reads the
 * "googlePlayVerifyPurchase" key and passes the nested object to GooglePlayVerifyPurchase, which
 * collects an optional success flag and an optional message. Nulls are accepted at both levels: a
 * null or missing object gives a null googlePlayVerifyPurchase, and missing fields give a null
 * success or message rather than an error.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.VerifyGooglePlayPurchaseMutation

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object VerifyGooglePlayPurchaseMutation_ResponseAdapter {

  object Data : Adapter<VerifyGooglePlayPurchaseMutation.Data> {

  val RESPONSE_NAMES = listOf("googlePlayVerifyPurchase")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VerifyGooglePlayPurchaseMutation.Data {
      var _googlePlayVerifyPurchase: VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase? = null
      loop@ while (true) {
        // obj(false) is unbuffered, since nothing below rewinds the reader. If the key is absent
        // the loop ends at once and the field stays null.
        when (reader.selectName(RESPONSE_NAMES)) {
          // Nullable object
          0 -> _googlePlayVerifyPurchase = GooglePlayVerifyPurchase.obj(false).nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return VerifyGooglePlayPurchaseMutation.Data(
					_googlePlayVerifyPurchase
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VerifyGooglePlayPurchaseMutation.Data) {
      writer.name("googlePlayVerifyPurchase")
      GooglePlayVerifyPurchase.obj(false).nullable().toJson(writer, customScalarAdapters, value.googlePlayVerifyPurchase)
    }
  }

  object GooglePlayVerifyPurchase : Adapter<VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase> {

  val RESPONSE_NAMES = listOf("success", "message")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase {
      var _success: Boolean? = null
      var _message: String? = null
      loop@ while (true) {
        // selectName maps "success" to 0 and "message" to 1 regardless of their order. For
        // example, {"message":"ok","success":true} gives GooglePlayVerifyPurchase(true, "ok").
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> _message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase(
					_success,
					_message
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase) {
      // Fields are written in RESPONSE_NAMES order. Null values are written as JSON null rather
      // than left out.
      writer.name("success")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
      writer.name("message")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)
    }
  }
}
