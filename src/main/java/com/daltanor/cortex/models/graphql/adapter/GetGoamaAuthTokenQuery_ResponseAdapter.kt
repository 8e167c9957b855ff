/*
 * Converts the GetGoamaAuthTokenQuery response between JSON and its model. Data reads the single
 * top-level field and hands that nested object to GetGoamaAuthToken, which reads a token string
 * and an expiration date. Each fromJson loop asks the reader for the next listed field by its
 * index in RESPONSE_NAMES and stops on any other result, so a field the response omits stays null.
 * The toJson methods write the same names in list order.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.GetGoamaAuthTokenQuery
import com.daltanor.cortex.models.graphql.type.DateTime
import java.util.Date
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object GetGoamaAuthTokenQuery_ResponseAdapter {
  // region GetGoamaAuthTokenQuery

  object Data : Adapter<GetGoamaAuthTokenQuery.Data> {

    /**
     * Position in this list matters, because selectName returns 0 for getGoamaAuthToken and the
     * when branch below is keyed on that index.
     */
    val RESPONSE_NAMES: List<String> = listOf("getGoamaAuthToken")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetGoamaAuthTokenQuery.Data {
      var _getGoamaAuthToken: GetGoamaAuthTokenQuery.GetGoamaAuthToken? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // obj() opens and closes the nested JSON object around GetGoamaAuthToken.fromJson, and
          // nullable() turns a JSON null into a null field without calling the inner adapter.
          0 -> _getGoamaAuthToken = GetGoamaAuthToken.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GetGoamaAuthTokenQuery.Data(
        getGoamaAuthToken = _getGoamaAuthToken
      )
    }
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetGoamaAuthTokenQuery.Data) {
      writer.name("getGoamaAuthToken")
      GetGoamaAuthToken.obj().nullable().toJson(writer, customScalarAdapters, value.getGoamaAuthToken)
    }
  }

  object GetGoamaAuthToken : Adapter<GetGoamaAuthTokenQuery.GetGoamaAuthToken> {

    val RESPONSE_NAMES: List<String> = listOf("token", "expirationDate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GetGoamaAuthTokenQuery.GetGoamaAuthToken {
      var _token: String? = null
      var _expirationDate: java.util.Date? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> _token = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // DateTime is a custom scalar, so its Date adapter is looked up in customScalarAdapters
          // on each read and again in toJson; the client needs an adapter registered for
          // DateTime.type.
          1 -> _expirationDate = (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GetGoamaAuthTokenQuery.GetGoamaAuthToken(
        token = _token,
        expirationDate = _expirationDate
      )
    }
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GetGoamaAuthTokenQuery.GetGoamaAuthToken) {
      writer.name("token")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.token)

      writer.name("expirationDate")
      (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().toJson(writer, customScalarAdapters, value.expirationDate)
    }
  }
}
