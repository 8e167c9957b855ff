/*
 * Builds a GraphQL query that fetches active achievement targets matching a caller-supplied filter
 * input object. Each result's fields come through a named fragment on AchievementTarget. The
 * Apollo runtime serializes the filter through the variables adapter, sends the document text or
 * its identifier, and decodes the reply with the response adapter into Data. In Data, each target
 * holds its __typename next to a parsed AchievementFragment. rootField describes the same
 * selections starting from the Query type.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.CareersQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.CareersQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import com.daltanor.cortex.models.graphql.selections.CareersQuerySelections
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput
import com.daltanor.cortex.models.graphql.type.Query

data class CareersQuery(
    val filter: ActiveAchievementTargetFilterInput?,
) : com.apollographql.apollo3.api.Query<CareersQuery.Data> {
    companion object {
        const val OPERATION_DOCUMENT =
            "query CareersQuery(${'$'}filter: ActiveAchievementTargetFilterInput) { activeAchievementTargets(filter: ${'$'}filter) { __typename ...achievementFragment } }  fragment achievementFragment on AchievementTarget { achievementId achievementState aggregatedExpReward aggregatedSilverReward analyticsKey bannerUrl claimState colorHexes completedAt composite currentProgress dailyCardUrl deeplink expRewardAmount iconUrl id inactiveBannerUrl isAcknowledged isNotified lockedAfterDate lockedBeforeDate lockedUntilAchievementTargetId lockedUntilLevel maxProgress minBuildVersionRequired nextResetTime parentId recurrenceType rewardUuid silverRewardAmount title }"
        const val OPERATION_ID = "94c2cd544030ccf5a6eea1e0902113804cc23810fbd5998cec995f1cccc83ccc"
        const val OPERATION_NAME: String = "CareersQuery"
    }

    data class Data(val activeAchievementTargets: List<ActiveAchievementTarget?>?) : com.apollographql.apollo3.api.Query.Data

    /**
     * The fragment's fields are not copied onto this class. They are read through
     * achievementFragment, and __typename is non-null because the document always requests it
     * alongside the spread.
     */
    data class ActiveAchievementTarget(val __typename: String, val achievementFragment: AchievementFragment)

    override fun adapter(): Adapter<Data> {
        return CareersQuery_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Query.type).selections(CareersQuerySelections.INSTANCE.root).build()
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        CareersQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME
}
