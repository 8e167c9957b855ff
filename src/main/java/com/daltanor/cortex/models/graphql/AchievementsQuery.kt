/*
 * Describes a GraphQL query for the Apollo Kotlin runtime that fetches the active achievement
 * targets in full, optionally narrowed by a filter. Each target's fields come through the shared
 * achievement fragment and are not declared here. The runtime writes the filter through the
 * variables adapter and parses the reply into Data through the response adapter. Each parsed
 * target pairs the type name with an AchievementFragment read from the same JSON object.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.AchievementsQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.AchievementsQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import com.daltanor.cortex.models.graphql.selections.AchievementsQuerySelections
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput
import com.daltanor.cortex.models.graphql.type.Query
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

data class AchievementsQuery(
        val filter: ActiveAchievementTargetFilterInput?
) : com.apollographql.apollo3.api.Query<AchievementsQuery.Data> {

    /**
     * Both the list and its entries may be null, so callers check each level.
     */
    data class Data(
        val activeAchievementTargets: List<ActiveAchievementTarget?>?,
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * __typename is non-null because the query always selects it. The fragment data is parsed from
     * the same object rather than from a nested one.
     */
    data class ActiveAchievementTarget(
        val __typename: String,
        val achievementFragment: AchievementFragment,
    )

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    /**
     * Must match OPERATION_DOCUMENT, including the fields pulled in by the fragment.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", Query.type).selections(AchievementsQuerySelections.INSTANCE.root).build()

    override fun adapter(): Adapter<Data> = AchievementsQuery_ResponseAdapter.Data.obj()

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Writes the filter variable from this instance; writer errors surface as IOException.
        AchievementsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    companion object {
        const val OPERATION_ID = "3410f06a3eb4b6aa0944487ae952a6afd6696862903bcec4f9f5a1ebf01bf400"

        /**
         * The fragment definition is placed after the query in one string, so the server receives
         * both together. The fields the fragment selects are listed on AchievementTarget, and
         * adding a field means updating this text along with the fragment class and its adapters.
         */
        const val OPERATION_DOCUMENT = "query AchievementsQuery(\$filter: ActiveAchievementTargetFilterInput) { activeAchievementTargets(filter: \$filter) { __typename ...achievementFragment } }  fragment achievementFragment on AchievementTarget { achievementId achievementState aggregatedExpReward aggregatedSilverReward analyticsKey bannerUrl claimState colorHexes completedAt composite currentProgress dailyCardUrl deeplink expRewardAmount iconUrl id inactiveBannerUrl isAcknowledged isNotified lockedAfterDate lockedBeforeDate lockedUntilAchievementTargetId lockedUntilLevel maxProgress minBuildVersionRequired nextResetTime parentId recurrenceType rewardUuid silverRewardAmount title }"

        const val OPERATION_NAME = "AchievementsQuery"
    }
}
