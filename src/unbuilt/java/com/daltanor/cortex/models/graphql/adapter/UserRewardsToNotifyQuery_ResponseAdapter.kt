package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2

import com.daltanor.cortex.models.graphql.UserRewardsToNotifyQuery
import com.daltanor.cortex.models.graphql.fragment.RewardFragmentImpl_ResponseAdapter

import y.a_2
import y.b_2
import y.u_2

object UserRewardsToNotifyQuery_ResponseAdapter {

    /**
     * Only "userRewardsToNotify" is read. If the key is absent, the list stays null and Data is
     * still built.
     */
    object Data : a_2<UserRewardsToNotifyQuery.Data> {

        val RESPONSE_NAMES = listOf("userRewardsToNotify")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): UserRewardsToNotifyQuery.Data {
            var _userRewardsToNotify: List<UserRewardsToNotifyQuery.UserRewardsToNotify?>? = null
            loop@ while (true) {
                // Branch 0 matches position 0 in RESPONSE_NAMES. Any other result from the reader
                // ends the loop.
                when (reader.U0(RESPONSE_NAMES)) {
                    // Nullable list of nullable objects
                    0 -> _userRewardsToNotify = b_2.b(b_2.a(b_2.b(b_2.c(
							UserRewardsToNotify, true)))).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return UserRewardsToNotifyQuery.Data(
					_userRewardsToNotify
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: UserRewardsToNotifyQuery.Data) {
            writer.C("userRewardsToNotify")
            // The adapter chain must match the one in fromJson so the written output reads back
            // the same way.
            b_2.b(b_2.a(b_2.b(b_2.c(
					UserRewardsToNotify, true)))).toJson(writer, customScalarAdapters, value.userRewardsToNotify)
        }
    }

    /**
     * Data passes this adapter with true because its fromJson rewinds the reader and reads the
     * same object twice.
     */
    object UserRewardsToNotify : a_2<UserRewardsToNotifyQuery.UserRewardsToNotify> {

        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): UserRewardsToNotifyQuery.UserRewardsToNotify {
            var _typename: String? = null
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> _typename = b_2.a.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // Rewinds the reader so the fragment adapter reads the same object
            reader.a0()
            val rewardFragment = RewardFragmentImpl_ResponseAdapter.RewardFragment.fromJson(reader, customScalarAdapters)
            // This check runs after the fragment is read, so a missing or null __typename throws
            // only after the whole object was consumed.
            val __typename = _typename!!
            return UserRewardsToNotifyQuery.UserRewardsToNotify(
					__typename,
					rewardFragment
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: UserRewardsToNotifyQuery.UserRewardsToNotify) {
            writer.C("__typename")
            b_2.a.toJson(writer, customScalarAdapters, value.__typename)
            // No key is written before the fragment, so its fields go into the same object as
            // __typename.
            RewardFragmentImpl_ResponseAdapter.RewardFragment.toJson(writer, customScalarAdapters, value.rewardFragment)
        }
    }
}
