/*
 * Converts the loot cycles query response to and from UserLootCyclesQuery.Data with Apollo Kotlin
 * adapters. Data reads the single top-level list and hands each element to UserLootCycle.
 * UserLootCycle reads __typename, rewinds the reader, and passes the same JSON object to the loot
 * cycle fragment adapter, so one element yields both the type name and the fragment. Writing
 * follows the same path in reverse, putting __typename and then the fragment's fields into one
 * object.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.UserLootCyclesQuery
import com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragmentImpl_ResponseAdapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object UserLootCyclesQuery_ResponseAdapter {

    object Data : Adapter<UserLootCyclesQuery.Data> {

        val RESPONSE_NAMES = listOf("userLootCycles")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserLootCyclesQuery.Data {
            var _userLootCycles: List<UserLootCyclesQuery.UserLootCycle?>? = null
            loop@ while (true) {
                // Keys are matched by their index in RESPONSE_NAMES, and any other result ends the
                // loop, so a response without "userLootCycles" leaves the list null. obj(true)
                // builds the element adapter in buffered mode, which the rewind in
                // UserLootCycle.fromJson depends on.
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Nullable list of nullable objects
                    0 -> _userLootCycles = UserLootCycle.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return UserLootCyclesQuery.Data(
					_userLootCycles
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserLootCyclesQuery.Data) {
            writer.name("userLootCycles")
            // This mirrors the read chain: a null list is written as JSON null, a null element as
            // null, and every other element goes through UserLootCycle.toJson.
            UserLootCycle.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.userLootCycles)
        }
    }

    object UserLootCycle : Adapter<UserLootCyclesQuery.UserLootCycle> {

        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserLootCyclesQuery.UserLootCycle {
            var _typename: String? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // Rewinds the reader so the fragment adapter reads the same object
            reader.rewind()
            // After the rewind the fragment adapter reads the element from its first field, even
            // though the loop above has already consumed it.
            val userLootCycleFragment = UserLootCycleFragmentImpl_ResponseAdapter.UserLootCycleFragment.fromJson(reader, customScalarAdapters)
            // An element without "__typename" throws NullPointerException here, after the fragment
            // has already been parsed.
            val __typename = _typename!!
            return UserLootCyclesQuery.UserLootCycle(
					__typename,
					userLootCycleFragment
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserLootCyclesQuery.UserLootCycle) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // No beginObject comes between the two writes, so the fragment's fields land in the
            // same object right after __typename.
            UserLootCycleFragmentImpl_ResponseAdapter.UserLootCycleFragment.toJson(writer, customScalarAdapters, value.userLootCycleFragment)
        }
    }
}
