/*
 * Converts the JSON response of LoginStatusQuery to its model and back, in two nested levels. Data
 * reads deviceInfo and passes that object to DeviceInfo, which decodes the loginStatus enum
 * through LoginStatus_ResponseAdapter. Both fields are nullable, so a null or missing deviceInfo
 * or loginStatus yields null instead of an error. Writing mirrors reading, with one name and value
 * per field.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.LoginStatusQuery
import com.daltanor.cortex.models.graphql.type.LoginStatus
import com.daltanor.cortex.models.graphql.type.adapter.LoginStatus_ResponseAdapter

object LoginStatusQuery_ResponseAdapter {

    object Data : Adapter<LoginStatusQuery.Data> {
        val RESPONSE_NAMES = listOf("deviceInfo")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginStatusQuery.Data {
            var _deviceInfo: LoginStatusQuery.DeviceInfo? = null
            while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // DeviceInfo is wrapped in an unbuffered obj() because its fromJson reads the
                    // object once and never rewinds it.
                    0 -> _deviceInfo = DeviceInfo.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return LoginStatusQuery.Data(
                deviceInfo = _deviceInfo
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginStatusQuery.Data) {
            writer.name("deviceInfo")
            DeviceInfo.obj().nullable().toJson(writer, customScalarAdapters, value.deviceInfo)
        }
    }

    object DeviceInfo : Adapter<LoginStatusQuery.DeviceInfo> {
        val RESPONSE_NAMES = listOf("loginStatus")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginStatusQuery.DeviceInfo {
            var _loginStatus: LoginStatus? = null
            while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // LoginStatus_ResponseAdapter decodes the enum value, and nullable() only
                    // handles the JSON null case before delegating to it.
                    0 -> _loginStatus = LoginStatus_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return LoginStatusQuery.DeviceInfo(
                loginStatus = _loginStatus
            )
        }

        /**
         * loginStatus is written even when it is null, so the output object always has this key.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LoginStatusQuery.DeviceInfo) {
            writer.name("loginStatus")
            LoginStatus_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.loginStatus)
        }
    }
}
