/*
 * Converts the gold disbursement mutation's JSON response to DisburseGoldMutation.Data and back.
 * Data reads the one top-level field and passes the nested object to GooglePlayDisburseGold, which
 * reads seven scalar fields. On output, both adapters write their fields in a fixed order. Every
 * field on both levels is nullable, so a field that is missing or sent as null becomes null and
 * the parse does not fail. The adapters hold no state beyond their constant name lists.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.DisburseGoldMutation

object DisburseGoldMutation_ResponseAdapter {
    object Data : Adapter<DisburseGoldMutation.Data> {
        /**
         * The position of each name is the index that selectName returns, so it must match the
         * branch numbers in fromJson; this list has a single entry at index 0.
         */
        val RESPONSE_NAMES: List<String> = listOf("googlePlayDisburseGold")

        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DisburseGoldMutation.Data {
            // Stays null if the response never names this field, so the resulting Data can carry a
            // null payload.
            var googlePlayDisburseGold: DisburseGoldMutation.GooglePlayDisburseGold? = null

            // Reads field names until selectName returns something other than 0; the object is
            // built only after the loop ends.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() reads the nested object's braces around
                    // GooglePlayDisburseGold.fromJson. nullable() turns a JSON null into a Kotlin
                    // null without calling the object adapter.
                    0 -> googlePlayDisburseGold = GooglePlayDisburseGold.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return DisburseGoldMutation.Data(
                googlePlayDisburseGold = googlePlayDisburseGold
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DisburseGoldMutation.Data) {
            // The name has to be written before its value; the same obj().nullable() chain writes
            // a JSON null when the payload is null.
            writer.name("googlePlayDisburseGold")
            GooglePlayDisburseGold.obj().nullable().toJson(writer, customScalarAdapters, value.googlePlayDisburseGold)
        }
    }

    object GooglePlayDisburseGold : Adapter<DisburseGoldMutation.GooglePlayDisburseGold> {
        /**
         * Indices 0 through 6 follow this order and must match the when branches below. A new
         * field needs an appended name and a branch with the next index.
         */
        val RESPONSE_NAMES: List<String> = listOf("goldAmount", "goldCurrency", "internalTransactionUuid", "success", "message", "refundTransactionUuid", "isRefundSuccess")

        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DisburseGoldMutation.GooglePlayDisburseGold {
            // Each local starts as null, so any field the response omits reaches the constructor
            // as null.
            var goldAmount: Double? = null
            var goldCurrency: String? = null
            var internalTransactionUuid: String? = null
            var success: Boolean? = null
            var message: String? = null
            var refundTransactionUuid: String? = null
            var isRefundSuccess: Boolean? = null

            // Fields may arrive in any order because each is routed by its index; the loop ends on
            // the first result outside 0 to 6.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // A JSON integer such as 5 is read as the double 5.0, and a JSON null gives
                    // null.
                    0 -> goldAmount = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    1 -> goldCurrency = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> internalTransactionUuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    4 -> message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> refundTransactionUuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    6 -> isRefundSuccess = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return DisburseGoldMutation.GooglePlayDisburseGold(
                goldAmount = goldAmount,
                goldCurrency = goldCurrency,
                internalTransactionUuid = internalTransactionUuid,
                success = success,
                message = message,
                refundTransactionUuid = refundTransactionUuid,
                isRefundSuccess = isRefundSuccess
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DisburseGoldMutation.GooglePlayDisburseGold) {
            // All seven fields are written in list order, with null values as JSON null, so the
            // output has the same keys whatever the input held.
            writer.name("goldAmount")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.goldAmount)

            writer.name("goldCurrency")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.goldCurrency)

            writer.name("internalTransactionUuid")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.internalTransactionUuid)

            writer.name("success")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)

            writer.name("message")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)

            writer.name("refundTransactionUuid")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.refundTransactionUuid)

            writer.name("isRefundSuccess")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isRefundSuccess)
        }
    }
}
