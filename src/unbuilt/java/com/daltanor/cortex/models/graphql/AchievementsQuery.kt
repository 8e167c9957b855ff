package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.AchievementsQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.AchievementsQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import com.daltanor.cortex.models.graphql.selections.AchievementsQuerySelections
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput
import com.daltanor.cortex.models.graphql.type.Query
import java.io.IOException
import y.a_2
import y.d
import y.i0_2
import y.l_2
import y.m0_2
import y.u_2

data class AchievementsQuery(
        val filter: ActiveAchievementTargetFilterInput?
) : m0_2<AchievementsQuery.Data> {

    /**
     * Null means no list came back, which is not the same as an empty list.
     */
    data class Data(
        val activeAchievementTargets: List<ActiveAchievementTarget>?,
    ) : i0_2.a_2

    /**
     * Both members are non-null, unlike the all-nullable fields of the other achievement queries.
     */
    data class ActiveAchievementTarget(
        val __typename: String,
        val achievementFragment: AchievementFragment,
    )

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun rootField(): l_2 = l_2.a_2("data", Query.type).c(AchievementsQuerySelections.root).b()

    override fun adapter(): a_2<Data> = AchievementsQuery_ResponseAdapter.Data.d()

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        AchievementsQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    companion object {
        const val OPERATION_ID = "3410f06a3eb4b6aa0944487ae952a6afd6696862903bcec4f9f5a1ebf01bf400"

        /**
         * The query body only spreads achievementFragment, so fields are added in the fragment,
         * not here. __typename is selected alongside it for the fragment's condition on
         * AchievementTarget.
         */
        const val OPERATION_DOCUMENT = "query AchievementsQuery(\$filter: ActiveAchievementTargetFilterInput) { activeAchievementTargets(filter: \$filter) { __typename ...achievementFragment } }  fragment achievementFragment on AchievementTarget { achievementId achievementState aggregatedExpReward aggregatedSilverReward analyticsKey bannerUrl claimState colorHexes completedAt composite currentProgress dailyCardUrl deeplink expRewardAmount iconUrl id inactiveBannerUrl isAcknowledged isNotified lockedAfterDate lockedBeforeDate lockedUntilAchievementTargetId lockedUntilLevel maxProgress minBuildVersionRequired nextResetTime parentId recurrenceType rewardUuid silverRewardAmount title }"

        const val OPERATION_NAME = "AchievementsQuery"
    }
}
