/*
 * Converts the JSON response of DeviceInfoQuery into its Data model and back. Data reads the
 * deviceInfo object and passes it to DeviceInfo, which collects balances, conversion flags,
 * blockers, guest status, latestRazerId and loginStatus. Every field is nullable, so missing or
 * null keys simply leave a null in the model. Enum fields go through their own type adapters
 * wrapped in nullable(), and toJson writes every key in list order, nulls included.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.DeviceInfoQuery
import com.daltanor.cortex.models.graphql.type.LoginStatus
import com.daltanor.cortex.models.graphql.type.DeviceConvertionBlocker
import com.daltanor.cortex.models.graphql.type.adapter.DeviceConvertionBlocker_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.LoginStatus_ResponseAdapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * @see DeviceInfoQuery
 */
object DeviceInfoQuery_ResponseAdapter {
    /**
     * @see DeviceInfoQuery.Data
     */
    object Data : Adapter<DeviceInfoQuery.Data> {
        /**
         * Branch 0 in fromJson refers to deviceInfo through its position in this list.
         */
        val RESPONSE_NAMES = listOf("deviceInfo")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): DeviceInfoQuery.Data {
            // Null when deviceInfo is missing or JSON null; obj() wraps DeviceInfo so it reads the
            // object's fields.
            var _deviceInfo: DeviceInfoQuery.DeviceInfo? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _deviceInfo =
                        DeviceInfo.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return DeviceInfoQuery.Data(
                deviceInfo = _deviceInfo
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DeviceInfoQuery.Data
        ) {
            writer.name("deviceInfo")
            DeviceInfo.obj().nullable().toJson(writer, customScalarAdapters, value.deviceInfo)
        }
    }

    /**
     * @see DeviceInfoQuery.DeviceInfo
     */
    object DeviceInfo : Adapter<DeviceInfoQuery.DeviceInfo> {
        /**
         * Branch numbers 0 to 6 in fromJson follow this order exactly; adding or moving a key
         * means updating the matching branch.
         */
        val RESPONSE_NAMES = listOf(
            "expBalance",
            "silverBalance",
            "isConvertible",
            "convertionBlockers",
            "isGuest",
            "latestRazerId",
            "loginStatus"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): DeviceInfoQuery.DeviceInfo {
            // All seven locals start null and keep that value for any key the response omits.
            var _expBalance: Int? = null
            var _silverBalance: Int? = null
            var _isConvertible: Boolean? = null
            var _convertionBlockers: List<DeviceConvertionBlocker?>? = null
            var _isGuest: Boolean? = null
            var _latestRazerId: String? = null
            var _loginStatus: LoginStatus? = null
            // Keys are matched in whatever order the JSON gives; the loop stops on the first
            // selectName result outside 0 to 6, and a repeated key keeps its last value.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _expBalance = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _silverBalance = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _isConvertible = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    // Accepts a null array as well as null entries within it, for example [null]
                    // gives a one-item list holding null.
                    3 -> _convertionBlockers =
                        DeviceConvertionBlocker_ResponseAdapter.nullable().list().nullable()
                            .fromJson(reader, customScalarAdapters)
                    4 -> _isGuest = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    5 -> _latestRazerId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // loginStatus is decoded by its enum adapter only when the value is not JSON
                    // null.
                    6 -> _loginStatus =
                        LoginStatus_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return DeviceInfoQuery.DeviceInfo(
                expBalance = _expBalance,
                silverBalance = _silverBalance,
                isConvertible = _isConvertible,
                convertionBlockers = _convertionBlockers,
                isGuest = _isGuest,
                latestRazerId = _latestRazerId,
                loginStatus = _loginStatus
            )
        }

        /**
         * Output key order follows RESPONSE_NAMES, so a value parsed by fromJson is written back
         * with the same keys.
         */
        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DeviceInfoQuery.DeviceInfo
        ) {
            writer.name("expBalance")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.expBalance)
            writer.name("silverBalance")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.silverBalance)
            writer.name("isConvertible")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isConvertible)
            writer.name("convertionBlockers")
            // Same nullable-list-nullable chain as in fromJson, keeping null arrays and null
            // elements intact on output.
            DeviceConvertionBlocker_ResponseAdapter.nullable().list().nullable().toJson(writer, customScalarAdapters, value.convertionBlockers)
            writer.name("isGuest")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isGuest)
            writer.name("latestRazerId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.latestRazerId)
            writer.name("loginStatus")
            LoginStatus_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.loginStatus)
        }
    }
}
