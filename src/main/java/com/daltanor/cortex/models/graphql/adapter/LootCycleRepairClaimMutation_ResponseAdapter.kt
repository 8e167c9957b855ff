/*
 * Converts the JSON result of LootCycleRepairClaimMutation to its model and back. Data reads
 * lootCycleRepairClaim into LootCycleRepairClaim, which takes __typename, rewinds, and hands the
 * same object to LootCycleRepairFragmentImpl_ResponseAdapter for the fragment's fields. The rewind
 * depends on Data wrapping the nested adapter in obj(true), which buffers the object. On write,
 * __typename and the fragment's fields go into one JSON object.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.LootCycleRepairClaimMutation
import com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragmentImpl_ResponseAdapter

object LootCycleRepairClaimMutation_ResponseAdapter {

    object Data : Adapter<LootCycleRepairClaimMutation.Data> {
        val RESPONSE_NAMES = listOf("lootCycleRepairClaim")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LootCycleRepairClaimMutation.Data {
            var _lootCycleRepairClaim: LootCycleRepairClaimMutation.LootCycleRepairClaim? = null
            while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj(true) buffers the claim object so that the nested adapter can read it
                    // twice, and nullable() lets a null claim pass through as null.
                    0 -> _lootCycleRepairClaim = LootCycleRepairClaim.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return LootCycleRepairClaimMutation.Data(
                lootCycleRepairClaim = _lootCycleRepairClaim
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LootCycleRepairClaimMutation.Data) {
            writer.name("lootCycleRepairClaim")
            LootCycleRepairClaim.obj(true).nullable().toJson(writer, customScalarAdapters, value.lootCycleRepairClaim)
        }
    }

    object LootCycleRepairClaim : Adapter<LootCycleRepairClaimMutation.LootCycleRepairClaim> {
        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LootCycleRepairClaimMutation.LootCycleRepairClaim {
            var __typename: String? = null
            while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Read the same object again for the fragment's fields
            reader.rewind()
            // After the rewind, the fragment adapter reads the object again from its start, no
            // matter how far the loop above got.
            val lootCycleRepairFragment = LootCycleRepairFragmentImpl_ResponseAdapter.LootCycleRepairFragment.fromJson(reader, customScalarAdapters)
            // A missing __typename makes the !! throw NullPointerException, so the field is
            // required even though the fragment has already been parsed by this point.
            return LootCycleRepairClaimMutation.LootCycleRepairClaim(
                __typename = __typename!!, 
                lootCycleRepairFragment = lootCycleRepairFragment
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LootCycleRepairClaimMutation.LootCycleRepairClaim) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The fragment's fields are appended to the object already opened for __typename, not
            // nested inside it.
            LootCycleRepairFragmentImpl_ResponseAdapter.LootCycleRepairFragment.toJson(writer, customScalarAdapters, value.lootCycleRepairFragment)
        }
    }
}
