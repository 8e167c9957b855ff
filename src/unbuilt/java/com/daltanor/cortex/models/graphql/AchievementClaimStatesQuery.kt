package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.AchievementClaimStatesQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.AchievementClaimStatesQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.AchievementClaimStatesQuerySelections
import com.daltanor.cortex.models.graphql.type.AchievementClaimState
import com.daltanor.cortex.models.graphql.type.AchievementState
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput
import com.daltanor.cortex.models.graphql.type.Query
import java.io.IOException
import y.a_2
import y.d
import y.i0_2
import y.l_2
import y.m0_2
import y.u_2

/**
 * The filter may be null. The document declares $filter without '!', so the query is valid with it
 * unset.
 */
data class AchievementClaimStatesQuery(
    val filter: ActiveAchievementTargetFilterInput?
) : m0_2<AchievementClaimStatesQuery.Data> {

    /**
     * A null list and an empty list are distinct cases, and callers must check for both.
     */
    data class Data(
        val activeAchievementTargets: List<ActiveAchievementTarget>?,
    ) : i0_2.a_2

    /**
     * Every field here is nullable, so callers must handle null for each one, including id.
     */
    data class ActiveAchievementTarget(
        val id: String?,
        val claimState: AchievementClaimState?,
        val silverRewardAmount: Int?,
        val expRewardAmount: Int?,
        val achievementState: AchievementState?,
        val isAcknowledged: Boolean?,
    )

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun rootField(): l_2 = l_2.a_2("data", Query.type).c(AchievementClaimStatesQuerySelections.root).b()

    override fun adapter(): a_2<Data> = AchievementClaimStatesQuery_ResponseAdapter.Data.d()

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        AchievementClaimStatesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    companion object {
        const val OPERATION_ID = "57a9de9b0111c335d7539b00af031e920499a6a02b1e95ba1bb9c08fab16a04a"

        /**
         * The selection set lists exactly the properties of ActiveAchievementTarget. Edit both
         * together or they fall out of step.
         */
        const val OPERATION_DOCUMENT = "query AchievementClaimStatesQuery(\$filter: ActiveAchievementTargetFilterInput) { activeAchievementTargets(filter: \$filter) { id claimState silverRewardAmount expRewardAmount achievementState isAcknowledged } }"

        const val OPERATION_NAME = "AchievementClaimStatesQuery"
    }
}
