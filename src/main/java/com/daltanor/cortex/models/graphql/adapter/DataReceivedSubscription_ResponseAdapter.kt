/*
 * Reads and writes the payload of DataReceivedSubscription, whose dataReceived object carries a
 * userId, a DataType and a polymorphic content object. Data delegates to DataReceived, which hands
 * content to Content. Content first looks for __typename, then rewinds the reader and, for each
 * type condition that typename satisfies, parses the same JSON again with OnAccount or
 * OnAchievementTarget. Content is wrapped with obj(true) at both read and write sites, which
 * buffers the object so those rewinds are possible. On output, fragment fields are written flat
 * into the content object next to __typename rather than nested.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.DataReceivedSubscription
import com.daltanor.cortex.models.graphql.type.AchievementClaimState
import com.daltanor.cortex.models.graphql.type.AchievementState
import com.daltanor.cortex.models.graphql.type.DataType
import com.daltanor.cortex.models.graphql.type.adapter.AchievementClaimState_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.AchievementState_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.DataType_ResponseAdapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * @see DataReceivedSubscription
 */
object DataReceivedSubscription_ResponseAdapter {
    /**
     * @see DataReceivedSubscription.Data
     */
    object Data : Adapter<DataReceivedSubscription.Data> {
        /**
         * Only key Data reads; branch 0 in fromJson stands for dataReceived.
         */
        val RESPONSE_NAMES = listOf("dataReceived")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): DataReceivedSubscription.Data {
            // Remains null when dataReceived is missing or is JSON null.
            var _dataReceived: DataReceivedSubscription.DataReceived? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _dataReceived =
                        DataReceived.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return DataReceivedSubscription.Data(
                dataReceived = _dataReceived
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DataReceivedSubscription.Data
        ) {
            writer.name("dataReceived")
            DataReceived.obj().nullable().toJson(writer, customScalarAdapters, value.dataReceived)
        }
    }

    /**
     * @see DataReceivedSubscription.DataReceived
     */
    object DataReceived : Adapter<DataReceivedSubscription.DataReceived> {
        /**
         * Order matters: branches 0, 1 and 2 in fromJson correspond to userId, dataType and
         * content in that order.
         */
        val RESPONSE_NAMES = listOf("userId", "dataType", "content")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): DataReceivedSubscription.DataReceived {
            var _userId: String? = null
            var _dataType: DataType? = null
            var _content: DataReceivedSubscription.Content? = null
            // Keys may arrive in any order; the loop ends on the first result other than 0, 1 or
            // 2, and any field never seen stays null.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _userId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // The DataType enum adapter is wrapped in nullable(), so a JSON null gives a
                    // null dataType instead of reaching the enum adapter.
                    1 -> _dataType = DataType_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    // obj(true) buffers the whole content object before Content.fromJson runs;
                    // Content relies on this because it calls reader.rewind() to read the same
                    // fields more than once.
                    2 -> _content =
                        Content.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return DataReceivedSubscription.DataReceived(
                userId = _userId,
                dataType = _dataType,
                content = _content
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DataReceivedSubscription.DataReceived
        ) {
            writer.name("userId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.userId)
            writer.name("dataType")
            DataType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.dataType)
            writer.name("content")
            // Uses the same buffered wrapper as fromJson so reading and writing go through one
            // adapter chain.
            Content.obj(true).nullable().toJson(writer, customScalarAdapters, value.content)
        }
    }

