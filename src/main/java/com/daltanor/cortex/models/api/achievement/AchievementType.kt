/*
 * Maps the GraphQL recurrence type onto the app's two achievement kinds, once-off and daily.
 */
package com.daltanor.cortex.models.api.achievement

import com.daltanor.cortex.models.graphql.type.AchievementTargetRecurrenceType

enum class AchievementType {
    OnceOff,
    Daily;

    companion object {
        /**
         * A null input returns null, and so does any recurrence value other than ONCE_OFF or
         * DAILY, because the else branch leaves retType null.
         */
        fun valueOf(type: AchievementTargetRecurrenceType?): AchievementType? {
            var retType: AchievementType? = null
            if (type == null) {
                return null
            }
            when (type) {
                AchievementTargetRecurrenceType.ONCE_OFF -> {
                    retType = OnceOff
                }
                AchievementTargetRecurrenceType.DAILY -> {
                    retType = Daily
                }
                else -> {
                }
            }
            return retType
        }
    }
}
