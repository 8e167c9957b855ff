package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2

import com.daltanor.cortex.models.graphql.VerifyGooglePlayPurchaseMutation

import y.a_2
import y.b_2
import y.u_2

object VerifyGooglePlayPurchaseMutation_ResponseAdapter {

  object Data : a_2<VerifyGooglePlayPurchaseMutation.Data> {

  val RESPONSE_NAMES = listOf("googlePlayVerifyPurchase")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): VerifyGooglePlayPurchaseMutation.Data {
      var _googlePlayVerifyPurchase: VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase? = null
      loop@ while (true) {
        // Branch 0 matches position 0 in RESPONSE_NAMES. An absent key leaves the result null
        // without error.
        when (reader.U0(RESPONSE_NAMES)) {
          // Nullable object
          0 -> _googlePlayVerifyPurchase = b_2.b(b_2.c(
					GooglePlayVerifyPurchase, false)).fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return VerifyGooglePlayPurchaseMutation.Data(
					_googlePlayVerifyPurchase
      )
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: VerifyGooglePlayPurchaseMutation.Data) {
      writer.C("googlePlayVerifyPurchase")
      b_2.b(b_2.c(GooglePlayVerifyPurchase, false)).toJson(writer, customScalarAdapters, value.googlePlayVerifyPurchase)
    }
  }

  /**
   * Built with false in Data because this adapter reads the object in a single pass without
   * rewinding.
   */
  object GooglePlayVerifyPurchase : a_2<VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase> {

  val RESPONSE_NAMES = listOf("success", "message")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase {
      var _success: Boolean? = null
      var _message: String? = null
      loop@ while (true) {
        // Keys may arrive in either order because each index maps to its own variable. Any key not
        // listed ends the loop.
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> _success = b_2.l.fromJson(reader, customScalarAdapters)
          1 -> _message = b_2.i.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // Neither field is checked, so an empty object yields success and message both null.
      return VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase(
					_success,
					_message
      )
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase) {
      writer.C("success")
      b_2.l.toJson(writer, customScalarAdapters, value.success)
      writer.C("message")
      b_2.i.toJson(writer, customScalarAdapters, value.message)
    }
  }
}
