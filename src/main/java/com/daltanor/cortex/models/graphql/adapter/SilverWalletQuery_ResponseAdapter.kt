/*
 * Converts the JSON response of SilverWalletQuery to and from its model classes: Data handles the
 * single accountInfo key and passes the nested object to AccountInfo, which reads the wallet
 * fields. Neither adapter begins or ends a JSON object itself; the obj() wrapper does that for
 * AccountInfo, and the caller does it for Data. Every field is nullable, so a key missing from the
 * response leaves its value null instead of failing.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.SilverWalletQuery
import com.daltanor.cortex.models.graphql.type.DateTime
import java.util.Date

object SilverWalletQuery_ResponseAdapter {
    object Data : Adapter<SilverWalletQuery.Data> {
        /**
         * Order matters: selectName returns the position of the matched key in this list, and the
         * when branches in fromJson are keyed by that position.
         */
        val RESPONSE_NAMES = listOf("accountInfo")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SilverWalletQuery.Data {
            var _accountInfo: SilverWalletQuery.AccountInfo? = null
            // Keys are read until selectName returns a value with no branch, which breaks the
            // loop; a field that never appears keeps its initial null.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() adds the object begin and end handling around AccountInfo, and
                    // nullable() lets a JSON null through as a null accountInfo.
                    0 -> _accountInfo = AccountInfo.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return SilverWalletQuery.Data(
                accountInfo = _accountInfo,
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SilverWalletQuery.Data) {
            writer.name("accountInfo")
            AccountInfo.obj().nullable().toJson(writer, customScalarAdapters, value.accountInfo)
        }
    }

    object AccountInfo : Adapter<SilverWalletQuery.AccountInfo> {
        /**
         * Each name's index is its branch number in fromJson: for example, a key
         * "isWalletDisabled" matches index 4 and fills _isWalletDisabled. Adding or reordering a
         * name means renumbering the branches to match.
         */
        val RESPONSE_NAMES = listOf("silverBalance", "silverBalanceLimit", "nextExpiringBonusSilver", "nextExpiringBonusSilverDateTime", "isWalletDisabled", "isSilverBalanceRefreshing", "dailyEarnedToday")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SilverWalletQuery.AccountInfo {
            var _silverBalance: Int? = null
            var _silverBalanceLimit: Int? = null
            var _nextExpiringBonusSilver: Int? = null
            var _nextExpiringBonusSilverDateTime: Date? = null
            var _isWalletDisabled: Boolean? = null
            var _isSilverBalanceRefreshing: Boolean? = null
            var _dailyEarnedToday: Int? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _silverBalance = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _silverBalanceLimit = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _nextExpiringBonusSilver = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    // DateTime is a custom scalar, so the Date comes from whatever adapter
                    // customScalarAdapters holds for DateTime.type, wrapped so that a JSON null
                    // gives a null date.
                    3 -> _nextExpiringBonusSilverDateTime = customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().fromJson(reader, customScalarAdapters)
                    4 -> _isWalletDisabled = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    5 -> _isSilverBalanceRefreshing = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    6 -> _dailyEarnedToday = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return SilverWalletQuery.AccountInfo(
                silverBalance = _silverBalance,
                silverBalanceLimit = _silverBalanceLimit,
                nextExpiringBonusSilver = _nextExpiringBonusSilver,
                nextExpiringBonusSilverDateTime = _nextExpiringBonusSilverDateTime,
                isWalletDisabled = _isWalletDisabled,
                isSilverBalanceRefreshing = _isSilverBalanceRefreshing,
                dailyEarnedToday = _dailyEarnedToday,
            )
        }

        /**
         * Writes all seven keys in RESPONSE_NAMES order and emits a JSON null for each absent
         * value; the date goes through the same scalar adapter lookup as in fromJson.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SilverWalletQuery.AccountInfo) {
            writer.name("silverBalance")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.silverBalance)

            writer.name("silverBalanceLimit")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.silverBalanceLimit)

            writer.name("nextExpiringBonusSilver")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.nextExpiringBonusSilver)

            writer.name("nextExpiringBonusSilverDateTime")
            customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().toJson(writer, customScalarAdapters, value.nextExpiringBonusSilverDateTime)

            writer.name("isWalletDisabled")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isWalletDisabled)

            writer.name("isSilverBalanceRefreshing")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isSilverBalanceRefreshing)

            writer.name("dailyEarnedToday")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.dailyEarnedToday)
        }
    }
}
