package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery
import y.a_2
import y.b_2
import y.u_2

/**
 * Adapters for the silver leaderboard response. Data holds the root field, and SilverLeaderboard
 * holds the leaders list and currentUser.
 */
object SilverLeaderboardQuery_ResponseAdapter {
    // Root Data adapter
    object Data : a_2<SilverLeaderboardQuery.Data> {

        val RESPONSE_NAMES = listOf("silverLeaderboard")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2
        ): SilverLeaderboardQuery.Data {
            var silverLeaderboard: SilverLeaderboardQuery.SilverLeaderboard? = null

            // The loop stops at the first result without a branch. silverLeaderboard remains null
            // when absent.
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> silverLeaderboard = b_2
                        .b(
                            b_2.d(
                                SilverLeaderboard, false, 1, null
                            )
                        )
                        .fromJson(reader, customScalarAdapters)

                    else -> break@loop
                }
            }

            return SilverLeaderboardQuery.Data(
                silverLeaderboard
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: SilverLeaderboardQuery.Data
        ) {
            writer.C("silverLeaderboard")
            b_2
                .b(
                    b_2.d(
                        SilverLeaderboard, false, 1, null
                    )
                )
                .toJson(writer, customScalarAdapters, value.silverLeaderboard)
        }
    }

    object SilverLeaderboard : a_2<SilverLeaderboardQuery.SilverLeaderboard> {

        /**
         * Index 0 reads leaders and index 1 reads currentUser, so the order of this list must
         * match those branch numbers.
         */
        val RESPONSE_NAMES = listOf("leaders", "currentUser")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2
        ): SilverLeaderboardQuery.SilverLeaderboard {
            var leaders: List<SilverLeaderboardQuery.Leader?>? = null
            var currentUser: SilverLeaderboardQuery.CurrentUser? = null

            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    // The nested adapter chain has to produce
                    // List<SilverLeaderboardQuery.Leader?>?, so both the list and each entry in it
                    // may be null.
                    0 -> leaders =
                        b_2.b(b_2.a(b_2.b(b_2.d(Leader, false, 1, null)))).fromJson(reader, customScalarAdapters)

                    1 -> currentUser =
                        b_2
                            .b(
                                b_2.d(
                                    CurrentUser, false, 1, null
                                )
                            )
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
            writer: g_2,
            customScalarAdapters: u_2,
            value: SilverLeaderboardQuery.SilverLeaderboard
        ) {
            writer.C("leaders")
            // This is the same chain as in fromJson, so a written list goes back through the same
            // nesting when read.
            b_2.b(b_2.a(b_2.b(b_2.d(Leader, false, 1, null))))
                .toJson(writer, customScalarAdapters, value.leaders)
            writer.C("currentUser")
            b_2
                .b(
                    b_2.d(
                        CurrentUser, false, 1, null
                    )
                )
                .toJson(writer, customScalarAdapters, value.currentUser)
        }
    }

    /**
     * Leader and CurrentUser read the same seven fields but are separate types. A field added to
     * one is not picked up by the other.
     */
    object Leader : a_2<SilverLeaderboardQuery.Leader> {

        /**
         * Branch numbers 0 to 6 below are positions in this list. position and amount are the only
         * Int fields; the rest are String.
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
            reader: f_2,
            customScalarAdapters: u_2
        ): SilverLeaderboardQuery.Leader {
            var nickname: String? = null
            var avatarUrl: String? = null
            var avatarFrameFullUrl: String? = null
            var avatarFrameThumbnailUrl: String? = null
            var position: Int? = null
            var amount: Int? = null
            var userRazerId: String? = null

            // Any result without a branch ends the loop. Fields not read stay null and are passed
            // to the constructor as null.
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> nickname = b_2.i.fromJson(reader, customScalarAdapters)
                    1 -> avatarUrl = b_2.i.fromJson(reader, customScalarAdapters)
                    2 -> avatarFrameFullUrl = b_2.i.fromJson(reader, customScalarAdapters)
                    3 -> avatarFrameThumbnailUrl = b_2.i.fromJson(reader, customScalarAdapters)
                    4 -> position = b_2.k.fromJson(reader, customScalarAdapters)
                    5 -> amount = b_2.k.fromJson(reader, customScalarAdapters)
                    6 -> userRazerId = b_2.i.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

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
            writer: g_2,
            customScalarAdapters: u_2,
            value: SilverLeaderboardQuery.Leader
        ) {
            // Written in RESPONSE_NAMES order, each name followed by its own value.
            writer.C("nickname")
            b_2.i.toJson(writer, customScalarAdapters, value.nickname)
            writer.C("avatarUrl")
            b_2.i.toJson(writer, customScalarAdapters, value.avatarUrl)
            writer.C("avatarFrameFullUrl")
            b_2.i.toJson(writer, customScalarAdapters, value.avatarFrameFullUrl)
            writer.C("avatarFrameThumbnailUrl")
            b_2.i.toJson(writer, customScalarAdapters, value.avatarFrameThumbnailUrl)
            writer.C("position")
            b_2.k.toJson(writer, customScalarAdapters, value.position)
            writer.C("amount")
            b_2.k.toJson(writer, customScalarAdapters, value.amount)
            writer.C("userRazerId")
            b_2.i.toJson(writer, customScalarAdapters, value.userRazerId)
        }
    }

    /**
     * Same shape as Leader; its fromJson and toJson mirror Leader's field by field.
     */
    object CurrentUser : a_2<SilverLeaderboardQuery.CurrentUser> {

        /**
         * Branch numbers 0 to 6 below follow this list, which currently matches Leader's order.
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
            reader: f_2,
            customScalarAdapters: u_2
        ): SilverLeaderboardQuery.CurrentUser {
            var nickname: String? = null
            var avatarUrl: String? = null
            var avatarFrameFullUrl: String? = null
            var avatarFrameThumbnailUrl: String? = null
            var position: Int? = null
            var amount: Int? = null
            var userRazerId: String? = null

            // As in Leader, a result without a branch ends the loop, and unread fields reach the
            // constructor as null.
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> nickname = b_2.i.fromJson(reader, customScalarAdapters)
                    1 -> avatarUrl = b_2.i.fromJson(reader, customScalarAdapters)
                    2 -> avatarFrameFullUrl = b_2.i.fromJson(reader, customScalarAdapters)
                    3 -> avatarFrameThumbnailUrl = b_2.i.fromJson(reader, customScalarAdapters)
                    4 -> position = b_2.k.fromJson(reader, customScalarAdapters)
                    5 -> amount = b_2.k.fromJson(reader, customScalarAdapters)
                    6 -> userRazerId = b_2.i.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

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
            writer: g_2,
            customScalarAdapters: u_2,
            value: SilverLeaderboardQuery.CurrentUser
        ) {
            // Mirrors Leader.toJson: the seven fields are written in RESPONSE_NAMES order.
            writer.C("nickname")
            b_2.i.toJson(writer, customScalarAdapters, value.nickname)
            writer.C("avatarUrl")
            b_2.i.toJson(writer, customScalarAdapters, value.avatarUrl)
            writer.C("avatarFrameFullUrl")
            b_2.i.toJson(writer, customScalarAdapters, value.avatarFrameFullUrl)
            writer.C("avatarFrameThumbnailUrl")
            b_2.i.toJson(writer, customScalarAdapters, value.avatarFrameThumbnailUrl)
            writer.C("position")
            b_2.k.toJson(writer, customScalarAdapters, value.position)
            writer.C("amount")
            b_2.k.toJson(writer, customScalarAdapters, value.amount)
            writer.C("userRazerId")
            b_2.i.toJson(writer, customScalarAdapters, value.userRazerId)
        }
    }
}
