/*
 * Reads and writes the response of the cosmetic-equipping mutation. Data looks for the single
 * equipCosmetic field and passes the nested object to EquipCosmetic, which collects a message
 * string and a status flag. Both levels are nullable throughout, so an omitted or null field
 * becomes null instead of raising an error. Writing emits every field, with null values as JSON
 * null.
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
import com.daltanor.cortex.models.graphql.EquipCosmeticMutation

object EquipCosmeticMutation_ResponseAdapter {
    object Data : Adapter<EquipCosmeticMutation.Data> {
        /**
         * Index 0 here must match the only when branch in fromJson.
         */
        val RESPONSE_NAMES: List<String> = listOf("equipCosmetic")

        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EquipCosmeticMutation.Data {
            var equipCosmetic: EquipCosmeticMutation.EquipCosmetic? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() reads the braces of the nested object, and nullable() lets a JSON null
                    // become a null equipCosmetic.
                    0 -> equipCosmetic = EquipCosmetic.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return EquipCosmeticMutation.Data(
                equipCosmetic = equipCosmetic
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EquipCosmeticMutation.Data) {
            writer.name("equipCosmetic")
            EquipCosmetic.obj().nullable().toJson(writer, customScalarAdapters, value.equipCosmetic)
        }
    }

    object EquipCosmetic : Adapter<EquipCosmeticMutation.EquipCosmetic> {
        /**
         * message is index 0 and status is index 1; the when branches below depend on this order.
         */
        val RESPONSE_NAMES: List<String> = listOf("message", "status")

        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EquipCosmeticMutation.EquipCosmetic {
            var message: String? = null
            var status: Boolean? = null

            // The loop handles either field order, e.g. status before message, and stops when
            // selectName returns anything but 0 or 1.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // Both fields stay null if absent, so a response of {} yields
                    // EquipCosmetic(message = null, status = null).
                    1 -> status = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return EquipCosmeticMutation.EquipCosmetic(
                message = message,
                status = status
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EquipCosmeticMutation.EquipCosmetic) {
            // Both keys are always written, null or not, in the same order as RESPONSE_NAMES.
            writer.name("message")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)

            writer.name("status")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.status)
        }
    }
}
