package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2

import com.daltanor.cortex.models.graphql.UserLootCyclesQuery
import com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragmentImpl_ResponseAdapter

import y.a_2
import y.b_2
import y.u_2

object UserLootCyclesQuery_ResponseAdapter {

    /**
     * Only "userLootCycles" is read. If the response lacks it, the field stays null and Data is
     * still built rather than failing.
     */
    object Data : a_2<UserLootCyclesQuery.Data> {

        val RESPONSE_NAMES = listOf("userLootCycles")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): UserLootCyclesQuery.Data {
            var _userLootCycles: List<UserLootCyclesQuery.UserLootCycle?>? = null
            loop@ while (true) {
                // Branch 0 matches position 0 in RESPONSE_NAMES. Any other result from the reader
                // ends the loop.
                when (reader.U0(RESPONSE_NAMES)) {
                    // Nullable list of nullable objects
                    0 -> _userLootCycles = b_2.b(b_2.a(b_2.b(b_2.c(
							UserLootCycle, true)))).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return UserLootCyclesQuery.Data(
					_userLootCycles
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: UserLootCyclesQuery.Data) {
            writer.C("userLootCycles")
            // The adapter chain must match the one in fromJson so the written shape is what
            // fromJson reads.
            b_2.b(b_2.a(b_2.b(b_2.c(
					UserLootCycle, true)))).toJson(writer, customScalarAdapters, value.userLootCycles)
        }
    }

    /**
     * Data passes this adapter with true because its fromJson rewinds the reader and reads the
     * same object twice.
     */
    object UserLootCycle : a_2<UserLootCyclesQuery.UserLootCycle> {

        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): UserLootCyclesQuery.UserLootCycle {
            var _typename: String? = null
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> _typename = b_2.a.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // Rewinds the reader so the fragment adapter reads the same object
            reader.a0()
            val userLootCycleFragment = UserLootCycleFragmentImpl_ResponseAdapter.UserLootCycleFragment.fromJson(reader, customScalarAdapters)
            // This check runs after the fragment is read, so a missing or null __typename throws
            // only once the whole object has been consumed.
            val __typename = _typename!!
            return UserLootCyclesQuery.UserLootCycle(
					__typename,
					userLootCycleFragment
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: UserLootCyclesQuery.UserLootCycle) {
            writer.C("__typename")
            b_2.a.toJson(writer, customScalarAdapters, value.__typename)
            // No key is written before the fragment, so its fields go into the same object as
            // __typename.
            UserLootCycleFragmentImpl_ResponseAdapter.UserLootCycleFragment.toJson(writer, customScalarAdapters, value.userLootCycleFragment)
        }
    }
}
