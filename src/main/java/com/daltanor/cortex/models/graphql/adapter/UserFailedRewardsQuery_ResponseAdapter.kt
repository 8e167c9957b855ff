/*
 * Converts the JSON response of UserFailedRewardsQuery: Data reads userFailedRewards as an
 * optional list of optional entries, and UserFailedReward reads each entry's fields. Two of those
 * fields are enums decoded through the CortexRewardState and CortexRewardOriginType adapters. All
 * values are nullable, so absent keys leave null, and createdAt stays a plain String with no date
 * conversion. Output field order follows RESPONSE_NAMES.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.UserFailedRewardsQuery
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType
import com.daltanor.cortex.models.graphql.type.CortexRewardState
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardOriginType_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardState_ResponseAdapter

object UserFailedRewardsQuery_ResponseAdapter {
    object Data : Adapter<UserFailedRewardsQuery.Data> {
        val RESPONSE_NAMES = listOf("userFailedRewards")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserFailedRewardsQuery.Data {
            var _userFailedRewards: List<UserFailedRewardsQuery.UserFailedReward?>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Both the list and its elements may be null. For example,
                    // {"userFailedRewards": [{...}, null]} yields a two-entry list whose second
                    // entry is null, while a JSON null for the key yields a null list.
                    0 -> _userFailedRewards = UserFailedReward.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return UserFailedRewardsQuery.Data(
                userFailedRewards = _userFailedRewards,
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserFailedRewardsQuery.Data) {
            writer.name("userFailedRewards")
            // Writes the list with the same adapter chain used for reading, so a null list and
            // null entries are written as JSON nulls.
            UserFailedReward.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.userFailedRewards)
        }
    }

    object UserFailedReward : Adapter<UserFailedRewardsQuery.UserFailedReward> {
        /**
         * Each name's position is its branch number in fromJson: "state" is index 2 and goes to
         * the enum adapter, while "createdAt" is index 5 and is read as a string.
         */
        val RESPONSE_NAMES = listOf("uuid", "errorCode", "state", "originType", "zSilverResponseError", "createdAt")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UserFailedRewardsQuery.UserFailedReward {
            var _uuid: String? = null
            var _errorCode: Int? = null
            var _state: CortexRewardState? = null
            var _originType: CortexRewardOriginType? = null
            var _zSilverResponseError: String? = null
            var _createdAt: String? = null
            // Reads until selectName gives a result with no branch; a key that appears twice
            // overwrites the earlier value.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _uuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _errorCode = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    // The enum adapters are wrapped with nullable(), so a JSON null becomes a null
                    // state or originType instead of reaching the enum conversion.
                    2 -> _state = CortexRewardState_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    3 -> _originType = CortexRewardOriginType_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    4 -> _zSilverResponseError = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> _createdAt = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return UserFailedRewardsQuery.UserFailedReward(
                uuid = _uuid,
                errorCode = _errorCode,
                state = _state,
                originType = _originType,
                zSilverResponseError = _zSilverResponseError,
                createdAt = _createdAt,
            )
        }

        /**
         * Emits all six keys even when their values are null, using for each the same adapter as
         * fromJson.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UserFailedRewardsQuery.UserFailedReward) {
            writer.name("uuid")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.uuid)

            writer.name("errorCode")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.errorCode)

            writer.name("state")
            CortexRewardState_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.state)

            writer.name("originType")
            CortexRewardOriginType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.originType)

            writer.name("zSilverResponseError")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.zSilverResponseError)

            writer.name("createdAt")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.createdAt)
        }
    }
}
