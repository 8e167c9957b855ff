package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.GenerateDailyCardsMutation_ResponseAdapter
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment
import com.daltanor.cortex.models.graphql.selections.GenerateDailyCardsMutationSelections
import com.daltanor.cortex.models.graphql.type.Mutation
import y.a_2
import y.b_2
import y.e0_2
import y.i0_2
import y.l_2
import y.u_2

/**
 * Holds no state, so every instance stands for the same operation, which equals and hashCode below
 * rely on.
 */
class GenerateDailyCardsMutation : e0_2<GenerateDailyCardsMutation.Data> {
    data class Data(
        val generateDailyCards: List<GenerateDailyCard>?
    ) : i0_2.a_2

    /**
     * __typename is kept because the document selects it beside the fragment spread; the
     * fragment's fields land in achievementFragment.
     */
    data class GenerateDailyCard(
        val __typename: String,
        val achievementFragment: AchievementFragment
    )

    override fun name(): String {
        return OPERATION_NAME
    }

    override fun id(): String {
        return OPERATION_ID
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    /**
     * The mutation declares no variables, so nothing is written.
     */
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {

    }

    override fun adapter(): a_2<Data> {
        return b_2.d(GenerateDailyCardsMutation_ResponseAdapter.Data, false)
    }

    fun rootField(): l_2 {
        return l_2.a_2("data", Mutation.type)
            .c(GenerateDailyCardsMutationSelections.root)
            .b()
    }

    override fun equals(other: Any?): Boolean {
        // Compares exact classes, so all instances are equal, but an instance of a subclass is
        // not.
        return other != null && other::class == GenerateDailyCardsMutation::class
    }

    override fun hashCode(): Int {
        return GenerateDailyCardsMutation::class.hashCode()
    }

    companion object {
        /**
         * The fragment definition travels in the same string as the operation because the spread
         * inside generateDailyCards needs it to resolve.
         */
        const val OPERATION_DOCUMENT: String = "mutation GenerateDailyCardsMutation { generateDailyCards { __typename ...achievementFragment } }  fragment achievementFragment on AchievementTarget { achievementId achievementState aggregatedExpReward aggregatedSilverReward analyticsKey bannerUrl claimState colorHexes completedAt composite currentProgress dailyCardUrl deeplink expRewardAmount iconUrl id inactiveBannerUrl isAcknowledged isNotified lockedAfterDate lockedBeforeDate lockedUntilAchievementTargetId lockedUntilLevel maxProgress minBuildVersionRequired nextResetTime parentId recurrenceType rewardUuid silverRewardAmount title }"
        const val OPERATION_ID: String = "d9b6fd78cf02288bcdba5ca58c17962a8b46d9dee921896ff290bc3e0011f31c"
        const val OPERATION_NAME: String = "GenerateDailyCardsMutation"
    }
}
