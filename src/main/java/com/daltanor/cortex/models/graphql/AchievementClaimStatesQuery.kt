/*
 * Describes one GraphQL query for the Apollo Kotlin runtime that fetches the active achievement
 * targets, optionally narrowed by a filter. The runtime reads the query text, name and id from the
 * overrides, writes the filter through the variables adapter, and parses the reply into Data
 * through the response adapter. Each target returned carries its id, claim state, silver and
 * experience rewards, achievement state and acknowledgement flag.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.AchievementClaimStatesQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.AchievementClaimStatesQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.AchievementClaimStatesQuerySelections
import com.daltanor.cortex.models.graphql.type.AchievementClaimState
import com.daltanor.cortex.models.graphql.type.AchievementState
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput
import com.daltanor.cortex.models.graphql.type.Query
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * The filter is the only variable and is bound to $filter in OPERATION_DOCUMENT.
 */
data class AchievementClaimStatesQuery(
    val filter: ActiveAchievementTargetFilterInput?
) : com.apollographql.apollo3.api.Query<AchievementClaimStatesQuery.Data> {

    /**
     * The list and each entry in it are nullable, so callers must handle a missing list and null
     * entries separately.
     */
    data class Data(
        val activeAchievementTargets: List<ActiveAchievementTarget?>?,
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * These fields match, in order, the six fields selected in OPERATION_DOCUMENT, and every one
     * may be null.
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

    /**
     * The selections object and OPERATION_DOCUMENT describe the same fields, so changing one needs
     * the same change in the other.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", Query.type).selections(AchievementClaimStatesQuerySelections.INSTANCE.root).build()

    override fun adapter(): Adapter<Data> = AchievementClaimStatesQuery_ResponseAdapter.Data.obj()

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Hands this whole instance to the variables adapter, which writes filter; writer failures
        // surface as IOException.
        AchievementClaimStatesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    companion object {
        const val OPERATION_ID = "57a9de9b0111c335d7539b00af031e920499a6a02b1e95ba1bb9c08fab16a04a"

        /**
         * The escaped \$ stops Kotlin from reading $filter as a string template, so the text keeps
         * the literal GraphQL variable.
         */
        const val OPERATION_DOCUMENT = "query AchievementClaimStatesQuery(\$filter: ActiveAchievementTargetFilterInput) { activeAchievementTargets(filter: \$filter) { id claimState silverRewardAmount expRewardAmount achievementState isAcknowledged } }"

        const val OPERATION_NAME = "AchievementClaimStatesQuery"
    }
}
