/*
 * Converts the JSON result of UnequipCosmeticMutation to and from its model: Data handles the
 * top-level unequipCosmetic key and passes the nested object to UnequipCosmetic, which reads
 * message and success. The nested object and both of its fields are nullable, so a missing or null
 * key yields null. Only name/value pairs are read and written here; object boundaries are handled
 * by obj() or by the caller.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.UnequipCosmeticMutation

object UnequipCosmeticMutation_ResponseAdapter {
    object Data : Adapter<UnequipCosmeticMutation.Data> {
        val RESPONSE_NAMES = listOf("unequipCosmetic")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UnequipCosmeticMutation.Data {
            var _unequipCosmetic: UnequipCosmeticMutation.UnequipCosmetic? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // A JSON null for unequipCosmetic is accepted and stored as null instead of
                    // being passed to UnequipCosmetic.
                    0 -> _unequipCosmetic = UnequipCosmetic.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return UnequipCosmeticMutation.Data(
                unequipCosmetic = _unequipCosmetic,
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UnequipCosmeticMutation.Data) {
            writer.name("unequipCosmetic")
            UnequipCosmetic.obj().nullable().toJson(writer, customScalarAdapters, value.unequipCosmetic)
        }
    }

    object UnequipCosmetic : Adapter<UnequipCosmeticMutation.UnequipCosmetic> {
        /**
         * Index 0 maps to message and index 1 to success in fromJson, so this list and the when
         * branches must change together.
         */
        val RESPONSE_NAMES = listOf("message", "success")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UnequipCosmeticMutation.UnequipCosmetic {
            var _message: String? = null
            var _success: Boolean? = null
            // The loop stops at the first selectName result that has no branch; message and
            // success are accepted in either order because each is matched by name.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return UnequipCosmeticMutation.UnequipCosmetic(
                message = _message,
                success = _success,
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UnequipCosmeticMutation.UnequipCosmetic) {
            writer.name("message")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)

            writer.name("success")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
