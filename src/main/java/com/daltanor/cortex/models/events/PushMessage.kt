/*
 * Wraps the string map of a push message's data payload and exposes its fields as computed
 * properties, read fresh on each access. Top-level keys are read straight from the map, while
 * achievementId, packageName and recurrenceType are parsed from a JSON string stored under the
 * "content" entry. Each parse goes through getContentStringValue, and achievementType is derived
 * in turn from recurrenceType.
 */
package com.daltanor.cortex.models.events

import com.daltanor.cortex.models.api.achievement.AchievementType
import com.daltanor.cortex.models.graphql.type.AchievementTargetRecurrenceType
import org.json.JSONObject

data class PushMessage(val messageData: Map<String, String>) {

    /**
     * environment and action fall back to an empty string when missing, while source and razerUuid
     * stay null.
     */
    val environment: String
        get() = messageData[PAYLOAD_KEY_ENVIRONMENT] ?: ""

    /**
     * The annotation only marks the expected values; any other string in the payload is returned
     * unchanged.
     */
    @ActionType
    val action: String
        get() = messageData[PAYLOAD_KEY_ACTION] ?: ""

    val source: String?
        get() = messageData[PAYLOAD_KEY_SOURCE]

    val razerUuid: String?
        get() = messageData[PAYLOAD_KEY_RAZER_UUID]

    /**
     * Null only when there is no content entry or it is not valid JSON; a missing key inside valid
     * JSON gives an empty string from optString.
     */
    val achievementId: String?
        get() = getContentStringValue(messageData, PAYLOAD_KEY_ACHIEVEMENT_ID)

    val recurrenceType: AchievementTargetRecurrenceType?
        get() = getContentStringValue(messageData, PAYLOAD_KEY_RECURRENCE_TYPE)
            ?.let { AchievementTargetRecurrenceType.safeValueOf(it) }

    val achievementType: AchievementType?
        get() = AchievementType.valueOf(recurrenceType)

    val packageName: String?
        get() = getContentStringValue(messageData, PAYLOAD_KEY_PACKAGE_NAME)

    /**
     * Prints only the four top-level fields, so nothing parsed from content appears in logs.
     */
    override fun toString(): String =
        "ServerPushEvent(environment='$environment', action='$action', source='$source', razerUuid='$razerUuid')"

    /**
     * SOURCE retention drops the annotation from compiled output, so nothing enforces these values
     * at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ActionType {
        companion object {
            const val SILVER_REFRESH_FINISHED = "silver_refresh_finished"
            const val NEW_CLAIM_REWARD = "new-claimed-reward"
            const val APP_INFO_UPDATE = "firebase-update-app-info"
            const val APP_INFO_UPDATE_V2 = "firebase-update-app-info-v2"
            const val ACHIEVEMENT_COMPLETED = "achievement_completed"
            const val ACHIEVEMENT_PROGRESS_CHANGED = "achievement_progress_changed"
            const val PENDING_MONTHLY_LOOT_SAVE_STREAK = "pending-loot-cycle-repair-created"
        }
    }

    companion object {
        // common keys in the data payload
        const val PAYLOAD_KEY_ENVIRONMENT = "environment"
        const val PAYLOAD_KEY_ACTION = "action"
        const val PAYLOAD_KEY_SOURCE = "source"
        const val PAYLOAD_KEY_RAZER_UUID = "razer_uuid"

        // custom keys under a 'content' entry in the data payload
        const val PAYLOAD_KEY_CONTENT = "content"
        const val PAYLOAD_KEY_ACHIEVEMENT_ID = "achievementId"
        const val PAYLOAD_KEY_PACKAGE_NAME = "package_name"
        const val PAYLOAD_KEY_RECURRENCE_TYPE = "recurrenceType"

        const val NOTIFICATION_SOURCE_CORTEX = "cortex"
        const val PAYLOAD_NOTIFICATION_ID = "notification_id"
        const val PAYLOAD_KEY_TITLE = "title"
        const val PAYLOAD_KEY_BODY = "body"
        const val PAYLOAD_KEY_BIG_PICTURE_URL = "big_picture_url"
        const val PAYLOAD_KEY_LARGE_ICON_URL = "large_icon_url"
        const val PAYLOAD_KEY_IS_EXPAND_LARGE_TO_BIG = "is_expand_large_to_big"

        /**
         * runCatching turns a JSONException from malformed content into null instead of letting a
         * bad push crash the reader.
         */
        private fun getContentStringValue(data: Map<String, String>, key: String): String? = runCatching {
            data["content"]?.let { JSONObject(it).optString(key) }
        }.getOrNull()
    }
}
