/*
 * Converts the JSON result of LootCycleRepairsPendingQuery, a list of pending repairs, to its
 * model and back. Data reads lootCycleRepairsPending as a nullable list whose elements may each be
 * null, and parses each element through LootCycleRepairsPending. That adapter reads __typename,
 * rewinds the buffered element, and lets LootCycleRepairFragmentImpl_ResponseAdapter read the
 * fragment fields, so obj(true) must buffer each element. Writing follows the same chain, with one
 * object per element.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.LootCycleRepairsPendingQuery
import com.daltanor.cortex.models.graphql.fragment.LootCycleRepairFragmentImpl_ResponseAdapter

object LootCycleRepairsPendingQuery_ResponseAdapter {

    object Data : Adapter<LootCycleRepairsPendingQuery.Data> {
        val RESPONSE_NAMES = listOf("lootCycleRepairsPending")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LootCycleRepairsPendingQuery.Data {
            var _lootCycleRepairsPending: List<LootCycleRepairsPendingQuery.LootCycleRepairsPending?>? = null
            while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // The wrappers apply from the inside out: obj(true) buffers one element,
                    // nullable() allows a null element, list() reads the array, and the outer
                    // nullable() allows a null array. For example, [{...}, null] gives a list of
                    // two whose second entry is null, and a plain null gives a null list.
                    0 -> _lootCycleRepairsPending = LootCycleRepairsPending.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return LootCycleRepairsPendingQuery.Data(
                lootCycleRepairsPending = _lootCycleRepairsPending
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LootCycleRepairsPendingQuery.Data) {
            writer.name("lootCycleRepairsPending")
            // On write, the same chain emits null for a null list, null for a null element, and
            // one object for each present element.
            LootCycleRepairsPending.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.lootCycleRepairsPending)
        }
    }

    object LootCycleRepairsPending : Adapter<LootCycleRepairsPendingQuery.LootCycleRepairsPending> {
        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LootCycleRepairsPendingQuery.LootCycleRepairsPending {
            var __typename: String? = null
            while(true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // Read the same object again for the fragment's fields
            reader.rewind()
            val lootCycleRepairFragment = LootCycleRepairFragmentImpl_ResponseAdapter.LootCycleRepairFragment.fromJson(reader, customScalarAdapters)
            // Each element needs a __typename. The !! throws NullPointerException for an element
            // without one, and that exception fails the whole list.
            return LootCycleRepairsPendingQuery.LootCycleRepairsPending(
                __typename = __typename!!, 
                lootCycleRepairFragment = lootCycleRepairFragment
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LootCycleRepairsPendingQuery.LootCycleRepairsPending) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The fragment's fields are written into the element's own object after __typename,
            // matching the way the rewind-based read took them from that one object.
            LootCycleRepairFragmentImpl_ResponseAdapter.LootCycleRepairFragment.toJson(writer, customScalarAdapters, value.lootCycleRepairFragment)
        }
    }
}
