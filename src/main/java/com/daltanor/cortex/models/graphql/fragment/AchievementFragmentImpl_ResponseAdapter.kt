/*
 * Converts an achievement between its JSON form and the AchievementFragment model, in both
 * directions, through Apollo's Adapter interface. Reading walks the field names of the current
 * JSON object and maps each one to a position in RESPONSE_NAMES. It decodes the value with the
 * adapter for that field's type and keeps it in a local variable, then builds the model in one
 * constructor call. Writing emits every field name and its value in the same fixed order as
 * RESPONSE_NAMES. Both directions use the CustomScalarAdapters the caller passes in, which
 * supplies the Date conversion for DateTime fields, and neither one opens or closes the enclosing
 * JSON object.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

import com.daltanor.cortex.models.graphql.type.AchievementClaimState
import com.daltanor.cortex.models.graphql.type.AchievementState
import com.daltanor.cortex.models.graphql.type.AchievementTargetRecurrenceType
import com.daltanor.cortex.models.graphql.type.DateTime
import com.daltanor.cortex.models.graphql.type.adapter.AchievementClaimState_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.AchievementState_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.AchievementTargetRecurrenceType_ResponseAdapter

import java.util.Date

/**
 * Holds no fields itself; its one nested adapter keeps only a fixed list of names, so a single
 * instance can serve every read and write.
 */
object AchievementFragmentImpl_ResponseAdapter {
    /**
     * fromJson and toJson cover the same 31 field names, so each field written by one has a
     * matching branch in the other.
     */
    object AchievementFragment : Adapter<com.daltanor.cortex.models.graphql.fragment.AchievementFragment> {
        /**
         * A name's position in this list is its branch number in fromJson: selectName gives 0 for
         * "achievementId" and 30 for "title". Inserting or reordering a name shifts every later
         * index, and the when block must be changed to match. The names are in alphabetical order,
         * and toJson repeats that order.
         */
        val RESPONSE_NAMES: List<String> = listOf("achievementId", "achievementState", "aggregatedExpReward", "aggregatedSilverReward", "analyticsKey", "bannerUrl", "claimState", "colorHexes", "completedAt", "composite", "currentProgress", "dailyCardUrl", "deeplink", "expRewardAmount", "iconUrl", "id", "inactiveBannerUrl", "isAcknowledged", "isNotified", "lockedAfterDate", "lockedBeforeDate", "lockedUntilAchievementTargetId", "lockedUntilLevel", "maxProgress", "minBuildVersionRequired", "nextResetTime", "parentId", "recurrenceType", "rewardUuid", "silverRewardAmount", "title")

