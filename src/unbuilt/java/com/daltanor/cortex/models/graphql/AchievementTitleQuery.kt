package com.daltanor.cortex.models.graphql

import c0.g_2
import com.daltanor.cortex.models.graphql.adapter.AchievementTitleQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.AchievementTitleQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.AchievementTitleQuerySelections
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
 * Fetches only each active target's title, using the same filter input type as the other
 * achievement queries.
 */
data class AchievementTitleQuery(
        val filter: ActiveAchievementTargetFilterInput?
) : m0_2<AchievementTitleQuery.Data> {

    /**
     * The list may be null, and so may each title inside it.
     */
    data class Data(
        val activeAchievementTargets: List<ActiveAchievementTarget>?,
    ) : i0_2.a_2

    data class ActiveAchievementTarget(
        val title: String?,
    )

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun rootField(): l_2 = l_2.a_2("data", Query.type).c(AchievementTitleQuerySelections.root).b()

    override fun adapter(): a_2<Data> = AchievementTitleQuery_ResponseAdapter.Data.d()

    @Throws(IOException::class)
    override fun serializeVariables(writer: g_2, customScalarAdapters: u_2) {
        AchievementTitleQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    companion object {
        const val OPERATION_ID = "7f23ae125558e8e8e0cb555589b2c811c5e9ab4e693ad44bc31b4b0e3792f58a"
        /**
         * A single field is selected, matching ActiveAchievementTarget. A field added here needs a
         * matching property there.
         */
        const val OPERATION_DOCUMENT = "query AchievementTitleQuery(\$filter: ActiveAchievementTargetFilterInput) { activeAchievementTargets(filter: \$filter) { title } }"

        const val OPERATION_NAME = "AchievementTitleQuery"
    }
}
