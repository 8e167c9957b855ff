/*
 * Maps the response of the welcome cosmetic gift query to WelcomeCosmeticGiftClaimedQuery.Data and
 * back. Data reads "isCosmeticGiftClaimed" and passes the nested object to IsCosmeticGiftClaimed,
 * which keeps a single nullable success flag. A null result, a missing key or a missing flag each
 * come out as null rather than as an error. Writing uses the same unbuffered nullable chain, so
 * whatever is read can be written out again.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.WelcomeCosmeticGiftClaimedQuery

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object WelcomeCosmeticGiftClaimedQuery_ResponseAdapter {

    object Data : Adapter<WelcomeCosmeticGiftClaimedQuery.Data> {

        val RESPONSE_NAMES = listOf("isCosmeticGiftClaimed")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WelcomeCosmeticGiftClaimedQuery.Data {
            var _isCosmeticGiftClaimed: WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed? = null
            loop@ while (true) {
                // A match on "isCosmeticGiftClaimed" returns 0. Any other result stops the loop,
                // and the value stays null.
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Nullable object
                    0 -> _isCosmeticGiftClaimed = IsCosmeticGiftClaimed.obj(false).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return WelcomeCosmeticGiftClaimedQuery.Data(
					_isCosmeticGiftClaimed
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: WelcomeCosmeticGiftClaimedQuery.Data) {
            writer.name("isCosmeticGiftClaimed")
            // A null value is written as JSON null, and otherwise the nested object is written
            // through IsCosmeticGiftClaimed.toJson.
            IsCosmeticGiftClaimed.obj(false).nullable().toJson(writer, customScalarAdapters, value.isCosmeticGiftClaimed)
        }
    }

    object IsCosmeticGiftClaimed : Adapter<WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed> {

        val RESPONSE_NAMES = listOf("success")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed {
            var _success: Boolean? = null
            loop@ while (true) {
                // For example, {"success": false} gives IsCosmeticGiftClaimed(false), while {} or
                // {"success": null} gives IsCosmeticGiftClaimed(null).
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed(
					_success
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: WelcomeCosmeticGiftClaimedQuery.IsCosmeticGiftClaimed) {
            // The flag is always written, and a null flag is written as JSON null.
            writer.name("success")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
