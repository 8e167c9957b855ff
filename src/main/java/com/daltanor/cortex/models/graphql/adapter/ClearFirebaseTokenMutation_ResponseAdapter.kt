/*
 * Reads and writes the ClearFirebaseTokenMutation response, whose data holds one optional object
 * with one optional success flag. Data takes the clearFirebaseToken field and passes its object to
 * ClearFirebaseToken, which reads success through NullableBooleanAdapter; toJson writes the same
 * two levels in the same order. No fragment is involved, so the nested object is wrapped with
 * obj(false): it is read as a stream without buffering and never rewound.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.ClearFirebaseTokenMutation

object ClearFirebaseTokenMutation_ResponseAdapter {
  object Data : Adapter<ClearFirebaseTokenMutation.Data> {
    val RESPONSE_NAMES: List<String> = listOf("clearFirebaseToken")


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ClearFirebaseTokenMutation.Data {
      // Left null when the field is missing or is JSON null; the result does not tell these apart.
      var clearFirebaseToken: ClearFirebaseTokenMutation.ClearFirebaseToken? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // nullable() lets a JSON null value through as null, and obj(false) handles the braces
          // of the nested object for ClearFirebaseToken.
          0 -> clearFirebaseToken =
              ClearFirebaseToken.obj(false).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ClearFirebaseTokenMutation.Data(
        clearFirebaseToken = clearFirebaseToken
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ClearFirebaseTokenMutation.Data,
    ) {
      writer.name("clearFirebaseToken")
      ClearFirebaseToken.obj(false).nullable().toJson(writer, customScalarAdapters,
          value.clearFirebaseToken)
    }
  }

  object ClearFirebaseToken : Adapter<ClearFirebaseTokenMutation.ClearFirebaseToken> {
    val RESPONSE_NAMES: List<String> = listOf("success")


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ClearFirebaseTokenMutation.ClearFirebaseToken {
      // A null here means the flag was absent or null in the response, not false.
      var success: Boolean? = null
      // selectName returns 0 for success, skips unknown fields, and gives -1 at the end of the
      // object, ending the loop.
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ClearFirebaseTokenMutation.ClearFirebaseToken(
        success = success
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ClearFirebaseTokenMutation.ClearFirebaseToken,
    ) {
      // Writes null as JSON null, so a round trip keeps a missing flag as null rather than turning
      // it into false.
      writer.name("success")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
