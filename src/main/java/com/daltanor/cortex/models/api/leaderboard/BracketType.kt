/*
 * Names the leaderboard period brackets, converts them to and from strings for both serializer
 * interfaces, and maps each one to the matching GraphQL date range type.
 */
package com.daltanor.cortex.models.api.leaderboard

import app.util.StringSerializer
import com.daltanor.cortex.utils.CustomSerializer
import com.daltanor.cortex.models.graphql.type.LeaderboardDateRangeType

enum class BracketType {
    DAILY, WEEKLY, MONTHLY, EVENT, ALLTIME;

    companion object : StringSerializer<BracketType>, CustomSerializer<BracketType> {
        @JvmStatic
        fun find(str: String?): BracketType? {
            if (str == null) {
                return null
            }

            values().forEach { type ->
                if (type.name.equals(str, ignoreCase = true)) {
                    return type
                }
            }

            return null
        }

        override fun deserialize(rawString: String?): BracketType? {
            return find(rawString)
        }

        /**
         * Writes the upper-case constant name, which find reads back to the same constant.
         */
        override fun serialize(type: BracketType?): String? {
            return type?.name
        }
    }

    fun convertToLeaderboardDateRangeType(): LeaderboardDateRangeType =
        when (this) {
            EVENT -> LeaderboardDateRangeType.EVENT
            ALLTIME -> LeaderboardDateRangeType.ALL_TIME
            DAILY -> LeaderboardDateRangeType.DAILY
            MONTHLY -> LeaderboardDateRangeType.MONTHLY
            WEEKLY -> LeaderboardDateRangeType.WEEKLY
        }
}