        /**
         * Expects the reader to be inside an object that has already been opened. It consumes
         * name/value pairs until selectName gives a number with no branch, then returns without
         * reading the end of the object, which is left to the caller.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): com.daltanor.cortex.models.graphql.fragment.AchievementFragment {
            // Every field starts as null and stays null if its name never appears. A response with
            // no "maxProgress", for example, gives a model whose maxProgress is null rather than
            // an error, because all 31 constructor arguments accept null.
            var achievementId: String? = null
            var achievementState: AchievementState? = null
            var aggregatedExpReward: Int? = null
            var aggregatedSilverReward: Int? = null
            var analyticsKey: String? = null
            var bannerUrl: String? = null
            var claimState: AchievementClaimState? = null
            var colorHexes: List<String?>? = null
            var completedAt: Date? = null
            var composite: Boolean? = null
            var currentProgress: Int? = null
            var dailyCardUrl: String? = null
            var deeplink: String? = null
            var expRewardAmount: Int? = null
            var iconUrl: String? = null
            var id: String? = null
            var inactiveBannerUrl: String? = null
            var isAcknowledged: Boolean? = null
            var isNotified: Boolean? = null
            var lockedAfterDate: Date? = null
            var lockedBeforeDate: Date? = null
            var lockedUntilAchievementTargetId: String? = null
            var lockedUntilLevel: Int? = null
            var maxProgress: Int? = null
            var minBuildVersionRequired: Int? = null
            var nextResetTime: String? = null
            var parentId: String? = null
            var recurrenceType: AchievementTargetRecurrenceType? = null
            var rewardUuid: String? = null
            var silverRewardAmount: Int? = null
            var title: String? = null

            // The order of fields in the JSON does not matter, because each pass handles whichever
            // name comes next. If a name appears twice, the later value overwrites the earlier
            // one.
            while (true) {
                // selectName matches the next name against RESPONSE_NAMES and returns its index.
                // Any other result, such as -1, falls through to the else branch and ends the
                // loop.
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> achievementId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // Enum adapters are wrapped with nullable(), so a JSON null gives a null field
                    // instead of reaching the enum decoding.
                    1 -> achievementState = AchievementState_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    2 -> aggregatedExpReward = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    3 -> aggregatedSilverReward = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    4 -> analyticsKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    5 -> bannerUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    6 -> claimState = AchievementClaimState_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    // Both the list and its elements may be null: a JSON null gives null, [] gives
                    // an empty list, and ["#FFFFFF", null] gives a two-element list whose second
                    // element is null.
                    7 -> colorHexes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                    // The Date conversion is not fixed here. It is looked up in
                    // customScalarAdapters under DateTime.type on every call, so the caller's
                    // registered DateTime adapter decides which format is accepted. The same
                    // lookup serves lockedAfterDate and lockedBeforeDate.
                    8 -> completedAt = customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().fromJson(reader, customScalarAdapters)
                    9 -> composite = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    10 -> currentProgress = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    11 -> dailyCardUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    12 -> deeplink = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    13 -> expRewardAmount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    14 -> iconUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    15 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    16 -> inactiveBannerUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    17 -> isAcknowledged = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    18 -> isNotified = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    19 -> lockedAfterDate = customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().fromJson(reader, customScalarAdapters)
                    20 -> lockedBeforeDate = customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().fromJson(reader, customScalarAdapters)
                    21 -> lockedUntilAchievementTargetId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    22 -> lockedUntilLevel = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    23 -> maxProgress = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    24 -> minBuildVersionRequired = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    // Unlike completedAt and the two locked dates, nextResetTime is read as a
                    // plain string and does not go through the DateTime adapter.
                    25 -> nextResetTime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    26 -> parentId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    27 -> recurrenceType = AchievementTargetRecurrenceType_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    28 -> rewardUuid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    29 -> silverRewardAmount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    30 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Named arguments are used, so the constructor's parameter order does not have to
            // match the order of the local variables.
            return com.daltanor.cortex.models.graphql.fragment.AchievementFragment(
                achievementId = achievementId,
                achievementState = achievementState,
                aggregatedExpReward = aggregatedExpReward,
                aggregatedSilverReward = aggregatedSilverReward,
                analyticsKey = analyticsKey,
                bannerUrl = bannerUrl,
                claimState = claimState,
                colorHexes = colorHexes,
                completedAt = completedAt,
                composite = composite,
                currentProgress = currentProgress,
                dailyCardUrl = dailyCardUrl,
                deeplink = deeplink,
                expRewardAmount = expRewardAmount,
                iconUrl = iconUrl,
                id = id,
                inactiveBannerUrl = inactiveBannerUrl,
                isAcknowledged = isAcknowledged,
                isNotified = isNotified,
                lockedAfterDate = lockedAfterDate,
                lockedBeforeDate = lockedBeforeDate,
                lockedUntilAchievementTargetId = lockedUntilAchievementTargetId,
                lockedUntilLevel = lockedUntilLevel,
                maxProgress = maxProgress,
                minBuildVersionRequired = minBuildVersionRequired,
                nextResetTime = nextResetTime,
                parentId = parentId,
                recurrenceType = recurrenceType,
                rewardUuid = rewardUuid,
                silverRewardAmount = silverRewardAmount,
                title = title
            )
        }

        /**
         * Writes into an object that the caller has already begun and must end, since nothing here
         * calls beginObject or endObject. Every field is written even when its value is null, as a
         * JSON null, so the output always contains all 31 names.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: com.daltanor.cortex.models.graphql.fragment.AchievementFragment) {
            // These literal names duplicate RESPONSE_NAMES. A rename must change both places, or
            // fromJson will not map the name that toJson wrote.
            writer.name("achievementId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.achievementId)
            writer.name("achievementState")
            // Uses the same nullable() wrapping as reading, so a null state is written as a JSON
            // null.
            AchievementState_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.achievementState)
            writer.name("aggregatedExpReward")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.aggregatedExpReward)
            writer.name("aggregatedSilverReward")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.aggregatedSilverReward)
            writer.name("analyticsKey")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsKey)
            writer.name("bannerUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.bannerUrl)
            writer.name("claimState")
            AchievementClaimState_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.claimState)
            writer.name("colorHexes")
            // list().nullable() writes null for a null list. Otherwise it writes an array, with
            // each element, null ones included, written by NullableStringAdapter.
            NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.colorHexes)
            writer.name("completedAt")
            // Uses the same DateTime lookup as fromJson, so the written format is whatever the
            // registered adapter produces.
            customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().toJson(writer, customScalarAdapters, value.completedAt)
            writer.name("composite")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.composite)
            writer.name("currentProgress")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.currentProgress)
            writer.name("dailyCardUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.dailyCardUrl)
            writer.name("deeplink")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.deeplink)
            writer.name("expRewardAmount")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.expRewardAmount)
            writer.name("iconUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.iconUrl)
            writer.name("id")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("inactiveBannerUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.inactiveBannerUrl)
            writer.name("isAcknowledged")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isAcknowledged)
            writer.name("isNotified")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isNotified)
            writer.name("lockedAfterDate")
            customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().toJson(writer, customScalarAdapters, value.lockedAfterDate)
            writer.name("lockedBeforeDate")
            customScalarAdapters.responseAdapterFor<Date>(DateTime.type).nullable().toJson(writer, customScalarAdapters, value.lockedBeforeDate)
            writer.name("lockedUntilAchievementTargetId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.lockedUntilAchievementTargetId)
            writer.name("lockedUntilLevel")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.lockedUntilLevel)
            writer.name("maxProgress")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.maxProgress)
            writer.name("minBuildVersionRequired")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.minBuildVersionRequired)
            writer.name("nextResetTime")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.nextResetTime)
            writer.name("parentId")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.parentId)
            writer.name("recurrenceType")
            AchievementTargetRecurrenceType_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.recurrenceType)
            writer.name("rewardUuid")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.rewardUuid)
            writer.name("silverRewardAmount")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.silverRewardAmount)
            writer.name("title")
            // title is written last, matching the final entry of RESPONSE_NAMES at index 30.
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
        }
    }
}
