/*
 * Builds a GraphQL query that fetches the active achievement targets marked composite whose ids
 * are in a caller-given list, reading only id, icon URL and analytics key for each. The Apollo
 * runtime writes the ids through serializeVariables, sends either the document text or its
 * identifier, and parses the reply through the adapter into Data. rootField gives the selection
 * tree rooted at the Query type.
 */
package com.daltanor.cortex.models.graphql

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.adapter.CareerLitesQuery_ResponseAdapter
import com.daltanor.cortex.models.graphql.adapter.CareerLitesQuery_VariablesAdapter
import com.daltanor.cortex.models.graphql.selections.CareerLitesQuerySelections
import com.daltanor.cortex.models.graphql.type.Query

data class CareerLitesQuery(
    val ids: List<String?>?,
) : com.apollographql.apollo3.api.Query<CareerLitesQuery.Data> {
    companion object {
        const val OPERATION_DOCUMENT =
            "query CareerLitesQuery(${'$'}ids: [ID]) { activeAchievementTargets(filter: { composite: true ids: ${'$'}ids } ) { id iconUrl analyticsKey } }"
        const val OPERATION_ID = "6af0da3a171764fcad91ea1d0612eabad125224d3d2a8f9563f7e6c20b1dd2e0"
        const val OPERATION_NAME: String = "CareerLitesQuery"
    }
    /**
     * Both the list and its elements are nullable, so readers must handle a missing list as well
     * as null entries.
     */
    data class Data(val activeAchievementTargets: List<ActiveAchievementTarget?>?) : com.apollographql.apollo3.api.Query.Data

    data class ActiveAchievementTarget(val id: String?, val iconUrl: String?, val analyticsKey: String?)

    override fun adapter(): Adapter<Data> {
        /**
         * obj() turns the field-by-field adapter into one that reads a whole JSON object into
         * Data.
         */
        return CareerLitesQuery_ResponseAdapter.Data.obj()
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", Query.type).selections(CareerLitesQuerySelections.INSTANCE.root).build()
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        CareerLitesQuery_VariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun document(): String = OPERATION_DOCUMENT

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME
}
