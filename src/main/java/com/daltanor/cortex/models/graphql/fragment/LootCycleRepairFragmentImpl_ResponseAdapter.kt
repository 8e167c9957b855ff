/*
 * Serialises and parses LootCycleRepairFragment as GraphQL response JSON, pairing each of its
 * thirteen fields with one adapter that is used in both directions. toJson writes every field
 * under its name in the order of RESPONSE_NAMES. fromJson reads keys in any order, assigns each to
 * a local variable through the branch numbered by its position in RESPONSE_NAMES, and calls the
 * constructor once the loop ends. Dates depend on the DateTime adapter registered in
 * customScalarAdapters, and the two enums use their own response adapters.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.DateTime
import com.daltanor.cortex.models.graphql.type.LootCycleRepairCurrency
import com.daltanor.cortex.models.graphql.type.LootCycleRepairState
import com.daltanor.cortex.models.graphql.type.adapter.LootCycleRepairCurrency_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.LootCycleRepairState_ResponseAdapter
import java.util.Date
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters

object LootCycleRepairFragmentImpl_ResponseAdapter {
    // region-fragments
    object LootCycleRepairFragment : Adapter<com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment> {
        /**
         * selectName returns an index into this list, and the when branches in fromJson are
         * numbered to match. Inserting or reordering a name therefore requires renumbering every
         * branch after it, or values land in the wrong variables.
         */
        val RESPONSE_NAMES: List<String> = listOf("createdAt", "currency", "cycleNumber", "daysRepaired", "deviceId", "id", "lootCycleUuid", "meta", "price", "state", "updatedAt", "userRazerId", "uuid")
        /**
         * Writes all thirteen fields, nulls included, without opening or closing an object, so the
         * surrounding beginObject and endObject belong to the caller.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment) {
            writer.name("createdAt");(customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().toJson(writer, customScalarAdapters, value.createdAt)
            // nullable() wraps the enum adapter so that a null currency is written as JSON null
            // instead of being passed to the enum adapter itself.
            writer.name("currency");LootCycleRepairCurrency_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.currency)
            writer.name("cycleNumber");NullableIntAdapter.toJson(writer, customScalarAdapters, value.cycleNumber)
            writer.name("daysRepaired");NullableIntAdapter.toJson(writer, customScalarAdapters, value.daysRepaired)
            writer.name("deviceId");NullableStringAdapter.toJson(writer, customScalarAdapters, value.deviceId)
            writer.name("id");NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("lootCycleUuid");NullableStringAdapter.toJson(writer, customScalarAdapters, value.lootCycleUuid)
            // NullableAnyAdapter writes meta as whatever value it holds, since the field has no
            // fixed type.
            writer.name("meta");NullableAnyAdapter.toJson(writer, customScalarAdapters, value.meta)
            writer.name("price");NullableIntAdapter.toJson(writer, customScalarAdapters, value.price)
            writer.name("state");LootCycleRepairState_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.state)
            writer.name("updatedAt");(customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().toJson(writer, customScalarAdapters, value.updatedAt)
            writer.name("userRazerId");NullableStringAdapter.toJson(writer, customScalarAdapters, value.userRazerId)
            writer.name("uuid");NullableStringAdapter.toJson(writer, customScalarAdapters, value.uuid)
        }
    
        /**
         * Every field starts null, so a key that never appears in the response stays null in the
         * result instead of causing an error.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment {
            var createdAt: Date? = null
            var currency: LootCycleRepairCurrency? = null
            var cycleNumber: Int? = null
            var daysRepaired: Int? = null
            var deviceId: String? = null
            var id: String? = null
            var lootCycleUuid: String? = null
            var meta: Any? = null
            var price: Int? = null
            var state: LootCycleRepairState? = null
            var updatedAt: Date? = null
            var userRazerId: String? = null
            var uuid: String? = null
            loop@while(true){
                // Any result without a branch, such as at the end of the object, leaves the loop.
                // A key seen twice keeps its later value. For example, {"price":5,"state":null}
                // selects 8 and then 9, so price becomes 5 and state stays null, and every other
                // field remains null.
                when(reader.selectName(RESPONSE_NAMES)){
                    0 -> createdAt = (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().fromJson(reader, customScalarAdapters)
                    1 -> currency = LootCycleRepairCurrency_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    2 -> cycleNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    3 -> daysRepaired = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    4 -> deviceId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    6 -> lootCycleUuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // meta is read without a schema, so any JSON value here is accepted and kept
                    // as Any?.
                    7 -> meta = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
                    8 -> price = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    9 -> state = LootCycleRepairState_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    10 -> updatedAt = (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().fromJson(reader, customScalarAdapters)
                    11 -> userRazerId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    12 -> uuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // Arguments are positional, so their order must follow the constructor's parameter
            // order: createdAt first and uuid last.
            return com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragment(createdAt,currency,cycleNumber,daysRepaired,deviceId,id,lootCycleUuid,meta,price,state,updatedAt,userRazerId,uuid)
        }
    }
    // endregion-fragments
}
