/*
 * Describes a GraphQL query for the Apollo Kotlin runtime that fetches only the title of each
 * active achievement target, optionally narrowed by a filter. The runtime takes the query text,
 * name and id from the overrides. It writes the filter through the variables adapter and parses
 * the reply into Data through the response adapter.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.adapter.AchievementTitleQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.AchievementTitleQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.AchievementTitleQuerySelections
import com.daltanor.cortex.models.graphql.type.ActiveAchievementTargetFilterInput
import com.daltanor.cortex.models.graphql.type.Query
import java.io.IOException
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters

data class AchievementTitleQuery(
        val filter: ActiveAchievementTargetFilterInput?
) : com.apollographql.apollo3.api.Query<AchievementTitleQuery.Data> {

    /**
     * Both the list and its entries may be null, as in the other achievement target queries here.
     */
    data class Data(
        val activeAchievementTargets: List<ActiveAchievementTarget?>?,
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * Holds the single field the query selects; title may be null.
     */
    data class ActiveAchievementTarget(
        val title: String?,
    )

    override fun id(): String = OPERATION_ID

    override fun document(): String = OPERATION_DOCUMENT

    override fun name(): String = OPERATION_NAME

    /**
     * Must select the same fields as OPERATION_DOCUMENT, here only title.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", Query.type).selections(AchievementTitleQuerySelections.INSTANCE.root).build()

    override fun adapter(): Adapter<Data> = AchievementTitleQuery_ResponseAdapter.Data.obj()

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Writes the filter variable from this instance; an IOException from the writer propagates
        // to the caller.
        AchievementTitleQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    companion object {
        const val OPERATION_ID = "7f23ae125558e8e8e0cb555589b2c811c5e9ab4e693ad44bc31b4b0e3792f58a"
        /**
         * The escaped \$ keeps $filter as literal GraphQL text instead of a Kotlin string
         * template.
         */
        const val OPERATION_DOCUMENT = "query AchievementTitleQuery(\$filter: ActiveAchievementTargetFilterInput) { activeAchievementTargets(filter: \$filter) { title } }"

        const val OPERATION_NAME = "AchievementTitleQuery"
    }
}
