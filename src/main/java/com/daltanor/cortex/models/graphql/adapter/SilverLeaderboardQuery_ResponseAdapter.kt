/*
 * Converts the silver leaderboard query response between JSON and Kotlin classes. Data reads the
 * root object and delegates its one field to SilverLeaderboard. SilverLeaderboard holds a list of
 * leader entries plus the current user's own entry. Leader and CurrentUser read and write the same
 * seven fields with identical logic but build different result classes, so a schema change to one
 * entry shape has to be made in both. The nested adapters assume the reader or writer is already
 * inside their object, which the obj() wrapper at each call site provides. Any missing field stays
 * null, and every field is written, nulls included.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object SilverLeaderboardQuery_ResponseAdapter {
    // Root Data adapter
    object Data : Adapter<SilverLeaderboardQuery.Data> {

        /**
         * Index 0 of this list is the only name the when below handles.
         */
        val RESPONSE_NAMES = listOf("silverLeaderboard")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): SilverLeaderboardQuery.Data {
            var silverLeaderboard: SilverLeaderboardQuery.SilverLeaderboard? = null

            // Reads until selectName returns an index outside the list. A missing field leaves
            // silverLeaderboard null.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // nullable() passes a JSON null through as null. Otherwise obj() opens the
                    // inner object around SilverLeaderboard.fromJson and closes it afterwards.
                    0 -> silverLeaderboard = SilverLeaderboard.obj().nullable()
                        .fromJson(reader, customScalarAdapters)

                    else -> break@loop
                }
            }

            return SilverLeaderboardQuery.Data(
                silverLeaderboard
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SilverLeaderboardQuery.Data
        ) {
            // The field is always written, as JSON null when there is no leaderboard.
            writer.name("silverLeaderboard")
            SilverLeaderboard.obj().nullable()
                .toJson(writer, customScalarAdapters, value.silverLeaderboard)
        }
    }

    object SilverLeaderboard : Adapter<SilverLeaderboardQuery.SilverLeaderboard> {

        /**
         * Branch 0 reads the list and branch 1 reads the single entry, following this order.
         */
        val RESPONSE_NAMES = listOf("leaders", "currentUser")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): SilverLeaderboardQuery.SilverLeaderboard {
            var leaders: List<SilverLeaderboardQuery.Leader?>? = null
            var currentUser: SilverLeaderboardQuery.CurrentUser? = null

            // Names can arrive in either order, and a repeated name overwrites the earlier value.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // The adapter chain reads from the outside in. The outer nullable() allows the
                    // whole field to be null, list() reads a JSON array, the inner nullable()
                    // allows individual null entries, and obj() opens each entry object for
                    // Leader. Example: [{"position": 1}, null] gives a two-element list whose
                    // second element is null, while null gives a null list.
                    0 -> leaders =
                        Leader.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)

                    // A separate CurrentUser adapter fills this field, even though its fields
                    // match Leader's.
                    1 -> currentUser =
                        CurrentUser.obj().nullable()
                            .fromJson(reader, customScalarAdapters)

                    else -> break@loop
                }
            }

            return SilverLeaderboardQuery.SilverLeaderboard(
                leaders,
                currentUser
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SilverLeaderboardQuery.SilverLeaderboard
        ) {
            writer.name("leaders")
            // Writing uses the same chain as reading, so null entries are kept as JSON nulls in
            // the array and a null list is written as null.
            Leader.obj().nullable().list().nullable()
                .toJson(writer, customScalarAdapters, value.leaders)
            writer.name("currentUser")
            CurrentUser.obj().nullable()
                .toJson(writer, customScalarAdapters, value.currentUser)
        }
    }

    object Leader : Adapter<SilverLeaderboardQuery.Leader> {

        /**
         * The when branches 0 to 6 in fromJson rely on this order, and toJson writes in the same
         * order. Edits must keep all three in step.
         */
        val RESPONSE_NAMES = listOf(
            "nickname",
            "avatarUrl",
            "avatarFrameFullUrl",
            "avatarFrameThumbnailUrl",
            "position",
            "amount",
            "userRazerId"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): SilverLeaderboardQuery.Leader {
            var nickname: String? = null
            var avatarUrl: String? = null
            var avatarFrameFullUrl: String? = null
            var avatarFrameThumbnailUrl: String? = null
            var position: Int? = null
            var amount: Int? = null
            var userRazerId: String? = null

            // Example: {"nickname": "a", "position": 3, "amount": 50} yields nickname "a",
            // position 3, amount 50, and the other four fields null.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> nickname = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> avatarUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> avatarFrameFullUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> avatarFrameThumbnailUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> position = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    5 -> amount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    6 -> userRazerId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // Constructor arguments are positional and must follow the order of the fields in the
            // result class.
            return SilverLeaderboardQuery.Leader(
                nickname,
                avatarUrl,
                avatarFrameFullUrl,
                avatarFrameThumbnailUrl,
                position,
                amount,
                userRazerId
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SilverLeaderboardQuery.Leader
        ) {
            // All seven names are written in list order, nulls included, so the output's shape
            // does not depend on which values are present.
            writer.name("nickname")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.nickname)
            writer.name("avatarUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarUrl)
            writer.name("avatarFrameFullUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarFrameFullUrl)
            writer.name("avatarFrameThumbnailUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarFrameThumbnailUrl)
            writer.name("position")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.position)
            writer.name("amount")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.amount)
            writer.name("userRazerId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.userRazerId)
        }
    }

    object CurrentUser : Adapter<SilverLeaderboardQuery.CurrentUser> {

        /**
         * This is the same seven-name list as Leader's, kept separately. Changing one list does
         * not change the other.
         */
        val RESPONSE_NAMES = listOf(
            "nickname",
            "avatarUrl",
            "avatarFrameFullUrl",
            "avatarFrameThumbnailUrl",
            "position",
            "amount",
            "userRazerId"
        )

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): SilverLeaderboardQuery.CurrentUser {
            var nickname: String? = null
            var avatarUrl: String? = null
            var avatarFrameFullUrl: String? = null
            var avatarFrameThumbnailUrl: String? = null
            var position: Int? = null
            var amount: Int? = null
            var userRazerId: String? = null

            // Same read loop as Leader: any field order is accepted, and missing fields stay null.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> nickname = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> avatarUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> avatarFrameFullUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    3 -> avatarFrameThumbnailUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> position = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    5 -> amount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    6 -> userRazerId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // Returns a CurrentUser rather than a Leader, which is the only difference from
            // Leader.fromJson.
            return SilverLeaderboardQuery.CurrentUser(
                nickname,
                avatarUrl,
                avatarFrameFullUrl,
                avatarFrameThumbnailUrl,
                position,
                amount,
                userRazerId
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SilverLeaderboardQuery.CurrentUser
        ) {
            // Writes the same seven fields in the same order as Leader.toJson, nulls included.
            writer.name("nickname")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.nickname)
            writer.name("avatarUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarUrl)
            writer.name("avatarFrameFullUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarFrameFullUrl)
            writer.name("avatarFrameThumbnailUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.avatarFrameThumbnailUrl)
            writer.name("position")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.position)
            writer.name("amount")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.amount)
            writer.name("userRazerId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.userRazerId)
        }
    }
}
