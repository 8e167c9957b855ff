/*
 * Reads and writes the response of the rewards-to-notify query as UserRewardsToNotifyQuery.Data.
 * Data takes the top-level "userRewardsToNotify" list and gives each element to
 * UserRewardsToNotify. That adapter first collects __typename, then rewinds and lets the reward
 * fragment adapter parse the same object, and pairs the two results. On output, __typename is
 * written first and the fragment's fields follow in the same object.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.UserRewardsToNotifyQuery
import com.daltanor.cortex.models.graphql.fragment.RewardFragmentImpl_ResponseAdapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object UserRewardsToNotifyQuery_ResponseAdapter {

    object Data : Adapter<UserRewardsToNotifyQuery.Data> {

        val RESPONSE_NAMES = listOf("userRewardsToNotify")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserRewardsToNotifyQuery.Data {
            var _userRewardsToNotify: List<UserRewardsToNotifyQuery.UserRewardsToNotify?>? = null
            loop@ while (true) {
                // Only index 0 stores a value, and any other index stops the loop, so a missing
                // key gives a null list. The buffered obj(true) wrapper makes the rewind inside
                // each element possible.
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Nullable list of nullable objects
                    0 -> _userRewardsToNotify = UserRewardsToNotify.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return UserRewardsToNotifyQuery.Data(
					_userRewardsToNotify
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserRewardsToNotifyQuery.Data) {
            writer.name("userRewardsToNotify")
            // A null list and null elements are written as JSON null, and the remaining elements
            // are written through UserRewardsToNotify.toJson.
            UserRewardsToNotify.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.userRewardsToNotify)
        }
    }

    object UserRewardsToNotify : Adapter<UserRewardsToNotifyQuery.UserRewardsToNotify> {

        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserRewardsToNotifyQuery.UserRewardsToNotify {
            var _typename: String? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // Rewinds the reader so the fragment adapter reads the same object
            reader.rewind()
            // The rewind above makes the reward fragment start at the beginning of the element's
            // object, so it sees every field, not just what follows __typename.
            val rewardFragment = RewardFragmentImpl_ResponseAdapter.RewardFragment.fromJson(reader, customScalarAdapters)
            // A missing "__typename" fails here with NullPointerException, even if the reward
            // fragment parsed without error.
            val __typename = _typename!!
            return UserRewardsToNotifyQuery.UserRewardsToNotify(
					__typename,
					rewardFragment
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserRewardsToNotifyQuery.UserRewardsToNotify) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The reward fragment writes its fields into the object already holding __typename,
            // with no nested object in between.
            RewardFragmentImpl_ResponseAdapter.RewardFragment.toJson(writer, customScalarAdapters, value.rewardFragment)
        }
    }
}
