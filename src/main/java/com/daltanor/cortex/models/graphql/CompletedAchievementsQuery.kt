/*
 * Defines a GraphQL query with no variables that fetches the completed achievement targets, each
 * read in full through AchievementFragment. The companion constants give Apollo the query text,
 * its fixed id and its name. adapter() turns the JSON reply into Data, and rootField() supplies
 * the selection tree rooted at the Query type. Because the query takes no input, any two instances
 * are interchangeable, which equals and hashCode reflect.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.CompletedAchievementsQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import com.daltanor.cortex.models.graphql.selections.CompletedAchievementsQuerySelections
import com.daltanor.cortex.models.graphql.type.Query

class CompletedAchievementsQuery() : com.apollographql.apollo3.api.Query<CompletedAchievementsQuery.Data> {
    /**
     * Both the list and each element are nullable, so a null list, a list containing null entries
     * and an empty list are separate cases for callers.
     */
    data class Data(
        val completedAchievementTargets: List<CompletedAchievementTarget?>?
    ) : com.apollographql.apollo3.api.Query.Data

    data class CompletedAchievementTarget(
        val __typename: String,
        val achievementFragment: AchievementFragment
    )

    companion object {
        /**
         * The text after the operation defines achievementFragment, which the query spreads with
         * ...achievementFragment. The server returns only the AchievementTarget fields listed
         * there.
         */
        const val OPERATION_DOCUMENT: String =
            "query CompletedAchievementsQuery { completedAchievementTargets { __typename ...achievementFragment } }  fragment achievementFragment on AchievementTarget { achievementId achievementState aggregatedExpReward aggregatedSilverReward analyticsKey bannerUrl claimState colorHexes completedAt composite currentProgress dailyCardUrl deeplink expRewardAmount iconUrl id inactiveBannerUrl isAcknowledged isNotified lockedAfterDate lockedBeforeDate lockedUntilAchievementTargetId lockedUntilLevel maxProgress minBuildVersionRequired nextResetTime parentId recurrenceType rewardUuid silverRewardAmount title }"

        const val OPERATION_ID: String =
            "cd0c29d53779d43494cc8322ae3f57a63ca70e105b1ec8158053615d2cb1349d"

        const val OPERATION_NAME: String = "CompletedAchievementsQuery"
    }

    /**
     * This is empty because the query declares no variables.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    }

    override fun adapter(): Adapter<Data> = CompletedAchievementsQuery_ResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", type = Query.type)
        .selections(CompletedAchievementsQuerySelections.INSTANCE.root)
        .build()

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    /**
     * With no properties to compare, equality is decided by class alone, and hashCode returns the
     * class's hash so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class == CompletedAchievementsQuery::class

    override fun hashCode(): Int = CompletedAchievementsQuery::class.hashCode()
}
