package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.GoldWalletQuery
import com.daltanor.cortex.models.graphql.type.GoldCurrency
import com.daltanor.cortex.models.graphql.type.adapter.GoldCurrency_ResponseAdapter
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

object GoldWalletQuery_ResponseAdapter {
  // region GoldWalletQuery

  object Data : Adapter<GoldWalletQuery.Data> {

    val RESPONSE_NAMES: List<String> = listOf("goldWallet")

    /**
     * If "goldWallet" is absent or null, the result holds null rather than failing.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GoldWalletQuery.Data {
      var _goldWallet: GoldWalletQuery.GoldWallet? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> _goldWallet = Adapters.nullable(Adapters.obj(GoldWallet)).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GoldWalletQuery.Data(
        goldWallet = _goldWallet
      )
    }
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GoldWalletQuery.Data) {
      writer.name("goldWallet")
      Adapters.nullable(Adapters.obj(GoldWallet)).toJson(writer, customScalarAdapters, value.goldWallet)
    }
  }

  object GoldWallet : Adapter<GoldWalletQuery.GoldWallet> {

    val RESPONSE_NAMES: List<String> = listOf("goldBalance", "goldCurrency")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GoldWalletQuery.GoldWallet {
      var _goldBalance: Double? = null
      var _goldCurrency: GoldCurrency? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // Read as a Double, so an integer JSON value such as 500 becomes 500.0.
          0 -> _goldBalance = Adapters.NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          // Currency decoding belongs to GoldCurrency_ResponseAdapter; a JSON null yields null
          // without reaching it.
          1 -> _goldCurrency = Adapters.nullable(GoldCurrency_ResponseAdapter).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return GoldWalletQuery.GoldWallet(
        goldBalance = _goldBalance,
        goldCurrency = _goldCurrency
      )
    }
    /**
     * Both names are written even when their values are null, producing JSON null rather than
     * dropping the field.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GoldWalletQuery.GoldWallet) {
      writer.name("goldBalance")
      Adapters.NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.goldBalance)

      writer.name("goldCurrency")
      Adapters.nullable(GoldCurrency_ResponseAdapter).toJson(writer, customScalarAdapters, value.goldCurrency)
    }
  }
}
