/*
 * Maps the GoldWalletQuery response between JSON and its model. Data reads the goldWallet object
 * and delegates it to GoldWallet, which reads a numeric balance and a currency. Each fromJson
 * collects fields by their index in RESPONSE_NAMES until the reader returns any other index, then
 * builds the model, so a field missing from the response stays null. toJson emits the fields in
 * the same fixed order.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.GoldWalletQuery
import com.daltanor.cortex.models.graphql.type.GoldCurrency
import com.daltanor.cortex.models.graphql.type.adapter.GoldCurrency_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object GoldWalletQuery_ResponseAdapter {
  // region GoldWalletQuery

  object Data : Adapter<GoldWalletQuery.Data> {

    val RESPONSE_NAMES: List<String> = listOf("goldWallet")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GoldWalletQuery.Data {
      var _goldWallet: GoldWalletQuery.GoldWallet? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // A null goldWallet in the response yields a null Data.goldWallet; otherwise obj()
          // enters the nested object before GoldWallet reads it.
          0 -> _goldWallet = GoldWallet.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GoldWalletQuery.Data(
        goldWallet = _goldWallet
      )
    }
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GoldWalletQuery.Data) {
      writer.name("goldWallet")
      GoldWallet.obj().nullable().toJson(writer, customScalarAdapters, value.goldWallet)
    }
  }

  object GoldWallet : Adapter<GoldWalletQuery.GoldWallet> {

    val RESPONSE_NAMES: List<String> = listOf("goldBalance", "goldCurrency")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GoldWalletQuery.GoldWallet {
      var _goldBalance: Double? = null
      var _goldCurrency: GoldCurrency? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // NullableDoubleAdapter yields null for a JSON null and a Double otherwise, so an
          // integer balance such as 10 is read as 10.0.
          0 -> _goldBalance = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // The currency adapter is wrapped in nullable(), so a null goldCurrency is read and
          // written as JSON null without reaching GoldCurrency_ResponseAdapter.
          1 -> _goldCurrency = GoldCurrency_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GoldWalletQuery.GoldWallet(
        goldBalance = _goldBalance,
        goldCurrency = _goldCurrency
      )
    }
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GoldWalletQuery.GoldWallet) {
      writer.name("goldBalance")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.goldBalance)

      writer.name("goldCurrency")
      GoldCurrency_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.goldCurrency)
    }
  }
}