    /**
     * @see DataReceivedSubscription.Content
     */
    object Content : Adapter<DataReceivedSubscription.Content> {
        /**
         * Only __typename is looked for in the first pass; any other key ends the loop, and the
         * fragment adapters later read those keys after a rewind.
         */
        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): DataReceivedSubscription.Content {
            var __typename: String? = null

            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // StringAdapter is not nullable, so a JSON null here is not accepted as a
                    // typename.
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // Without __typename neither type condition can be evaluated, so a content object
            // lacking it fails the whole parse.
            if (__typename == null) {
                throw IllegalStateException("__typename was not found")
            }

            // Moves back to the start of the buffered object so the fragment adapter sees every
            // key, including those before and after __typename.
            reader.rewind()
            // possibleTypes("Account") is true when __typename names Account, so a payload with
            // "__typename":"Account" fills onAccount and leaves it null otherwise.
            val onAccount = if (
                    possibleTypes("Account").evaluate(
                    customScalarAdapters.variables(), __typename
                )
            ) OnAccount.fromJson(reader, customScalarAdapters) else null
            // A second rewind is needed because the OnAccount pass may have advanced the reader
            // past fields that OnAchievementTarget also needs.
            reader.rewind()
            // Checked independently of the Account test; for a typename matching neither, both
            // fragments stay null and only __typename is kept.
            val onAchievementTarget = if (
                    possibleTypes("AchievementTarget").evaluate(
                    customScalarAdapters.variables(), __typename
                )
            ) OnAchievementTarget.fromJson(reader, customScalarAdapters) else null

            return DataReceivedSubscription.Content(
                __typename = __typename,
                onAccount = onAccount,
                onAchievementTarget = onAchievementTarget
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DataReceivedSubscription.Content
        ) {
            // __typename is written first and fragments follow without their own key, producing
            // one flat object such as {"__typename":"Account","level":3,...}.
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // A null fragment is skipped entirely, so its keys are absent from the output rather
            // than written as null.
            if (value.onAccount != null) {
                OnAccount.toJson(writer, customScalarAdapters, value.onAccount)
            }
            if (value.onAchievementTarget != null) {
                OnAchievementTarget.toJson(writer, customScalarAdapters, value.onAchievementTarget)
            }
        }
    }

    /**
     * @see DataReceivedSubscription.OnAccount
     */
    object OnAccount : Adapter<DataReceivedSubscription.OnAccount> {
        /**
         * Positions 0 to 2 match level, expBalance and silverBalance in the when branches below.
         */
        val RESPONSE_NAMES = listOf("level", "expBalance", "silverBalance")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): DataReceivedSubscription.OnAccount {
            var _level: Int? = null
            var _expBalance: Int? = null
            var _silverBalance: Int? = null
            // Each balance is read with NullableIntAdapter, so a missing key and a JSON null both
            // leave the field null.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _level = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _expBalance = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _silverBalance = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return DataReceivedSubscription.OnAccount(
                level = _level,
                expBalance = _expBalance,
                silverBalance = _silverBalance
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DataReceivedSubscription.OnAccount
        ) {
            writer.name("level")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.level)
            writer.name("expBalance")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.expBalance)
            writer.name("silverBalance")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.silverBalance)
        }
    }

    /**
     * @see DataReceivedSubscription.OnAchievementTarget
     */
    object OnAchievementTarget : Adapter<DataReceivedSubscription.OnAchievementTarget> {
        /**
         * Six keys in fixed order; indexes 0 to 5 in fromJson refer to them by position, so
         * reordering this list requires reordering the branches.
         */
        val RESPONSE_NAMES = listOf(
            "id",
            "achievementId",
            "achievementState",
            "currentProgress",
            "rewardUuid",
            "claimState"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): DataReceivedSubscription.OnAchievementTarget {
            var _id: String? = null
            var _achievementId: String? = null
            var _achievementState: AchievementState? = null
            var _currentProgress: Int? = null
            var _rewardUuid: String? = null
            var _claimState: AchievementClaimState? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _achievementId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // Enum values pass through AchievementState_ResponseAdapter inside nullable(),
                    // so a null state is accepted.
                    2 -> _achievementState =
                        AchievementState_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    3 -> _currentProgress = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    4 -> _rewardUuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // claimState is likewise nullable and decoded with its own enum adapter.
                    5 -> _claimState =
                        AchievementClaimState_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return DataReceivedSubscription.OnAchievementTarget(
                id = _id,
                achievementId = _achievementId,
                achievementState = _achievementState,
                currentProgress = _currentProgress,
                rewardUuid = _rewardUuid,
                claimState = _claimState
            )
        }

        /**
         * Writes all six keys in the same order as RESPONSE_NAMES, emitting JSON null for any
         * field that is null.
         */
        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DataReceivedSubscription.OnAchievementTarget
        ) {
            writer.name("id")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("achievementId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.achievementId)
            writer.name("achievementState")
            AchievementState_ResponseAdapter.nullable()
                .toJson(writer, customScalarAdapters, value.achievementState)
            writer.name("currentProgress")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.currentProgress)
            writer.name("rewardUuid")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.rewardUuid)
            writer.name("claimState")
            AchievementClaimState_ResponseAdapter.nullable()
                .toJson(writer, customScalarAdapters, value.claimState)
        }
    }
}
